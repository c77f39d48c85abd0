package com.belvavex.btlibrary;

import android.app.Application;

import com.belvavex.btlibrary.util.AppConfig;

/**
 * The library's Application: runs the hook of the current mode, then sets up the database key,
 * HTTP, the algorithm and the Bluetooth listener. It opens no database itself.
 */
public class BaseApplication extends Application {

    public BaseApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        switch (AppConfig.mode) {
            case PRE_PRODUCT:
                onPreproductMode();
                break;
            case DEBUG:
                onDebugMode();
                break;
            case TEST:
            case AUTO_TEST:
                onTestMode();
                break;
            default:
                onProductMode();
                break;
        }
        initBtDbUtils();
        initBtHttp();
        initVirtualBLE();
        initBluetoothListener();
    }

    /**
     * Nothing in the app loads images through a loader, so there is nothing to set up.
     */
    public void initImageLoader() {
    }

    protected void initVirtualBLE() {
    }

    protected void initBluetoothListener() {
    }

    protected void initBtDbUtils() {
    }

    protected void initBtHttp() {
    }

    protected void onProductMode() {
    }

    protected void onPreproductMode() {
    }

    protected void onDebugMode() {
    }

    protected void onTestMode() {
    }
}
