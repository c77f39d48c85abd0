package com.belvavex.btlibrary.ble.bean;

/**
 * The weight unit in use ("kg" / "LB"), and whether it was just changed.
 */
public class UnitBean {

    public static String unit;

    public static boolean unitChange;
}
