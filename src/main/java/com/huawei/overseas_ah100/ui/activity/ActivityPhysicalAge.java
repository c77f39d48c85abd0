/*
 * Declares an empty abstract subclass of BaseFragmentActivity with no members of its own.
 */
package com.huawei.overseas_ah100.ui.activity;

public abstract class ActivityPhysicalAge extends BaseFragmentActivity {

}
