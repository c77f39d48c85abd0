/*
 * Reads and writes the family members in user_data of the encrypted user.db. The private query
 * runs a select under the lock of the shared ProviderUserOpenHelper, and read turns each row into
 * a UserInfo. The public methods either answer yes or no from that list, load one member into
 * CustomBean's current user through toBean, or hand the list to a Handler from a pool thread. The
 * writes take the same lock.
 */
package com.huawei.overseas_ah100.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.util.PP;
import com.huawei.overseas_ah100.util.UtilsBitmap;
import com.huawei.overseas_ah100.util.UtilsData;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The family members in user_data.
 */
public class ProviderUserDao {

    // 加密过的字符串
    public static final byte[] d = {113, 101, 118, 99, 120};

    /** what of the message that carries the List of UserInfo */
    public static final int QUERY_ALL = 1101;

    /**
     * The table lives in the user.db that ScaleDao also uses.
     */
    private static final String TABLE = "user_data";

    /**
     * Opens the encrypted database with the passphrase from PP.p(). The user DAO and ScaleDao both
     * go through this same helper.
     */
    private static SQLiteDatabase db() {
        return ProviderUserOpenHelper.getHelper().getWritableDatabase(PP.p());
    }

    /**
     * user_id must hold a decimal integer, since Integer.parseInt throws NumberFormatException on
     * null or any other text.
     */
    private static UserInfo read(Cursor c) {
        UserInfo info = new UserInfo(c.getInt(c.getColumnIndex("_id")));
        info.setUid(Integer.parseInt(c.getString(c.getColumnIndex("user_id"))));
        info.sethUid(c.getString(c.getColumnIndex("hu_id")));
        info.setBtId(c.getString(c.getColumnIndex("bt_id")));
        info.setNike(c.getString(c.getColumnIndex("user_name")));
        // Height is stored as text and may hold a fraction. "175.5" is read as 175.5f and then cut
        // to 175.
        info.setHeight((int) number(c.getString(c.getColumnIndex("user_height")), 0));
        info.setWeight(number(c.getString(c.getColumnIndex("user_weight")), 0));
        // An empty impedance reads as 65535, while empty height, weight, sex and target read as 0.
        info.setImpedance(number(c.getString(c.getColumnIndex("user_impedance")), 65535));
        info.setSex((int) number(c.getString(c.getColumnIndex("user_sex")), 0));
        String birthday = c.getString(c.getColumnIndex("user_birthday"));
        info.setBirthday(birthday);
        info.setAge(age(birthday));
        // The icon is only set when the BLOB column holds bytes, so a member saved without an icon
        // keeps UserInfo's default.
        byte[] icon = c.getBlob(c.getColumnIndex("user_icon"));
        if (icon != null) {
            info.setIcon(UtilsBitmap.Bytes2Bitmap(icon));
        }
        info.setTarget(number(c.getString(c.getColumnIndex("user_target")), 0));
        info.setTargetTime(c.getString(c.getColumnIndex("user_target_time")));
        info.setRegistTime(c.getString(c.getColumnIndex("user_regist_time")));
        return info;
    }

    /**
     * Null and "" give the default. Any other text goes to Float.parseFloat, which throws on text
     * that is not a number.
     */
    private static float number(String text, float empty) {
        return text == null || text.isEmpty() ? empty : Float.parseFloat(text);
    }

    /**
     * Age in calendar years, as UtilsFat counts it.
     */
    private static int age(String birthday) {
        // A birthday of fewer than four characters gives age 0.
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        // Subtracts the first four characters of the birthday, read as an integer, from the
        // integer of UtilsData.getDate(100). For "1990-05-01" the value subtracted is 1990.
        return Integer.parseInt(UtilsData.getDate(100)) - Integer.parseInt(birthday.substring(0, 4));
    }

