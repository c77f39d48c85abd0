package com.belvavex.btlibrary.util;

/**
 * The mode the app runs in; set before the Application is created.
 */
public class AppConfig {

    public enum AppMode {
        PRODUCT, PRE_PRODUCT, DEBUG, TEST, AUTO_TEST
    }

    public static AppMode mode = AppMode.PRODUCT;
}
