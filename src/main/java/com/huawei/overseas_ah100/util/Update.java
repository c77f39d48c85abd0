/*
 * Holds a global upgrade switch whose initial state is TEST.
 */
package com.huawei.overseas_ah100.util;

public class Update
{
	public static enum Status 
	{
		OFF,					//关闭升级功能
		ON,						//启用升级功能
		TEST
	};
	
	public static Status  mStatus = Status.TEST;
	
}