    /**
     * The where text is pasted right after the table name, so it must be "" or start with a space,
     * as in " where user_id = ?".
     */
    private static List<UserInfo> query(String where, String[] args) {
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            List<UserInfo> users = new ArrayList<UserInfo>();
            // Rows come back in _id order. _id is AUTOINCREMENT, so the last element is the row
            // inserted most recently.
            Cursor c = db().rawQuery("select * from user_data" + where + " order by _id", args);
            while (c.moveToNext()) {
                users.add(read(c));
            }
            c.close();
            return users;
        }
    }

    /**
     * Copies the member into CustomBean's current user, with height and weight as strings. The
     * btId is set after setModeUserInfo, on the bean that getCurrentBean returns.
     */
    private static void toBean(UserInfo u) {
        CustomBean.setModeUserInfo(u.getUid(), u.gethUid(), u.getNike(), String.valueOf(u.getHeight()),
                String.valueOf(u.getWeight()), u.getImpedance(), u.getSex(), u.getAge(), u.getBirthday(),
                u.getIcon(), u.getTarget(), u.getTargetTime(), u.getRegistTime());
        CustomBean.getCurrentBean().setBtId(u.getBtId());
    }

    private static byte[] iconBytes(Bitmap icon) {
        return UtilsBitmap.Bitmap2Bytes(icon);
    }

    /**
     * Inserts a new row without looking for an existing user_id. Weight, impedance and target are
     * not written, so read gives them their defaults.
     */
    public void saveUser(UserInfo u) {
        ContentValues values = new ContentValues();
        values.put("user_id", String.valueOf(u.getUid()));
        values.put("hu_id", u.gethUid());
        values.put("bt_id", u.getBtId());
        values.put("user_name", u.getNike());
        values.put("user_sex", String.valueOf(u.getSex()));
        values.put("user_birthday", u.getBirthday());
        values.put("user_height", String.valueOf(u.getHeight()));
        if (u.getIcon() != null) {
            values.put("user_icon", iconBytes(u.getIcon()));
        }
        // Locale.ENGLISH keeps the digits of the registration time ASCII, whatever the device
        // language.
        values.put("user_regist_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            db().insert(TABLE, null, values);
        }
    }

    /**
     * Sends every member to the handler, as a List of UserInfo in message QUERY_ALL.
     */
    public void queryAll(final Handler handler) {
        // The query runs on a pool thread, and the list reaches the handler's own thread through
        // the message.
        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(QUERY_ALL, query("", null)).sendToTarget();
            }
        });
    }

    /**
     * Gives every member the btId built from this phone, then sends them as queryAll does.
     */
    public void queryAllRefreshBtid(final Handler handler, final Context context) {
        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> users = query("", null);
                for (UserInfo user : users) {
                    // The btId is the phone's generated MAC, a colon, and the uid in lower-case
                    // hex without padding. With uid 26 it ends in ":1a".
                    user.setBtId(UtilsText.generateMac(context) + ":" + Integer.toHexString(user.getUid()));
                    updateUserBtidToOffice(user);
                }
                handler.obtainMessage(QUERY_ALL, users).sendToTarget();
            }
        });
    }

    /**
     * Loads the member into the current user; an unknown id leaves it as it is.
     */
    public static void queryFirst(String userId) {
        // A null userId turns into the text "null" here. When the same user_id has several rows,
        // the newest one is loaded.
        List<UserInfo> users = query(" where user_id = ?", new String[]{String.valueOf(userId)});
        if (!users.isEmpty()) {
            toBean(users.get(users.size() - 1));
        }
    }

    /**
     * Loads the last member added into the current user, or clears it when none is left.
     */
    public static void queryLastUser() {
        // The newest row by _id becomes the current user.
        List<UserInfo> users = query("", null);
        if (users.isEmpty()) {
            CustomBean.getCurrentBean().clearData();
        } else {
            toBean(users.get(users.size() - 1));
        }
    }

    /**
     * Updates the member's profile, adding the row when there is none. A null icon and an empty
     * target or target time keep what is stored.
     */
    public static void checkOrProvider(Context context, String name, String height, String weight, String impedance,
                                       String birthday, String sex, Bitmap icon, String target, String targetTime,
                                       int uid, String huId, String flag) {
        // Sex, height, weight and impedance are written as the caller gives them, including null.
        ContentValues values = new ContentValues();
        values.put("user_name", name);
        values.put("user_height", height);
        values.put("user_weight", weight);
        values.put("user_impedance", impedance);
        values.put("user_birthday", birthday);
        values.put("user_sex", sex);
        if (icon != null) {
            values.put("user_icon", iconBytes(icon));
        }
        if (target != null && !target.isEmpty()) {
            values.put("user_target", target);
        }
        if (targetTime != null && !targetTime.isEmpty()) {
            values.put("user_target_time", targetTime);
        }
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        // The update and the insert run under one lock, so two callers cannot both find no row and
        // both insert one.
        synchronized (helper) {
            String[] args = {String.valueOf(uid)};
            // update returns the number of rows it matched. Only when none match is user_id added
            // and the row inserted.
            if (db().update(TABLE, values, "user_id = ?", args) == 0) {
                values.put("user_id", String.valueOf(uid));
                db().insert(TABLE, null, values);
            }
        }
    }

    /**
     * Only bt_id changes. A uid with no row changes nothing.
     */
    public static void updateUserBtidToOffice(UserInfo info) {
        ContentValues values = new ContentValues();
        values.put("bt_id", info.getBtId());
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            db().update(TABLE, values, "user_id = ?", new String[]{String.valueOf(info.getUid())});
        }
    }

    /**
     * Removes every row with this user_id, duplicates included.
     */
    public static void deleteUserById(int uid) {
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            db().delete(TABLE, "user_id = ?", new String[]{String.valueOf(uid)});
        }
    }

    /**
     * @return true when a member other than uid has this name
     */
    public static boolean queryUserSysName(int uid, String name, ProviderUserOpenHelper helper) {
        // user_id is compared as text, so the uid must match the stored string exactly.
        return !query(" where user_name = ? and user_id != ?", new String[]{name, String.valueOf(uid)}).isEmpty();
    }

    /**
     * @return true when a member has this name
     */
    public static boolean querySysName(String name, ProviderUserOpenHelper helper) {
        return !query(" where user_name = ?", new String[]{name}).isEmpty();
    }

    /**
     * @return true when a member other than uid has the same sex, birth year and height
     */
    public static boolean querySysInfo(String uid, int sex, String birthYear, String height, ProviderUserOpenHelper helper) {
        // substr(user_birthday, 1, 4) is the birth year. Height is compared as text, so "175" does
        // not match a stored "175.0".
        return !query(" where user_id != ? and user_sex = ? and substr(user_birthday, 1, 4) = ? and user_height = ?",
                new String[]{uid, String.valueOf(sex), birthYear, height}).isEmpty();
    }

    /**
     * Saves name, birthday and height, and the icon when one is given.
     */
    public static void updateUser(UserInfo u) {
        // Weight, impedance, sex and target stay as stored.
        ContentValues values = new ContentValues();
        values.put("user_name", u.getNike());
        values.put("user_birthday", u.getBirthday());
        values.put("user_height", String.valueOf(u.getHeight()));
        if (u.getIcon() != null) {
            values.put("user_icon", iconBytes(u.getIcon()));
        }
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            db().update(TABLE, values, "user_id = ?", new String[]{String.valueOf(u.getUid())});
        }
    }
}
