/*
 * Closes the fat, user and controversy database helpers in turn. Each close runs while holding the
 * lock of the object that helper's getHelper returns, the same kind of lock ProviderControversyDao
 * takes, so a close does not cut into a running query.
 */
package com.huawei.overseas_ah100.sqlite;

/**
 * Closes the app's databases; the next use opens them again.
 */
public class DbUtil {

    public static void closeDb() {
        ProviderFatOpenHelper fat = ProviderFatOpenHelper.getHelper();
        synchronized (fat) {
            fat.close();
        }
        ProviderUserOpenHelper user = ProviderUserOpenHelper.getHelper();
        synchronized (user) {
            user.close();
        }
        ProviderControversyOpenHelper controversy = ProviderControversyOpenHelper.getHelper();
        synchronized (controversy) {
            controversy.close();
        }
    }
}
