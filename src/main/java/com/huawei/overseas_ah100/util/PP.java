/*
 * Holds three static strings that init builds from byte arrays stored as fields on other classes,
 * and p passes all three to EeUtil.qq. Each array becomes text through x, and each string is three
 * such pieces joined in a fixed order. init must run before p, because until then all three fields
 * are null. If init gets two non-null arguments, they replace dirName and irName, but dbcName
 * always keeps the value built from the arrays.
 */
package com.huawei.overseas_ah100.util;

import com.belvavex.btlibrary.util.EeUtil;
import com.huawei.overseas_ah100.common.AppField;
import com.huawei.overseas_ah100.common.FieldNames;
import com.huawei.overseas_ah100.sqlite.ProviderControversyDao;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;

/**
 * pp
 */

public class PP {
    /**
     * TAG
     */
    private static final String TAG = PP.class.getSimpleName();

    /**
     * irName
     */
    private static String irName;

    /**
     * dbcName
     */
    private static String dbcName;

    /**
     * dirName
     */
    private static String dirName;

    /**
     * pp
     * @return value built by EeUtil.qq from dirName, dbcName and irName
     */
    public static String p() {
        // The argument order is dirName, dbcName, irName, which is not the order in which init
        // builds them; any field is still null if init has not run.
        return EeUtil.qq(dirName, dbcName, irName);
    }

    /**
     * x
     * @param value value
     * @return value
     */
    public static String x(byte[] value) {
        // All conversion work is done by EeUtil.x; init relies on this for every piece it joins.
        return EeUtil.x(value);
    }

    /**
     * init
     * @param dirN dirN
     * @param irN irN
     */
    public static void init(String dirN, String irN) {

        // Each piece comes from x on one array, and the appends run in a fixed order, so
        // reordering them changes the joined result.
        irName = new StringBuffer().append(x(AppField.d)).append(x(ProviderUserDao.d))
                .append(x(ProviderFatDao.d)).toString();

        dbcName =
                new StringBuffer().append(x(Conn.e)).append(x(FieldNames.e)).append(x(ProviderFatDao.e))
                .toString();
        dirName =
                new StringBuffer().append(x(ProviderControversyDao.c)).append(x(FieldNames.D)).append(x(ProviderFatDao.c))
                        .toString();

        // The override only applies when both arguments are non-null; if either one is null, both
        // built values stay, so a single override is ignored.
        if (dirN != null && irN != null) {
            dirName = dirN;
            irName = irN;
        }
    }
}
