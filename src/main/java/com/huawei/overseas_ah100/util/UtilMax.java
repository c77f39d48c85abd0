/*
 * Declares an empty utility class with no fields or methods.
 */
package com.huawei.overseas_ah100.util;

public class UtilMax {

}
