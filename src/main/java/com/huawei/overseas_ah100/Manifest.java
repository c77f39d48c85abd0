/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.huawei.overseas_ah100;

public final class Manifest {
  public static final class permission {
    public static final String revice = "com.huawei.overseas_ah100.revice";
  }
}
