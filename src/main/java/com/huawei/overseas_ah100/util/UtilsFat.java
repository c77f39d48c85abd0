/*
 * Reads and writes per-user body measurement records in the fat_data table, and turns raw scale
 * results into stored records with level codes. Some queries return directly on the caller's
 * thread. Others run on UtilsThreadPoll and post their result to a Handler through onGotData,
 * where the what and arg1 codes tell the results apart. Every query here runs inside a
 * synchronized block on the helper returned by ProviderFatOpenHelper.getHelper(), so calls that
 * share that helper do not overlap. Live readings go through getUserMeasureFatValue, which derives
 * values with CsAlgoBuilderEx and grades them with the level functions below; it stores the record
 * directly, or asks the user first when the weight jumps too far from the last record. Offline
 * readings go through asOfflineFatValue, which either stores them or parks them in a controversy
 * table that errorShow later resolves with the user.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.UToast;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.TimeZoneType;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.CompareResult;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.model.ModelMeasureBean;
import com.huawei.overseas_ah100.model.ModelYun;
import com.huawei.overseas_ah100.model.WeightBean;
import com.huawei.overseas_ah100.sqlite.ProviderControversyDao;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.overseas_ah100.view.MyDialogOfflineErrorTime;
import com.huawei.overseas_ah100.view.MyDialogClearInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Has only static members. Its own mutable state is the two lazily loaded label arrays, but many
 * methods also write to holders outside it, such as the bean from CustomBean.getCurrentBean(), the
 * ModeMeasureValue holder and TimeZoneType.
 */
public class UtilsFat {

    // 与上次体重相差超过该值时需用户确认
    private static final float RECOGNIZE_RANGE = 3f;

    /**
     * Handler codes. Pool queries send what QUERY_TWO_NUM_DATA_WHAT and tell their results apart
     * by arg1 (the _ARG and _TIME codes). The style-based queryAHistory sends what ON_GOT_DATA with
     * arg1 LAST_THREE.
     */
    public static final int QUERY_TWO_NUM_DATA_WHAT = 1001;
    public static final int QUERY_TWO_NUM_DATA_ARG = 1003;
    public static final int QUERY_THREE_NUM_DATA_ARG = 1004;
    public static final int QUERY_ONE_NUM_DATA_ARG = 1005;
    public static final int QUERY_ONE_NUM_DATA_TIME = 1006;
    public static final int ON_GOT_DATA = 5001;
    public static final int QUERY_NO_DATA = 1002;
    public static final int LAST_THREE = 5632;

    /**
     * Label strings indexed by fat level code. The first of AValueBack or AReportFatValueBack that
     * finds this null fills it from R.array.fat_rate_level, and nothing here assigns it again, so
     * later calls reuse the first load.
     */
    public static String[] fatLvs;
    /**
     * Label strings indexed by weight level code. AReportWeightValueBack fills it from
     * R.array.weight_level on first use and reuses it afterwards.
     */
    public static String[] weightLvs;

    private static final String TAG = "UtilsFat";

    /**
     * Blocks the calling thread and returns the char_weight of the user's newest record as a
     * float. It returns 0.0 when the user has no records, and getUserMeasureFatValue relies on
     * that, treating a value of 0 or less as "no history".
     */
    public static float queryHistoryWeight(final String userId) {
        float weight = 0.0f;
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            // Sorting fat_time as text gives time order only because records are stored as
            // zero-padded "yyyy-MM-dd HH:mm:ss" strings, the same layout that
            // getUserMeasureFatValue builds and timeComp parses. "limit 0,1" means offset 0 and
            // count 1, so at most the newest row is read.
            String sql = "SELECT * from fat_data where char_user_id=?"
                    + " ORDER BY fat_time DESC limit 0,1";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
            String char_weight;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                    // A null or non-numeric stored weight makes parseFloat throw. The exception
                    // leaves the method, and leaving the synchronized block releases the lock.
                    weight = Float.parseFloat(char_weight);
                }
                cursor.close();
            }
            return weight;
        }

    }

    /**
     * 获取最后二条数据
     *
     * @param userId
     * @param handler
     */
    public static void queryHistoryWeightTwoNum(final String userId, final Handler handler) {
        // The query runs on the pool and the caller returns at once, so the result only arrives
        // later as a Message on the Handler's own thread.
        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
                synchronized (sqlHelper) {
                    SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
                    String sql = "select * from fat_data where char_user_id = ?"
                            + " ORDER BY fat_time DESC limit 0,2";

                    String char_weight = "";
                    String char_fat = "";
                    String char_jrl = "";
                    String char_sex = "";
                    String fat_time = "";

                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                            char_fat = cursor.getString(cursor.getColumnIndex("char_fat"));
                            char_jrl = cursor.getString(cursor.getColumnIndex("char_jrl"));
                            char_sex = cursor.getString(cursor.getColumnIndex("char_sex"));
                            fat_time = cursor.getString(cursor.getColumnIndex("fat_time"));

                            // Each row adds five entries in a fixed order: weight, fat, jrl, sex
                            // and time. Two records give a list of 10 with the newest at indices 0
                            // to 4, one record gives 5, and none gives an empty list. Receivers
                            // read by position, so this order must not change.
                            list.add(char_weight);
                            list.add(char_fat);
                            list.add(char_jrl);
                            list.add(char_sex);
                            list.add(fat_time);
                        }
                        cursor.close();
                    }
                    // The message is sent even when the list is empty, so the receiver has to
                    // check the size rather than wait for a separate no-data message.
                    onGotData(handler, QUERY_TWO_NUM_DATA_WHAT, QUERY_TWO_NUM_DATA_ARG, list);
                }
            }
        });
    }

    /**
     * 获取最后一条记录的测量时间
     *
     * @param userId
     * @param handler
     */
    public static void queryHistoryLastDate(final String userId, final Handler handler) {
        // Posts the newest fat_time for the user, or "" when the user has no records. It uses the
        // shared QUERY_TWO_NUM_DATA_WHAT with arg1 QUERY_ONE_NUM_DATA_TIME, so receivers must
        // switch on arg1.
        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {

                ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
                synchronized (sqlHelper) {
                    SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
                    String sql = "select * from fat_data where char_user_id = ?"
                            + " ORDER BY fat_time DESC limit 0,1";
                    String fat_time = "";
                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
                    if (cursor != null) {
                        // With "limit 0,1" this loop runs at most once, and the initial "" stays
                        // when there is no row.
                        while (cursor.moveToNext()) {
                            fat_time = cursor.getString(cursor.getColumnIndex("fat_time"));
                        }
                        cursor.close();
                    }
                    onGotData(handler, QUERY_TWO_NUM_DATA_WHAT, QUERY_ONE_NUM_DATA_TIME, fat_time);
                }
            }
        });
    }

    /**
     * Returns, on the caller's thread, the user's rows whose is_synchronous is '1', newest first.
     * Each row is a map with the keys char_id (taken from the _id column), char_weight, char_fat
     * and fat_time. updateFlag changes the flag to '2', which drops those rows out of this list.
     * No matching rows give an empty list.
     */
    public static List<Map<String, String>> querySysHisData(String userId) {
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            String sql = "SELECT * from fat_data where char_user_id = ? and "
                    + "is_synchronous = '1' ORDER BY fat_time"
                    + " DESC";
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
            String char_id;
            String char_weight;
            String char_fat;
            String fat_time;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    char_id = cursor.getString(cursor.getColumnIndex("_id"));
                    char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                    char_fat = cursor.getString(cursor.getColumnIndex("char_fat"));
                    fat_time = cursor.getString(cursor.getColumnIndex("fat_time"));

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("char_id", char_id);
                    map.put("char_weight", char_weight);
                    map.put("char_fat", char_fat);
                    map.put("fat_time", fat_time);

                    list.add(map);
                }
                cursor.close();
            }
            return list;
        }
    }

    /**
     * Finds the newest record before date whose char_fat is not the "0.0" placeholder. It tries
     * the time-of-day band selected by id first: 1 is hours 06 to 11, 2 is hours 12 to 17, and any
     * other value is hours 00 to 05 plus 18 to 23. If that band has no such record, it takes the
     * newest one before date from any band. The change list holds zero or one WeightBean.
     */
    public static CompareResult queryHistoryByDate(String fatValue, String userId, String date, int id) {

        CompareResult compareResult = new CompareResult();

        ArrayList<WeightBean> list = new ArrayList<>();

        String char_weight;
        String char_fat;
        String char_jrl;
        String fat_time;
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            String sql = "";
            // strftime('%H') yields a two-digit hour string, so these are text comparisons that
            // work because both sides are zero-padded. For example, a 09:30 record gives '09',
            // which is at least '06' and below '12', so it falls in band 1. "fat_time < ?" is also
            // a text comparison, so date must use the stored "yyyy-MM-dd HH:mm:ss" layout.
            String sql1 = "select * FROM fat_data where (strftime('%H',fat_time) >= '06' and strftime('%H',fat_time) < '12') and char_fat !='0.0' and fat_time < ? and char_user_id"
                    + " = ? ORDER BY fat_time desc limit 0,1";
            String sql2 = "select * FROM fat_data where (strftime('%H',fat_time) >= '12' and strftime('%H',fat_time) < '18') and char_fat !='0.0' and fat_time < ? and char_user_id"
                    + " = ? ORDER BY fat_time desc limit 0,1";
            String sql3 = "select * FROM fat_data where ((strftime('%H',fat_time) >= '00' and strftime('%H',fat_time) < '06') OR (strftime('%H',fat_time) >= '18' and strftime('%H',fat_time) < '24')) and char_fat !='0.0' and fat_time < ? and char_user_id"
                    + " = ? ORDER BY fat_time desc limit 0,1 ";
            // The same args array serves the fallback query, because both statements take the time
            // placeholder first and the user id second.
            String[] args = new String[]{String.valueOf(date), String.valueOf(userId)};
            if (id == 1) {
                sql = sql1;
            } else if (id == 2) {
                sql = sql2;
            } else {
                sql = sql3;
            }
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                    char_fat = cursor.getString(cursor.getColumnIndex("char_fat"));
                    char_jrl = cursor.getString(cursor.getColumnIndex("char_jrl"));
                    fat_time = cursor.getString(cursor.getColumnIndex("fat_time"));
                    WeightBean weightBean = new WeightBean();
                    weightBean.setWeight(char_weight);
                    weightBean.setMuscle(char_jrl);
                    weightBean.setDate(fat_time);
                    weightBean.setFat(char_fat);
                    list.add(weightBean);
                    cursor.close();
                    // A global setting: 1 marks that the comparison record came from the same
                    // band, and only this path sets sameTimeFrame to true.
                    TimeZoneType.setTimeZone(1);
                    compareResult.setSameTimeFrame(true);
                } else {
                    // The band query found nothing, so its cursor is closed before the wider query
                    // opens a second cursor on the same database.
                    cursor.close();
                    String sql4 = "select * FROM fat_data where  fat_time < ?"
                            + " and char_fat !='0.0' and char_user_id"
                            + " = ? ORDER BY fat_time desc limit 0,1";

                    Cursor cursor1 = db.rawQuery(sql4, args);
                    if (cursor1 != null) {
                        if (cursor1.moveToNext()) {
                            char_weight = cursor1.getString(cursor1.getColumnIndex("char_weight"));
                            char_fat = cursor1.getString(cursor1.getColumnIndex("char_fat"));
                            char_jrl = cursor1.getString(cursor1.getColumnIndex("char_jrl"));
                            fat_time = cursor1.getString(cursor1.getColumnIndex("fat_time"));

                            WeightBean weightBean = new WeightBean();
                            weightBean.setWeight(char_weight);
                            weightBean.setMuscle(char_jrl);
                            weightBean.setDate(fat_time);
                            weightBean.setFat(char_fat);
                            list.add(weightBean);
                        }
                        cursor1.close();
                        // Set to 2 whenever the fallback cursor exists, even if that query also
                        // found nothing and the change list stays empty.
                        TimeZoneType.setTimeZone(2);
                    }

                }
            }
            compareResult.setChangeList(list);
            return compareResult;
        }
    }

    /**
     * Returns true when a record exists for the bean's uid whose fat_time equals time exactly.
     * Because the match is exact, time must be in the stored "yyyy-MM-dd HH:mm:ss" layout: a time
     * without zero padding never matches.
     */
    public static boolean querySysMeasureTime(CustomBean bean, String time) {
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            boolean flag = false;
            String sql = "SELECT * from fat_data where char_user_id = ? and fat_time = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bean.getUid()), String.valueOf(time)});
            if (cursor.moveToNext()) {
                flag = true;
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return flag;
        }
    }

    /**
     * Returns the _id of the user's newest record by fat_time, or "-1" when the user has none, and
     * callers compare against "-1" before they call pullData. If a record was just inserted with
     * an older time, the id returned belongs to the later record, not the one just inserted.
     */
    public static String querySysMeasureId(CustomBean bean) {
        String sql = "select * from fat_data where char_user_id = ? ORDER BY "
                + "fat_time DESC limit 0,1";
        String id = "-1";
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bean.getUid())});
            if (cursor != null) {
                // With "limit 0,1" this loop runs at most once, so "-1" stays when no row comes
                // back.
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex("_id"));
                }
                cursor.close();
            }
            return id;
        }
    }

    /**
     * Runs on the pool, loads the user's newest record into a ModelMeasureBean and fills the
     * ModeMeasureValue holder with the same values as text. Stored BMI and most level codes are
     * not used: BMI is rebuilt from the stored weight, and the weight, fat, jcdx, rzzf, jrl and gl
     * levels are recomputed. The bean is posted with arg1 QUERY_ONE_NUM_DATA_ARG, and it stays
     * empty when there is no record.
     */
    public static void queryAHistory(final Context context, final String userId, final String unit, final Handler mHandler) {

        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {
                ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
                synchronized (sqlHelper) {
                    SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
                    String sql = "select * from fat_data where char_user_id = ?"
                            + " ORDER BY fat_time DESC limit 0,1";

                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
                    ModelMeasureBean modelMeasureBean = new ModelMeasureBean();

                    if (cursor != null) {
                        ModeMeasureValue mbean = ModeMeasureValue.getMeasureBean();
                        // Clears the holder as soon as the cursor exists, before checking for a
                        // row, so a user with no records leaves it empty rather than showing the
                        // previous user's values.
                        mbean.clearValue();
                        if (cursor.moveToFirst()) {
                            // / 获取一些个数据
                            String char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                            String char_fat = cursor.getString(cursor.getColumnIndex("char_fat"));
                            String char_sf = cursor.getString(cursor.getColumnIndex("char_sf"));
                            String char_jcdx = cursor.getString(cursor.getColumnIndex("char_jcdx"));
                            String char_rzzf = cursor.getString(cursor.getColumnIndex("char_rzzf"));
                            String char_jrl = cursor.getString(cursor.getColumnIndex("char_jrl"));
                            String char_gl = cursor.getString(cursor.getColumnIndex("char_gl"));
                            String char_bmi = cursor.getString(cursor.getColumnIndex("char_bmi"));

                            String char_physcail = cursor.getString(cursor.getColumnIndex("char_physacil_age"));
                            String char_scour = cursor.getString(cursor.getColumnIndex("char_scour"));
                            String char_dbz = cursor.getString(cursor.getColumnIndex("char_dbz"));

                            // Only jrl and gl are rounded with UtilsText.saveOneNum, and only when
                            // unit is exactly "kg"; other units keep the stored text. A null unit
                            // throws here, inside the pool task, so no message is posted.
                            if (unit.equals("kg")) {
                                char_jrl = String.valueOf(UtilsText.saveOneNum(Float.parseFloat(char_jrl)));
                                char_gl = String.valueOf(UtilsText.saveOneNum(Float.parseFloat(char_gl)));
                            }
                            // Viewing history also changes the weight on the bean returned by
                            // CustomBean.getCurrentBean() to the stored weight.
                            CustomBean.getCurrentBean().setWeight(Float.parseFloat(char_weight));
                            ProviderUserDao.queryFirst(userId);
                            // The stored char_bmi is replaced by a value derived from the stored
                            // weight, so BMI follows the current user data rather than what was
                            // saved.
                            char_bmi = MeasureStandUtils.getRefeBmi(char_weight);

                            String weightValueHis = cursor.getString(cursor.getColumnIndex("weightValue"));
                            String fatValueHis = cursor.getString(cursor.getColumnIndex("fatValue"));
                            String sfValueHis = cursor.getString(cursor.getColumnIndex("sfValue"));
                            String jcdxValueHis = cursor.getString(cursor.getColumnIndex("jcdxValue"));
                            String rzzfValueHis = cursor.getString(cursor.getColumnIndex("rzzfValue"));
                            String jrlValueHis = cursor.getString(cursor.getColumnIndex("jrlValue"));
                            String glValueHis = cursor.getString(cursor.getColumnIndex("glValue"));
                            // The level for dbz comes from the physcailValue column. This value
                            // and sfValueHis are the only stored level strings kept unchanged
                            // below.
                            String dbzValueHis = cursor.getString(cursor.getColumnIndex("physcailValue"));

                            // BMI level codes come from weightcXinHChinaLevel: 0 is at least 28, 1
                            // is 24 up to 28, 2 is 18.5 up to 24, and 3 is below 18.5.
                            weightValueHis = "" + weightcXinHChinaLevel(context, Float.parseFloat(char_bmi));

                            mbean.setTagWeight(char_weight);
                            mbean.setTagBmi(char_bmi);
                            mbean.setTagFat(char_fat);
                            mbean.setTagSf(char_sf);
                            mbean.setTagRzzf(char_rzzf);
                            mbean.setTagJcdx(char_jcdx);
                            mbean.setTagJrl(char_jrl);
                            mbean.setTagGl(char_gl);
                            mbean.setTagDbz(char_dbz);
                            mbean.setTagScore(char_scour);
                            mbean.setTagAge(char_physcail);

                            // These level strings are recomputed from the stored numbers through
                            // MeasureStandUtils and rzzfXinHLevel instead of being read from the
                            // row.
                            glValueHis = MeasureStandUtils.refeGlLevel(context, Float.parseFloat(char_gl));
                            jrlValueHis = "" + MeasureStandUtils.jrlRefeLevel(context, Float.parseFloat(char_jrl));
                            jcdxValueHis = "" + MeasureStandUtils.jcdxRefeLevel(context, Float.parseFloat(char_jcdx));
                            fatValueHis = "" + MeasureStandUtils.fatRefeLevel(context, Float.parseFloat(char_fat));
                            rzzfValueHis = "" + rzzfXinHLevel(context, Float.parseFloat(char_rzzf));

                            modelMeasureBean.setWeight(Float.parseFloat(char_weight));
                            modelMeasureBean.setFat(Float.parseFloat(char_fat));
                            modelMeasureBean.setSf(Float.parseFloat(char_sf));
                            modelMeasureBean.setJcdx(Float.parseFloat(char_jcdx));
                            modelMeasureBean.setRzzf(Float.parseFloat(char_rzzf));
                            modelMeasureBean.setJrl(Float.parseFloat(char_jrl));
                            modelMeasureBean.setGl(Float.parseFloat(char_gl));
                            modelMeasureBean.setDbz(Float.parseFloat(char_dbz));
                            modelMeasureBean.setBmi(Float.parseFloat(char_bmi));
                            // Score and physical age are stored as text and may carry a fraction,
                            // so they are parsed as float and truncated: "85.0" becomes 85.
                            modelMeasureBean.setScour((int) Float.parseFloat(char_scour));
                            modelMeasureBean.setPhysicalAge((int) Float.parseFloat(char_physcail));

                            modelMeasureBean.setBmiValueText(weightValueHis);
                            modelMeasureBean.setFatValue(fatValueHis);
                            modelMeasureBean.setSfValue(sfValueHis);
                            modelMeasureBean.setJcdxValue(jcdxValueHis);
                            modelMeasureBean.setRzzfValue(rzzfValueHis);
                            modelMeasureBean.setJcdxValue(jcdxValueHis);
                            modelMeasureBean.setBoneValue(glValueHis);
                            modelMeasureBean.setMuscleValue(jrlValueHis);
                            modelMeasureBean.setDbzValueText(dbzValueHis);

                        }
                        cursor.close();
                    }
                    // The lock is still held while the message is queued. An empty bean is posted
                    // when the cursor had no row.
                    onGotData(mHandler, QUERY_TWO_NUM_DATA_WHAT, QUERY_ONE_NUM_DATA_ARG, modelMeasureBean);
                }
            }
        });
    }

    /**
     * Sets the fat label and its background from fatValue, a level code in text. Codes index
     * fatLvs, so a code outside the array leaves the text unchanged but still sets a background.
     * "0" maps to home_pg_shape, "2" to home_zc_shape, and every other code, including "1", "3"
     * and "-1", to home_pd_shape. A null or non-numeric fatValue makes parseInt throw.
     */
    public static void AValueBack(Context context, TextView fat, TextView sf, TextView jcdx, TextView rzzf, TextView jrl, TextView gl, TextView dbz, String fatValue, String sfValue, String jcdxValue, String rzzfValue, String jrlValue, String glValue, String dbzValue) {
        fat.setVisibility(View.VISIBLE);
        // Loaded lazily, so the first call needs a Context whose resources hold
        // R.array.fat_rate_level.
        if (fatLvs == null) {
            fatLvs = context.getResources().getStringArray(R.array.fat_rate_level);
        }

        // For example, fatXinHLevel returns 0 to 3, so "1" shows fatLvs[1] with the home_pd_shape
        // background.
        int fatLv = Integer.parseInt(fatValue);
        if (fatLv >= 0 && fatLv < fatLvs.length) {
            fat.setText(fatLvs[fatLv]);
        }
        // The background is chosen by comparing strings, so a code such as "02" passes the
        // parseInt index check yet gets home_pd_shape.
        if (fatValue.equals("0")) {
            fat.setBackgroundResource(R.drawable.home_pg_shape);
        } else if (fatValue.equals("2")) {
            fat.setBackgroundResource(R.drawable.home_zc_shape);
        } else {
            fat.setBackgroundResource(R.drawable.home_pd_shape);
        }

    }

    /**
     * Same mapping as AReportFatValueBack, but labels come from weight_level; the codes come from
     * weightcXinHChinaLevel, where 2 is the 18.5 to 24 band and gets home_zc_shape.
     */
    public static void AReportWeightValueBack(Context context, TextView data, String dataValue) {
        if (weightLvs == null) {
            weightLvs = context.getResources().getStringArray(R.array.weight_level);
        }
        int fatLv = Integer.parseInt(dataValue);
        if (fatLv >= 0 && fatLv < weightLvs.length) {
            data.setText(weightLvs[fatLv]);
        }
        if (dataValue.equals("0")) {
            data.setBackgroundResource(R.drawable.home_pg_shape);
        } else if (dataValue.equals("2")) {
            data.setBackgroundResource(R.drawable.home_zc_shape);
        } else {
            data.setBackgroundResource(R.drawable.home_pd_shape);
        }

    }

    /**
     * Same steps as AValueBack for a single view: an index within fatLvs sets the text, and the
     * code string picks the background.
     */
    public static void AReportFatValueBack(Context context, TextView data, String dataValue) {
        if (fatLvs == null) {
            fatLvs = context.getResources().getStringArray(R.array.fat_rate_level);
        }
        int fatLv = Integer.parseInt(dataValue);
        if (fatLv >= 0 && fatLv < fatLvs.length) {
            data.setText(fatLvs[fatLv]);
        }
        if (dataValue.equals("0")) {
            data.setBackgroundResource(R.drawable.home_pg_shape);
        } else if (dataValue.equals("2")) {
            data.setBackgroundResource(R.drawable.home_zc_shape);
        } else {
            data.setBackgroundResource(R.drawable.home_pd_shape);
        }
    }

    /**
     * Works on the caller's thread but still delivers its result through the Handler, with what
     * ON_GOT_DATA and arg1 LAST_THREE. style 1 reads the newest record of the user id, and style 2
     * treats the userId argument as a record _id. If no row is found, an empty list is posted.
     */
    public static void queryAHistory(final Context context, final String unit, final int style, final String userId, final Handler mHandler) {
        List<String> valueList = new ArrayList<String>();
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());

            String sql = "";
            String[] args = null;

            // For any other style, sql stays "" and args stays null before rawQuery runs.
            switch (style) {
                case 1:
                    sql = "select * from fat_data where char_user_id = ? ORDER BY "
                            + "fat_time DESC limit 0,1";
                    args = new String[]{String.valueOf(userId)};
                    break;
                case 2:
                    sql = "SELECT * from fat_data where _id = ?";
                    args = new String[]{String.valueOf(userId)};
                    break;
                default:
                    break;
            }

            // One cursor serves both styles, because every column read below exists in every
            // fat_data row.
            Cursor cursor = db.rawQuery(sql, args);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // / 获取一些个数据
                    String char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                    String char_fat = cursor.getString(cursor.getColumnIndex("char_fat"));
                    String char_sf = cursor.getString(cursor.getColumnIndex("char_sf"));
                    String char_jcdx = cursor.getString(cursor.getColumnIndex("char_jcdx"));
                    String char_rzzf = cursor.getString(cursor.getColumnIndex("char_rzzf"));
                    String char_jrl = cursor.getString(cursor.getColumnIndex("char_jrl"));
                    String char_gl = cursor.getString(cursor.getColumnIndex("char_gl"));
                    String char_dbz = cursor.getString(cursor.getColumnIndex("char_dbz"));
                    String char_bmi = cursor.getString(cursor.getColumnIndex("char_bmi"));

                    String char_scoure = cursor.getString(cursor.getColumnIndex("char_scour"));
                    String char_age = cursor.getString(cursor.getColumnIndex("char_physacil_age"));

                    String weightValueHis = cursor.getString(cursor.getColumnIndex("weightValue"));
                    String fatValueHis = cursor.getString(cursor.getColumnIndex("fatValue"));
                    String sfValueHis = cursor.getString(cursor.getColumnIndex("sfValue"));
                    String jcdxValueHis = cursor.getString(cursor.getColumnIndex("jcdxValue"));
                    String rzzfValueHis = cursor.getString(cursor.getColumnIndex("rzzfValue"));
                    String jrlValueHis = cursor.getString(cursor.getColumnIndex("jrlValue"));
                    String glValueHis = cursor.getString(cursor.getColumnIndex("glValue"));
                    String dbzValueHis = cursor.getString(cursor.getColumnIndex("physcailValue"));

                    String char_time = cursor.getString(cursor.getColumnIndex("fat_time"));

                    // Rounding applies only in kg. Since this runs before the values are added to
                    // the list, the list carries the rounded text for jrl and gl.
                    if (unit.equals("kg")) {
                        char_jrl = String.valueOf(UtilsText.saveOneNum(Float.parseFloat(char_jrl)));
                        char_gl = String.valueOf(UtilsText.saveOneNum(Float.parseFloat(char_gl)));
                    }
                    // The list is positional, with 21 entries. Indices 0 to 7 are weight, fat, sf,
                    // jcdx, rzzf, jrl, gl and dbz. Then come BMI at 8, score at 9, age at 10, and
                    // eight level strings at 11 to 18 (weight, fat, sf, jcdx, rzzf, jrl, gl, dbz).
                    // The weight level repeats at 19, and fat_time is at 20.
                    valueList.add(char_weight);
                    valueList.add(char_fat);
                    valueList.add(char_sf);
                    valueList.add(char_jcdx);
                    valueList.add(char_rzzf);
                    valueList.add(char_jrl);
                    valueList.add(char_gl);
                    valueList.add(char_dbz);

                    CustomBean.getCurrentBean().setWeight(Float.parseFloat(char_weight));
                    // BMI is rebuilt from the stored weight, and the current bean's weight is set
                    // to the stored weight before that.
                    char_bmi = MeasureStandUtils.getRefeBmi(char_weight);
                    valueList.add(char_bmi);
                    valueList.add(char_scoure);
                    valueList.add(char_age);
                    weightValueHis = "" + weightcXinHChinaLevel(context, Float.parseFloat(char_bmi));
                    // The levels are recomputed only when char_fat has text. A stored "0.0" is not
                    // empty, so the recompute still runs on the placeholder zeros; a null or empty
                    // fat keeps the stored level strings.
                    if (char_fat != null && !char_fat.equals("")) {
                        fatValueHis = "" + MeasureStandUtils.fatRefeLevel(context, Float.parseFloat(char_fat));
                        jrlValueHis = "" + MeasureStandUtils.jrlRefeLevel(context, Float.parseFloat(char_jrl));
                        jcdxValueHis = "" + MeasureStandUtils.jcdxRefeLevel(context, Float.parseFloat(char_jcdx));
                        glValueHis = MeasureStandUtils.refeGlLevel(context, Float.parseFloat(char_gl));
                        rzzfValueHis = "" + rzzfXinHLevel(context, Float.parseFloat(char_rzzf));
                    }
                    // sfValueHis and dbzValueHis are always the stored strings, because nothing
                    // above reassigns them.
                    valueList.add(weightValueHis);
                    valueList.add(fatValueHis);
                    valueList.add(sfValueHis);
                    valueList.add(jcdxValueHis);
                    valueList.add(rzzfValueHis);
                    valueList.add(jrlValueHis);
                    valueList.add(glValueHis);
                    valueList.add(dbzValueHis);

                    valueList.add(weightValueHis);
                    valueList.add(char_time);
                }
                cursor.close();
            }
            // Sent while the database lock is still held. Delivery happens on the Handler's
            // looper, after this method returns.
            onGotData(mHandler, ON_GOT_DATA, LAST_THREE, valueList);
        }
    }

    /**
     * Returns the distinct "yyyy-MM-dd" days that have records for the user, newest day first, and
     * an empty list when there are none. Each entry is a day string that
     * queryHistoryByDate(userId, date) can use to list that day's records.
     */
    public static List<String> queryHistoryDateList(String userId) {
        List<String> dateList = new ArrayList<>();
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            // The alias reuses the name fat_time, so ORDER BY sorts by the day string. Because it
            // is zero-padded, that sort is also chronological.
            String sql = "select strftime('%Y-%m-%d', fat_time) as fat_time from fat_data " +
                    " where char_user_id = ? " +
                    "group by strftime('%Y-%m-%d', fat_time)" +
                    " order by fat_time desc";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String fatTime = cursor.getString(cursor.getColumnIndex("fat_time"));
                    dateList.add(fatTime);
                }
                cursor.close();
            }
            return dateList;
        }
    }

    /**
     * Returns every record of the user whose fat_time contains date as a substring, newest first,
     * as ModeHistoryData objects. With a day string such as those from queryHistoryDateList, this
     * lists all records of that day; no match gives an empty list.
     */
    public static List<ModeHistoryData> queryHistoryByDate(String userId, String date) {
        List<ModeHistoryData> dataList = new ArrayList<>();
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            String sql = "select * from fat_data where fat_time like ? and char_user_id = ? order by fat_time desc";
            String aesWeights, aesFats, aesTimes, aesSex, _IDs, weightValues, fatValues;

            // The wrapping '%' signs make LIKE a substring test, and the date is passed as a bound
            // argument rather than joined into the SQL text.
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + date + "%", String.valueOf(userId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    _IDs = cursor.getString(cursor.getColumnIndex("_id"));
                    aesWeights = cursor.getString(cursor.getColumnIndex("char_weight"));
                    aesFats = cursor.getString(cursor.getColumnIndex("char_fat"));
                    aesTimes = cursor.getString(cursor.getColumnIndex("fat_time"));
                    aesSex = cursor.getString(cursor.getColumnIndex("char_sex"));

                    cursor.getString(cursor.getColumnIndex("char_scour"));
                    weightValues = cursor.getString(cursor.getColumnIndex("weightValue"));
                    fatValues = cursor.getString(cursor.getColumnIndex("fatValue"));
                    ModeHistoryData data = new ModeHistoryData();
                    data.setReportId(_IDs);
                    data.setWeight(aesWeights);
                    data.setFat(aesFats);
                    data.setSex(aesSex);
                    data.setTime(aesTimes);
                    data.setWeightValue(weightValues);
                    data.setFatValue(fatValues);
                    dataList.add(data);
                }
                cursor.close();
            }
            return dataList;
        }
    }

    /**
     * Runs on the pool and sends the three newest records, newest first, with arg1
     * QUERY_THREE_NUM_DATA_ARG.
     */
    public static void queryHistoryByDateTen(final String userId, final Handler mHandler) {

        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {
                List<ModeHistoryData> dataList = new ArrayList<>();
                ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
                synchronized (sqlHelper) {
                    SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
                    // Unlike queryHistoryByDate, nothing filters by date: these are simply the
                    // three newest rows of the user, with the same fields per entry.
                    String sql = "select * from fat_data where char_user_id = ? order by fat_time desc limit 0,3";

                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
                    String aesWeights, aesFats, aesTimes, aesSex, _IDs, weightValues, fatValues;
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            _IDs = cursor.getString(cursor.getColumnIndex("_id"));
                            aesWeights = cursor.getString(cursor.getColumnIndex("char_weight"));
                            aesFats = cursor.getString(cursor.getColumnIndex("char_fat"));
                            aesTimes = cursor.getString(cursor.getColumnIndex("fat_time"));
                            aesSex = cursor.getString(cursor.getColumnIndex("char_sex"));
                            weightValues = cursor.getString(cursor.getColumnIndex("weightValue"));
                            fatValues = cursor.getString(cursor.getColumnIndex("fatValue"));
                            ModeHistoryData data = new ModeHistoryData();
                            data.setReportId(_IDs);
                            data.setWeight(aesWeights);
                            data.setFat(aesFats);
                            data.setSex(aesSex);
                            data.setTime(aesTimes);
                            data.setWeightValue(weightValues);
                            data.setFatValue(fatValues);
                            dataList.add(data);
                        }
                        cursor.close();
                    }
                    // An empty list is posted when the user has no records.
                    onGotData(mHandler, QUERY_TWO_NUM_DATA_WHAT, QUERY_THREE_NUM_DATA_ARG, dataList);
                }
            }
        });
    }

    /**
     * Returns exactly two lists for the newest record: display strings with units first, then the
     * stored level strings in the same order. Both inner lists are empty when the user has no
     * records, but the outer list always has two entries.
     */
    public static List<List<String>> queryCompositionHistory(Context context, String userId) {

        List<List<String>> lists = new ArrayList<List<String>>();
        List<String> valueList = new ArrayList<String>();
        List<String> valueStandardList = new ArrayList<String>();

        String char_weight, char_fat, char_sf, char_jcdx, char_rzzf, char_jrl, char_gl, char_dbz, weightValue, fatValue, sfValue, jcdxValue, rzzfValue,
                jrlValue, glValue, physcailValue;
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());

            // / 判断数据库是否存在该用户数据
            String sql = "SELECT * from fat_data where char_user_id = ? order by fat_time desc";
            // Every row of the user is selected, but only the first one, the newest, is read
            // before the cursor closes.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // / 获取一些个数据
                    char_weight = cursor.getString(cursor.getColumnIndex("char_weight"));
                    char_fat = cursor.getString(cursor.getColumnIndex("char_fat"));
                    char_sf = cursor.getString(cursor.getColumnIndex("char_sf"));
                    char_jcdx = cursor.getString(cursor.getColumnIndex("char_jcdx"));
                    char_rzzf = cursor.getString(cursor.getColumnIndex("char_rzzf"));
                    char_jrl = cursor.getString(cursor.getColumnIndex("char_jrl"));
                    char_gl = cursor.getString(cursor.getColumnIndex("char_gl"));
                    char_dbz = cursor.getString(cursor.getColumnIndex("char_dbz"));

                    // Weight, jrl and gl get the localized weight unit string; fat, sf and dbz get
                    // "%"; jcdx and rzzf stay bare numbers. No unit conversion is done, so the
                    // numbers stay as stored.
                    valueList.add(char_weight + context.getResources().getString(R.string.user_info_weight_unit));
                    valueList.add(char_fat + "%");
                    valueList.add(char_sf + "%");
                    valueList.add(char_jcdx);
                    valueList.add(char_rzzf);
                    valueList.add(char_jrl + context.getResources().getString(R.string.user_info_weight_unit));
                    valueList.add(char_gl + context.getResources().getString(R.string.user_info_weight_unit));
                    valueList.add(char_dbz + "%");

                    // The eighth standard entry comes from the physcailValue column, to match dbz
                    // in the value list.
                    weightValue = cursor.getString(cursor.getColumnIndex("weightValue"));
                    fatValue = cursor.getString(cursor.getColumnIndex("fatValue"));
                    sfValue = cursor.getString(cursor.getColumnIndex("sfValue"));
                    jcdxValue = cursor.getString(cursor.getColumnIndex("jcdxValue"));
                    rzzfValue = cursor.getString(cursor.getColumnIndex("rzzfValue"));
                    jrlValue = cursor.getString(cursor.getColumnIndex("jrlValue"));
                    glValue = cursor.getString(cursor.getColumnIndex("glValue"));
                    physcailValue = cursor.getString(cursor.getColumnIndex("physcailValue"));

                    valueStandardList.add(weightValue);
                    valueStandardList.add(fatValue);
                    valueStandardList.add(sfValue);
                    valueStandardList.add(jcdxValue);
                    valueStandardList.add(rzzfValue);
                    valueStandardList.add(jrlValue);
                    valueStandardList.add(glValue);
                    valueStandardList.add(physcailValue);

                }
                cursor.close();
            }
            // The value list always comes first, so callers read index 0 for display text and
            // index 1 for levels.
            lists.add(valueList);
            lists.add(valueStandardList);
            return lists;
        }
    }

    public static void pullData(Context context, String id, final float weight, float fat, String time) {
    }

    /**
     * Builds a new CustomBean from the user_data row of user_id instead of using the current bean.
     * Fields keep their defaults when no row exists, and if several rows match, the last one read
     * wins.
     */
    @SuppressWarnings("deprecation")
    private static CustomBean getHisDataToCustomBean(String user_id) {
        CustomBean info = new CustomBean();
        ProviderUserOpenHelper sqlHelper = ProviderUserOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            String sql = "select * from user_data where user_id = ?";
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(user_id)});
            if (c != null) {
                while (c.moveToNext()) {
                    String userId = c.getString(c.getColumnIndex("user_id"));
                    String hUid = c.getString(c.getColumnIndex("hu_id"));
                    String bt_id = c.getString(c.getColumnIndex("bt_id"));
                    String userName = c.getString(c.getColumnIndex("user_name"));
                    String height = c.getString(c.getColumnIndex("user_height"));
                    String weight = c.getString(c.getColumnIndex("user_weight"));
                    String impedance = c.getString(c.getColumnIndex("user_impedance"));
                    String sex = c.getString(c.getColumnIndex("user_sex"));
                    String birthday = c.getString(c.getColumnIndex("user_birthday"));
                    byte[] icon = c.getBlob(c.getColumnIndex("user_icon"));
                    String target = c.getString(c.getColumnIndex("user_target"));
                    String targetTime = c.getString(c.getColumnIndex("user_target_time"));
                    String registTime = c.getString(c.getColumnIndex("user_regist_time"));

                    info.setUid(Integer.parseInt(userId));
                    info.setHuId(hUid);
                    info.setBtId(bt_id);
                    info.setNike(userName);
                    if (weight != null && !weight.equals("")) {
                        info.setWeight(Float.parseFloat(weight));
                    }
                    if (height != null) {
                        // Only the text before the first space is parsed, so a stored height such
                        // as "170 cm" gives 170.
                        info.setHeight(Integer.parseInt(height.split(" ")[0]));
                    }
                    if (sex != null) {
                        info.setSex(Integer.parseInt(sex));
                    }
                    if (impedance != null) {
                        info.setImpedance(Float.parseFloat(impedance));
                    } else {
                        // A null impedance is stored as 65535 instead of being left unset.
                        info.setImpedance(65535);
                    }

                    // 生日转年龄
                    int inpYear = Integer.parseInt(birthday.substring(0, 4));
                    // The substring positions expect a "yyyy-MM-dd" birthday, and a null birthday
                    // throws here. Month and day are parsed but play no part in the age.
                    int inpMonth = Integer.parseInt(birthday.substring(5, 7));
                    int inpData = Integer.parseInt(birthday.substring(8, 10));

                    int curYear = Integer.parseInt(UtilsData.getDate(100));
                    info.setBirthday(birthday);

                    // The age is the year value from UtilsData.getDate(100) minus the birth year.
                    // Someone born in year Y counts as 30 all through year Y+30, even before their
                    // birthday.
                    int userAge = curYear - inpYear;
                    info.setAge(userAge);
                    if (icon != null) {
                        info.setIcon(UtilsBitmap.Bytes2Bitmap(icon));
                    }

                    if (target != null && !target.isEmpty()) {
                        info.setTarget(Float.parseFloat(target));
                    }

                    info.setTargetTime(targetTime);
                    info.setRegistTime(registTime);
                }
                c.close();
            }
            return info;
        }
    }

    /**
     * Handles a result the scale recorded offline, for the user given by userId rather than the
     * current user. If the record's year is below the value from UtilsData.getDate(100), or the
     * bean flags it as suspected, the record goes to the controversy table for errorShow to
     * resolve. Otherwise it goes straight into fat_data with sync flag "1", and the user profile
     * is updated when it is the newest record.
     */
    public static void asOfflineFatValue(final Context context, final Activity activity, final CsAlgoBuilderEx csAlgoBuilderEx,
                                         FatResultBean fatResultBean, final String unit, final String fatTime, String userId) {
        CustomBean mBean = getHisDataToCustomBean(userId);

        int sex = mBean.getSex();
        int age = mBean.getAge();
        // Age is clamped to 18 to 80 only for the algorithm and the level functions: 15 becomes 18
        // and 85 becomes 80. The insert conditions below test the unclamped mBean.getAge().
        if (age < 18) {
            age = 18;
        } else if (age > 80) {
            age = 80;
        }

        float fats = fatResultBean.getFat();

        // Passes 1 minus the app's sex code to CsAlgoBuilderEx, so code 0 goes in as 1 and code 1
        // as 0, while this file's level functions use the app's code directly.
        int orSex = 1 - sex;
        final float weightFloat = fatResultBean.getWeight();
        float resistance = fatResultBean.getResistance();
        // setUserInfo must run before any getter, because every value read below comes from this
        // input.
        csAlgoBuilderEx.setUserInfo(mBean.getHeight(), weightFloat, (byte) orSex, age, resistance);

        // These conversions run outside the try blocks, so a value that fails to parse throws out
        // of the method before anything is stored.
        final float sf = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getTFR()));
        final float jcdx = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getBMR()));
        final float rzzf = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getVFR()));
        final float jrl = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getSLM()));
        final float gl = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getMSW()));
        final int physicalAge = (int) csAlgoBuilderEx.getBodyAge();
        float dbz = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getPM()));
        final int scour = csAlgoBuilderEx.getScore();
        // 新华 bmi 体测报告标签效验
        int userSex = mBean.getSex();
        float userHeight = mBean.getHeight();
        float userWeight = fatResultBean.getWeight();

        // BMI uses the height in centimetres; for example, 70 kg at 175 cm gives 22.9.
        float bmi = getBmi(userWeight, userHeight);
        // The algorithm's dbz is turned into a percentage of body weight, capped at 100, before it
        // is graded and stored.
        dbz = dbzKgToPer(dbz, userWeight);

        // The level texts are computed from the real values even when the insert below writes
        // placeholder zeros, so the stored levels do not always agree with the stored numbers.
        String bmiValueText = "" + weightcXinHChinaLevel(context, bmi);
        String fatValue = "" + fatXinHLevel(context, userSex, fatResultBean.getFat(), age);
        String sfValue = "" + sfXinHLevel(context, userSex, sf);
        String jcdxValue = "" + jcdxXinHLevel(context, (int) jcdx, userSex, userWeight, userHeight, age);
        String rzzfValue = "" + rzzfXinHLevel(context, rzzf);
        String glValue = "" + glXinHLevel(context, gl, userSex, userWeight);
        String jrlValue = "" + jrlXinHLevel(context, userSex, userHeight, jrl);
        String dbzValueText = "" + dbzXinHLevel(context, dbz);
        // The first four characters of fatTime are taken as the record's year.
        int  yearData = Integer.parseInt(fatTime.substring(0,4));
        int currentYear = Integer.parseInt(UtilsData.getDate(100));
        // Either condition alone sends the record to the controversy table instead of fat_data.
        if (yearData < currentYear || fatResultBean.isSuspectedData()) {
            try {
                    // A full record needs fat above 0, an unclamped age of 18 to 80, and jrl above
                    // 20. Failing any of these stores "0.0" for fat, sf, jcdx, rzzf, jrl and gl,
                    // but keeps bmi, physical age, score and dbz.
                    if (fats > 0 && mBean.getAge() >= 18 && mBean.getAge() <= 80 && jrl > 20) {// 输入了体脂率

                        ProviderControversyDao.insert(context, userId, String.valueOf(weightFloat), String.valueOf(fatResultBean.getFat()),
                                String.valueOf(resistance), String.valueOf(fatResultBean.getYear()), String.valueOf(fatResultBean.getMonth()), String.valueOf(fatResultBean.getDate()),
                                String.valueOf(fatResultBean.getHour()), String.valueOf(fatResultBean.getMinute()), String.valueOf(fatResultBean.getSecond()), String.valueOf(sf),
                                String.valueOf(jcdx), String.valueOf(rzzf), String.valueOf(jrl), String.valueOf(gl), String.valueOf(bmi), String.valueOf(physicalAge),
                                String.valueOf(scour), String.valueOf(dbz), bmiValueText, fatValue, sfValue,
                                jcdxValue, rzzfValue, jrlValue, glValue, bmiValueText, dbzValueText, String.valueOf(sex),fatTime);
                    } else {// 没有输入体脂率
                        // errorShow later treats a stored fat of "0.0" as a record without
                        // body-composition values and inserts zeros in turn.
                        ProviderControversyDao.insert(context, userId, String.valueOf(weightFloat), "0.0",
                                String.valueOf(resistance), String.valueOf(fatResultBean.getYear()), String.valueOf(fatResultBean.getMonth()), String.valueOf(fatResultBean.getDate()),
                                String.valueOf(fatResultBean.getHour()), String.valueOf(fatResultBean.getMinute()), String.valueOf(fatResultBean.getSecond()), "0.0", "0.0", "0.0", "0.0", "0.0",
                                String.valueOf(bmi), String.valueOf(physicalAge), String.valueOf(scour), String.valueOf(dbz), bmiValueText, fatValue, sfValue,
                                jcdxValue, rzzfValue, jrlValue, glValue, bmiValueText, dbzValueText, String.valueOf(sex),fatTime);

                    }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            boolean isNext = false;

            try {
                // timeComp returns true only when the user already has records and fatTime is
                // strictly later than the newest one. For a user without records, it is false and
                // the profile is not updated.
                isNext = timeComp(userId, fatTime);

                // Updates both the in-memory user info and the user_data row with the new weight
                // and resistance, so that the profile follows the newest measurement.
                if (isNext) {
                    // 更新userinfo也就是最新一条数据
                    CustomBean.setModeUserInfo(Integer.parseInt(userId), mBean.getHuId(), mBean.getNike(), String.valueOf(mBean.getHeight()),
                            String.valueOf(weightFloat), resistance, mBean.getSex(), mBean.getAge(), mBean.getBirthday(), mBean.getIcon(),
                            mBean.getTarget(), mBean.getTargetTime(), mBean.getRegistTime());
                    ProviderUserDao.checkOrProvider(context, mBean.getNike(), String.valueOf(mBean.getHeight()), String.valueOf(weightFloat),
                            String.valueOf(resistance), mBean.getBirthday(), String.valueOf(mBean.getSex()),
                            mBean.getIcon(), "", "", Integer.parseInt(userId), null, "1");
                }

                // Same full-record test as the controversy path. The zeroed insert below also
                // zeroes score and dbz, keeping only bmi and physical age.
                if (fats > 0 && mBean.getAge() >= 18 && mBean.getAge() <= 80 && jrl > 20) {

                    ProviderFatDao.insert(context, userId, String.valueOf(weightFloat), String.valueOf(fats), String.valueOf(sf), String.valueOf(jcdx),
                            String.valueOf(rzzf), String.valueOf(jrl), String.valueOf(gl), String.valueOf(bmi), String.valueOf(physicalAge), "",
                            String.valueOf(sex), String.valueOf(scour), String.valueOf(dbz), fatTime, bmiValueText, fatValue, sfValue,
                            jcdxValue, rzzfValue, jrlValue, glValue, bmiValueText, dbzValueText, "1");
                } else {
                    ProviderFatDao.insert(context, userId, String.valueOf(weightFloat), "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", String.valueOf(bmi),
                            String.valueOf(physicalAge), "", String.valueOf(sex), "0.0", "0.0", fatTime, bmiValueText, fatValue, sfValue,
                            jcdxValue, rzzfValue, jrlValue, glValue, bmiValueText, dbzValueText, "1");
                }

                // ModelYun carries the values into pullData, which is called only when a record id
                // exists.
                ModelYun yun = new ModelYun(mBean, weightFloat, fats, fatTime);

                // pullData is skipped when the user bean has no HuId.
                if (yun.getBean().getHuId() != null) {
                    String id = querySysMeasureId(yun.getBean());
                    if (!id.equals("-1")) {
                        pullData(context, id, yun.getWeight(), yun.getFat(), yun.getTime());
                    }
                }

            } catch (Exception e) {
                // Any failure after the profile update is only printed, so a profile change can
                // stay in place even if the insert fails.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one controversy record from map for the user to keep or discard. Records from an
     * earlier year and all others both use MyDialogOfflineErrorTime, and both
     * branches do the same work. Keep inserts into fat_data and deletes the controversy row.
     * Discard only deletes it.
     */
    public static void errorShow(final CustomBean mBean, final Context context, final Handler mHandler, final String unit,
                                 final Map<String, String> map, int errorNum) {

        // Reads one controversy row from the map by fixed keys. "_id" is the controversy row, used
        // for deletion, and "id" is the user id. The weight is parsed at once, so a missing
        // "weight" key throws before any dialog is built.
        final String _id = map.get("_id");
        final String id = map.get("id");
        final float errorWeight = Float.parseFloat(map.get("weight"));
        final String fat = map.get("fat");
        final String zk = map.get("zk");
        final String year = map.get("year");
        final String month = map.get("month");
        final String data = map.get("data");
        final String hour = map.get("hour");
        final String minth = map.get("minth");
        final String second = map.get("second");


        final String sf = map.get("sf");
        final String jcdx = map.get("jcdx");
        final String rzzf = map.get("rzzf");
        final String jrl = map.get("jrl");
        final String gl = map.get("gl");
        final String bmi = map.get("bmi");
        final String physicalAge = map.get("physicalAge");

        final String scour = map.get("scour");
        final String dbz = map.get("dbz");


        final String fatValue = map.get("fatValue");
        final String sfValue = map.get("sfValue");
        final String jcdxValue = map.get("jcdxValue");
        final String rzzfValue = map.get("rzzfValue");
        final String jrlValue = map.get("jrlValue");
        final String glValue = map.get("glValue");
        final String bmiValue = map.get("bmiValue");
        final String dbzValue = map.get("dbzValue");


        final String sex = map.get("sex");
        final String time = map.get("time");
        // Any open offline dialog is cleared before a new one is built, so repeated calls do not
        // stack dialogs.
        MyDialogOfflineErrorTime.clearDialog();
        // The title appends the count of pending records; for example, errorNum 3 gives the
        // localized text followed by " (3)".
        String officeNum = context.getString(R.string.history_lixian_syan) + " (" + errorNum + ")";

        // The record's year, taken from the first four characters of time, decides the branch
        // below. Either way, the same buttons and storage logic follow.
        int currentYear = Integer.parseInt(UtilsData.getDate(100));
        int yearData = Integer.parseInt(time.substring(0,4));



        if(yearData<currentYear){
            MyDialogOfflineErrorTime.Builder builder = new MyDialogOfflineErrorTime.Builder(context);
            builder.setTitle(officeNum);

            int y = 0;
            int m = 0;
            int d = 0;

            float weightFl = errorWeight;
            float fatFl = Float.parseFloat(fat);

            String unitText = context.getString(R.string.user_info_weight_unit);
            // Only the display converts to pounds. Any unit other than the KG name, null included,
            // takes this path, while the stored weight stays the map's kg value.
            if (!WeightUnit.KG.toString().equals(unit)) {
                weightFl = UnitChange.kgToLb(weightFl);
                unitText = context.getString(R.string.user_info_weight_unit_ft);
            }
            String weightText = context.getResources().getString(R.string.user_info_weight) + "\t" + SpecialText.numberLocaleOneDecimal(context, weightFl) + unitText;
            builder.setMessageOne(weightText);

            String strMonth = month;
            String strDay = data;
            String strHour = hour;
            String strMinth = minth;

            // Month, day, hour and minute get a leading zero when they are one digit ("7" becomes
            // "07"), but second is used as given.
            if (strMonth.length() == 1) {
                strMonth = "0" + strMonth;
            }
            if (strDay.length() == 1) {
                strDay = "0" + strDay;
            }
            if (strHour.length() == 1) {
                strHour = "0" + strHour;
            }
            if (strMinth.length() == 1) {
                strMinth = "0" + strMinth;
            }

            // strTime feeds timeComp and pullData only. The fat_data insert uses the map's "time"
            // value.
            String strTime = year + "-" + strMonth + "-" + strDay + " " + strHour + ":" + strMinth + ":" + second;

            // If year, month or day is not numeric, a fixed fallback date is shown instead of
            // failing the dialog.
            try {
                y = Integer.parseInt(year);
                m = Integer.parseInt(strMonth);
                d = Integer.parseInt(strDay);
            } catch (Exception e) {
                y = 2000;
                m = 1;
                d = 1;
            }
            // The date is formatted for the locale through SpecialText. The numeric hour and
            // minute are parsed again outside the try, so a non-numeric hour still throws here.
            String strOfficeTime = SpecialText.internationalDate(context, y, m, d);


            String fatText = context.getResources().getString(R.string.history_measure_time) + "\t" + SpecialText.numberZerofillLocale(context, Integer.parseInt(strHour)) + ":" + SpecialText.numberZerofillLocale(context, Integer.parseInt(strMinth)) + "\t" + strOfficeTime;
            builder.setMessageTwo(fatText);

            // The dialog runs the keep action, and the database work is sent to the pool so the UI
            // thread does not block on inserts.
            builder.setPositiveButton(context.getResources().getString(R.string.system_clear_keep), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String weight = map.get("weight");
                    // The pool task reads the user afresh: this local mBean shadows the parameter
                    // and comes from CustomBean.getCurrentBean() after
                    // ProviderUserDao.queryFirst(id) runs.
                    UtilsThreadPoll.addFixedThreadPool(new Runnable() {
                        @Override
                        public void run() {

                            ProviderUserDao.queryFirst(id);
                            CustomBean mBean = CustomBean.getCurrentBean();
                            boolean isNext = false;

                            try {
                                // 是否是最后一次
                                isNext = timeComp(id, strTime);

                                // The profile takes this record's weight and the stored "zk"
                                // resistance only when the record is later than everything already
                                // stored.
                                if (isNext) {
                                    // 更新userinfo也就是最新一条数据
                                    CustomBean.setModeUserInfo(mBean.getUid(), mBean.getHuId(), mBean.getNike(), String.valueOf(mBean.getHeight()),
                                            weight, Float.parseFloat(zk), mBean.getSex(), mBean.getAge(), mBean.getBirthday(), mBean.getIcon(),
                                            mBean.getTarget(), mBean.getTargetTime(), mBean.getRegistTime());
                                    ProviderUserDao.checkOrProvider(context, mBean.getNike(), String.valueOf(mBean.getHeight()), weight,
                                            zk, mBean.getBirthday(), String.valueOf(mBean.getSex()), mBean.getIcon(), "", "", mBean.getUid(), null, "1");
                                }

                                // Unlike the live path, there is no age or jrl test here. Records
                                // parked with fat "0.0" by asOfflineFatValue fail this check and
                                // are stored with zeros.
                                if (fatFl != 0) {
                                    ProviderFatDao.insert(context, String.valueOf(id), String.valueOf(Float.parseFloat(weight)), String.valueOf(fatFl), String.valueOf(Float.parseFloat(sf)), jcdx,
                                            String.valueOf(Float.parseFloat(rzzf)), String.valueOf(Float.parseFloat(jrl)), String.valueOf(Float.parseFloat(gl)), bmi, physicalAge, "", String.valueOf(sex),
                                            scour, String.valueOf(Float.parseFloat(dbz)), time, bmiValue, fatValue, sfValue,
                                            jcdxValue, rzzfValue, jrlValue, glValue, bmiValue, dbzValue, "1");
                                } else {
                                    // The zeroed insert keeps only the stored bmi and writes "0.0"
                                    // for physical age, score and dbz.
                                    ProviderFatDao.insert(context, String.valueOf(id), String.valueOf(Float.parseFloat(weight)), "0.0",
                                            "0.0", "0.0", "0.0", "0.0", "0.0", bmi, "0.0", "", String.valueOf(sex), "0.0", "0.0",
                                            time, bmiValue, fatValue, sfValue, jcdxValue, rzzfValue, jrlValue, glValue, bmiValue, dbzValue, "1");
                                }
                                // The controversy row is deleted only after the insert returns. If
                                // any earlier step throws, the catch skips the delete and the
                                // record is offered again next time.
                                ProviderControversyDao.deleteItemData(context, _id);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // This local id shadows the user id, and fat is parsed again, so a
                            // non-numeric "fat" throws here outside the try.
                            if (mBean.getHuId() != null) {
                                String id = querySysMeasureId(mBean);
                                float fats = Float.parseFloat(fat);
                                if (!id.equals("-1")) {
                                    pullData(context, id, Float.parseFloat(weight), fats, strTime);
                                }
                            }

                            // Message what 2, carrying the user id, is sent whether or not the
                            // insert succeeded. The Handler gets it on its own thread.
                            Message msg = Message.obtain();
                            msg.obj = id;
                            msg.what = 2;
                            mHandler.sendMessage(msg);

                        }
                    });
                }
            });

            // The discard action runs on the UI thread: it deletes the controversy row and sends
            // the same what 2 message as the keep action.
            builder.setNegativeButton(context.getResources().getString(R.string.system_clear_discarded), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ProviderControversyDao.deleteItemData(context, _id);
                    Message msg = Message.obtain();
                    msg.obj = id;
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            });
            // The dialog shows only while the context held by officeDataHelp exists and is not
            // destroyed. Otherwise nothing is shown, no message is sent, and the row stays.
            if (ApplicationHelper.instance.officeDataHelp.context != null
                    && !ApplicationHelper.instance.officeDataHelp.context.isDestroyed()) {
                builder.create().show();
            }

        }else {
            // Built step by step like the earlier-year dialog; a change to either branch needs the
            // same change in the other for them to stay alike.
            MyDialogOfflineErrorTime.Builder builder = new MyDialogOfflineErrorTime.Builder(context);
            builder.setTitle(officeNum);

            int y = 0;
            int m = 0;
            int d = 0;

            float weightFl = errorWeight;
            float fatFl = Float.parseFloat(fat);

            String unitText = context.getString(R.string.user_info_weight_unit);
            if (!WeightUnit.KG.toString().equals(unit)) {
                weightFl = UnitChange.kgToLb(weightFl);
                unitText = context.getString(R.string.user_info_weight_unit_ft);
            }
            String weightText = context.getResources().getString(R.string.user_info_weight) + "\t" + SpecialText.numberLocaleOneDecimal(context, weightFl) + unitText;
            builder.setMessageOne(weightText);

            String strMonth = month;
            String strDay = data;
            String strHour = hour;
            String strMinth = minth;

            if (strMonth.length() == 1) {
                strMonth = "0" + strMonth;
            }
            if (strDay.length() == 1) {
                strDay = "0" + strDay;
            }
            if (strHour.length() == 1) {
                strHour = "0" + strHour;
            }
            if (strMinth.length() == 1) {
                strMinth = "0" + strMinth;
            }

            String strTime = year + "-" + strMonth + "-" + strDay + " " + strHour + ":" + strMinth + ":" + second;

            try {
                y = Integer.parseInt(year);
                m = Integer.parseInt(strMonth);
                d = Integer.parseInt(strDay);
            } catch (Exception e) {
                y = 2000;
                m = 1;
                d = 1;
            }
            String strOfficeTime = SpecialText.internationalDate(context, y, m, d);


            String fatText = context.getResources().getString(R.string.history_measure_time) + "\t" + SpecialText.numberZerofillLocale(context, Integer.parseInt(strHour)) + ":" + SpecialText.numberZerofillLocale(context, Integer.parseInt(strMinth)) + "\t" + strOfficeTime;
            builder.setMessageTwo(fatText);

            builder.setPositiveButton(context.getResources().getString(R.string.system_clear_keep), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String weight = map.get("weight");
                    UtilsThreadPoll.addFixedThreadPool(new Runnable() {
                        @Override
                        public void run() {

                            ProviderUserDao.queryFirst(id);
                            CustomBean mBean = CustomBean.getCurrentBean();
                            boolean isNext = false;

                            try {
                                // 是否是最后一次
                                isNext = timeComp(id, strTime);

                                if (isNext) {
                                    // 更新userinfo也就是最新一条数据
                                    CustomBean.setModeUserInfo(mBean.getUid(), mBean.getHuId(), mBean.getNike(), String.valueOf(mBean.getHeight()),
                                            weight, Float.parseFloat(zk), mBean.getSex(), mBean.getAge(), mBean.getBirthday(), mBean.getIcon(),
                                            mBean.getTarget(), mBean.getTargetTime(), mBean.getRegistTime());
                                    ProviderUserDao.checkOrProvider(context, mBean.getNike(), String.valueOf(mBean.getHeight()), weight,
                                            zk, mBean.getBirthday(), String.valueOf(mBean.getSex()), mBean.getIcon(), "", "", mBean.getUid(), null, "1");
                                }

                                if (fatFl != 0) {
                                    ProviderFatDao.insert(context, String.valueOf(id), String.valueOf(Float.parseFloat(weight)), String.valueOf(fatFl), String.valueOf(Float.parseFloat(sf)), jcdx,
                                            String.valueOf(Float.parseFloat(rzzf)), String.valueOf(Float.parseFloat(jrl)), String.valueOf(Float.parseFloat(gl)), bmi, physicalAge, "", String.valueOf(sex),
                                            scour, String.valueOf(Float.parseFloat(dbz)), time, bmiValue, fatValue, sfValue,
                                            jcdxValue, rzzfValue, jrlValue, glValue, bmiValue, dbzValue, "1");
                                } else {
                                    ProviderFatDao.insert(context, String.valueOf(id), String.valueOf(Float.parseFloat(weight)), "0.0",
                                            "0.0", "0.0", "0.0", "0.0", "0.0", bmi, "0.0", "", String.valueOf(sex), "0.0", "0.0",
                                            time, bmiValue, fatValue, sfValue, jcdxValue, rzzfValue, jrlValue, glValue, bmiValue, dbzValue, "1");
                                }
                                ProviderControversyDao.deleteItemData(context, _id);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            if (mBean.getHuId() != null) {
                                String id = querySysMeasureId(mBean);
                                float fats = Float.parseFloat(fat);
                                if (!id.equals("-1")) {
                                    pullData(context, id, Float.parseFloat(weight), fats, strTime);
                                }
                            }

                            Message msg = Message.obtain();
                            msg.obj = id;
                            msg.what = 2;
                            mHandler.sendMessage(msg);

                        }
                    });
                }
            });

            builder.setNegativeButton(context.getResources().getString(R.string.system_clear_discarded), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ProviderControversyDao.deleteItemData(context, _id);
                    Message msg = Message.obtain();
                    msg.obj = id;
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            });
            if (ApplicationHelper.instance.officeDataHelp.context != null
                    && !ApplicationHelper.instance.officeDataHelp.context.isDestroyed()) {
                builder.create().show();
            }
        }
    }

    /**
     * Returns true only when the user has at least one record and time is strictly later than the
     * newest stored fat_time. An equal time, no records, or an unparseable string all give false.
     */
    public static boolean timeComp(final String userId, String time) {
        boolean isNext = false;
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            // A fresh SimpleDateFormat is made on every call, because that class is not
            // thread-safe and this method is called from pool threads. Both strings are read in
            // the default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String sql = "SELECT * from fat_data where char_user_id="
                    + "? ORDER BY fat_time DESC limit 0,1";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});

            if (cursor != null) {
                // With "limit 0,1" this loop runs at most once. For example, a newest record at
                // 10:00:00 and a time at 10:00:01 on the same day give true.
                while (cursor.moveToNext()) {
                    String fat_time = cursor.getString(cursor
                            .getColumnIndex("fat_time"));

                    try {
                        Date dt1 = df.parse(time);
                        Date dt2 = df.parse(fat_time);
                        if (dt1.getTime() > dt2.getTime()) {
                            isNext = true;
                        }
                    } catch (ParseException e) {
                        // A parse failure is only printed, and isNext stays false.
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
            return isNext;
        }
    }

    /**
     * Handles a live measurement for the current user. It derives values with CsAlgoBuilderEx,
     * grades them, and builds a zero-padded time string. If the weight differs by more than
     * RECOGNIZE_RANGE from a positive stored weight, the user must confirm through
     * measureValueBig. Otherwise the record is queued for insert, the profile is updated, and
     * timeOutCallBack.getNormalMeasureValue runs.
     */
    @SuppressWarnings("deprecation")
    public static void getUserMeasureFatValue(final Activity activity, final Context context, final FatResultBean fatResultBean,
                                              final CsAlgoBuilderEx csAlgoBuilderEx, final String unit) {
        List<String> valueList = new ArrayList<String>();
        List<String> valueStandardList = new ArrayList<String>();
        valueStandardList.clear();
        valueList.clear();
        final float weight = fatResultBean.getWeight();
        final float fat = fatResultBean.getFat();
        final float zk = fatResultBean.getResistance();
        final CustomBean mBean = CustomBean.getCurrentBean();
        // The current bean takes the new weight before the jump check, so this stays even if the
        // user later cancels the confirmation dialog.
        mBean.setWeight(weight);

        int sex = mBean.getSex();
        // 年龄自动取
        int age = mBean.getAge();
        // As in asOfflineFatValue, the clamp to 18 to 80 applies to the algorithm and the level
        // functions, not to the insert conditions, which read mBean.getAge().
        if (age < 18) {
            age = 18;
        } else if (age > 80) {
            age = 80;
        }

        // The algorithm's sex code is flipped, so app code 0 is passed as 1 and code 1 as 0.
        int orSex = 1 - sex;
        csAlgoBuilderEx.setUserInfo(mBean.getHeight(), weight, (byte) orSex, age, zk);
        final float sf = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getTFR()));
        final float jcdx = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getBMR()));
        final float rzzf = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getVFR()));
        // jrl and gl are taken as floats straight from the algorithm, without the UtilsText.aData
        // step used for the other values.
        final float jrl = csAlgoBuilderEx.getSLM();
        final float gl = csAlgoBuilderEx.getMSW();
        final int physicalAge = (int) csAlgoBuilderEx.getBodyAge();
        float dbz = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getPM()));
        final int scour = csAlgoBuilderEx.getScore();

        // 新华 bmi 体测报告标签效验
        int userSex = mBean.getSex();
        float userHeight = mBean.getHeight();
        // 千克转换为占体重的百分比
        float doubleWeight = weight;
        // For example, dbz 11 at a weight of 70 gives 11 / 70 × 100 = 15.714, which rounds to
        // 15.7, and dbzXinHLevel grades that as 0.
        dbz = dbzKgToPer(dbz, doubleWeight);
        // 通过体重身高计算bmi
        float bmi = getBmi(fatResultBean.getWeight(), userHeight);

        String bmiValueText = "" + weightcXinHChinaLevel(context, bmi);
        String fatValue = "" + fatXinHLevel(context, userSex, fat, age);
        String sfValue = "" + sfXinHLevel(context, userSex, sf);
        String jcdxValue = "" + jcdxXinHLevel(context, (int) jcdx, userSex, userHeight, userHeight, age);
        String rzzfValue = "" + rzzfXinHLevel(context, rzzf);
        String boneValue = "" + glXinHLevel(context, gl, userSex, fatResultBean.getWeight());
        String muscleValue = "" + jrlXinHLevel(context, userSex, userHeight, jrl);
        String dbzValueText = "" + dbzXinHLevel(context, dbz);

        // Each part is zero-padded ("9" becomes "09") so that the time matches the "yyyy-MM-dd
        // HH:mm:ss" layout that the text sorting in fat_data queries and timeComp depend on.
        String month = String.valueOf(fatResultBean.getMonth());
        String data = String.valueOf(fatResultBean.getDate());
        String hour = String.valueOf(fatResultBean.getHour());
        String minth = String.valueOf(fatResultBean.getMinute());
        String second = String.valueOf(fatResultBean.getSecond());

        if (month.length() == 1) {
            month = "0" + month;
        }
        if (data.length() == 1) {
            data = "0" + data;
        }
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minth.length() == 1) {
            minth = "0" + minth;
        }
        if (second.length() == 1) {
            second = "0" + second;
        }

        StringBuffer monthData = new StringBuffer();
        int year = fatResultBean.getYear();

        monthData.append("" + year).append("-").append("" + month).append("-").append("" + data);

        monthData.append(" ").append("" + hour).append(":").append("" + minth).append(":").append("" + second);

        String time = monthData.toString();

        // A year outside four digits means the device date cannot be used, so the time string is
        // replaced by UtilsData.getDate(51).
        if (year > 9999 || year < 1000) {
            time = UtilsData.getDate(51);
        }
        // Reads the stored weight before anything is inserted, so the comparison is against the
        // previous measurement.
        float hisWeight = queryHistoryWeight(String.valueOf(mBean.getUid()));
            if (ApplicationHelper.instance.officeDataHelp.timeOutCallBack != null) {
                // Only notifies the callback about an adult reading with fat but jrl at or below
                // 20; the measurement then continues to the jump check as usual.
                if (mBean.getAge() >= 18 && fat > 0 && jrl <= 20) {
                    ApplicationHelper.instance.officeDataHelp.timeOutCallBack.jrLinvalidData();
                }
            }
            // For example, a stored 70 and a new 73.5 differ by 3.5, which asks for confirmation,
            // while 72.9 differs by 2.9 and is stored directly. A first measurement has a stored
            // weight of 0 and is always stored directly.
            if (Math.abs(weight - hisWeight) > RECOGNIZE_RANGE && hisWeight > 0) {
                ModelMeasureBean modelMeasureBean = new ModelMeasureBean(mBean, weight, fat, sf, jcdx, rzzf,
                        jrl, gl, dbz, bmi, (int) (scour), physicalAge, zk, time, sex,
                        bmiValueText, fatValue, sfValue, jcdxValue, rzzfValue,
                        muscleValue, boneValue, dbzValueText
                );
                measureValueBig(activity, context, modelMeasureBean);
            } else {
                // 计算完成后数据插入本地数据库
                if (fat > 0 && mBean.getAge() >= 18 && mBean.getAge() <= 80 && jrl > 20) {// 输入了体脂率

                    // insertData only queues the insert on the UI thread and returns, so the
                    // profile update that follows runs before the insert does.
                    insertData(activity, context, String.valueOf(mBean.getUid()), String.valueOf(weight), String.valueOf(fat),
                            String.valueOf(sf), String.valueOf(jcdx), String.valueOf(rzzf), String.valueOf(jrl),
                            String.valueOf(gl), String.valueOf(bmi), String.valueOf(physicalAge),
                            String.valueOf(scour), String.valueOf(dbz), String.valueOf(sex),
                            bmiValueText, fatValue, sfValue, jcdxValue, rzzfValue, muscleValue, boneValue, dbzValueText
                            , time, "1");
                    try {
                        CustomBean.setModeUserInfo(mBean.getUid(), mBean.getHuId(), mBean.getNike(), String.valueOf(mBean.getHeight()),
                                String.valueOf(weight), zk, mBean.getSex(), mBean.getAge(), mBean.getBirthday(), mBean.getIcon(),
                                mBean.getTarget(), mBean.getTargetTime(), mBean.getRegistTime());

                        ProviderUserDao.checkOrProvider(context, mBean.getNike(), String.valueOf(mBean.getHeight()), String.valueOf(weight),
                                String.valueOf(zk), mBean.getBirthday(), String.valueOf(mBean.getSex()),
                                mBean.getIcon(), "", "", mBean.getUid(), null, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {// 没有输入体脂率

                    // Without full values, only weight, bmi and sex are stored as numbers;
                    // physical age, score and dbz become "0.0", while the level texts are still
                    // stored.
                    insertData(activity, context, String.valueOf(mBean.getUid()), String.valueOf(weight), "0.0", "0.0",
                            "0.0", "0.0", "0.0", "0.0", String.valueOf(bmi), "0.0", "0.0", "0.0", String.valueOf(sex),
                            bmiValueText, fatValue, sfValue, jcdxValue, rzzfValue, muscleValue, boneValue, dbzValueText
                            , time, "1");

                    try {
                        CustomBean.setModeUserInfo(mBean.getUid(), mBean.getHuId(), mBean.getNike(), String.valueOf(mBean.getHeight()),
                                String.valueOf(weight), zk, mBean.getSex(), mBean.getAge(), mBean.getBirthday(), mBean.getIcon(),
                                mBean.getTarget(), mBean.getTargetTime(), mBean.getRegistTime());

                        ProviderUserDao.checkOrProvider(context, mBean.getNike(), String.valueOf(mBean.getHeight()), String.valueOf(weight),
                                String.valueOf(zk), mBean.getBirthday(), String.valueOf(mBean.getSex()),
                                mBean.getIcon(), "", "", mBean.getUid(), null, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // pullData is attempted only for users with a HuId and a record id other than
                // "-1".
                if (mBean.getHuId() != null) {
                    String id = querySysMeasureId(mBean);

                    if (!id.equals("-1")) {
                        pullData(context, id, weight, fat, time);
                    }
                }
                // The normal-measure callback fires only on this direct path; on the confirmation
                // path, it fires after the user keeps the value.
                if (ApplicationHelper.instance.officeDataHelp.timeOutCallBack != null) {

                    ApplicationHelper.instance.officeDataHelp.timeOutCallBack.getNormalMeasureValue();
                }
            }
    }

    /**
     * Asks the user to confirm a measurement whose weight jumped. With a null activity nothing is
     * shown and the measurement is not stored. Cancel discards it, and keep stores it on the pool,
     * then updates the profile and notifies the callback.
     */
    private static void measureValueBig(final Activity activity, final Context context, final ModelMeasureBean mBean) {

        // The current user bean is read here, when the method is called, and the later pool task
        // uses this same reference.
        final CustomBean currentBean = CustomBean.getCurrentBean();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Any open instance of this dialog is dismissed first, so that a new jump does
                    // not stack a second dialog.
                    MyDialogClearInfo.dialogDismiss();
                    MyDialogClearInfo.Builder builder = new MyDialogClearInfo.Builder(context);
                    builder.setDeleteType(1);
                    builder.setPositiveButton(context.getString(R.string.system_weight_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();

                                    // Keep works only while the Bluetooth listener exists and
                                    // reports a connection. Otherwise a toast is shown and the
                                    // dialog stays open, because dismiss runs only in the else
                                    // branch.
                                    if (btMessageListener == null || !btMessageListener.getConnectState()) {
                                        UToast.ShowShort(context, context.getResources().getString(R.string.clock_please));
                                    } else {

                                        // Storage runs on the pool so the click handler returns at
                                        // once, and every failure inside is caught and printed.
                                        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The condition is tested on the values captured in
                                                    // the ModelMeasureBean, with the current user's
                                                    // unclamped age.
                                                    if (mBean.getFat() > 0 && currentBean.getAge() >= 18 && currentBean.getAge() <= 80 && mBean.getJrl() > 20) {
                                                        ProviderFatDao.insert(context, String.valueOf(currentBean.getUid()), String.valueOf(mBean.getWeight()),
                                                                String.valueOf(mBean.getFat()), String.valueOf(mBean.getSf()), String.valueOf(mBean.getJcdx()),
                                                                String.valueOf(mBean.getRzzf()), String.valueOf(mBean.getJrl()), String.valueOf(mBean.getGl()),
                                                                String.valueOf(mBean.getBmi()), String.valueOf(mBean.getPhysicalAge()), "", String.valueOf(mBean.getSex()),
                                                                String.valueOf(mBean.getScour()), String.valueOf(mBean.getDbz()), mBean.getTime(), mBean.getBmiValueText(),
                                                                mBean.getFatValue(), mBean.getSfValue(), mBean.getJcdxValue(), mBean.getRzzfValue(), mBean.getMuscleValue(), mBean.getBoneValue(), mBean.getBmiValueText(), mBean.getDbzValueText(), "1");
                                                    } else {
                                                        ProviderFatDao.insert(context, String.valueOf(currentBean.getUid()), String.valueOf(mBean.getWeight()), "0.0",
                                                                "0.0", "0.0", "0.0", "0.0", "0.0", String.valueOf(mBean.getBmi()), String.valueOf(mBean.getPhysicalAge()), "", String.valueOf(mBean.getSex()), "0.0", "0.0",
                                                                mBean.getTime(), mBean.getBmiValueText(),
                                                                mBean.getFatValue(), mBean.getSfValue(), mBean.getJcdxValue(), mBean.getRzzfValue(), mBean.getMuscleValue(), mBean.getBoneValue(), mBean.getBmiValueText(), mBean.getDbzValueText(), "1");
                                                    }

                                                    // The profile takes the confirmed weight and its
                                                    // resistance (getZk) together with the rest of the
                                                    // current user data.
                                                    CustomBean.setModeUserInfo(currentBean.getUid(), currentBean.getHuId(), currentBean.getNike(), String.valueOf(currentBean.getHeight()),
                                                            String.valueOf(mBean.getWeight()), mBean.getZk(), mBean.getSex(), currentBean.getAge(), currentBean.getBirthday(), currentBean.getIcon(),
                                                            currentBean.getTarget(), currentBean.getTargetTime(), currentBean.getRegistTime());

                                                    ProviderUserDao.checkOrProvider(context, currentBean.getNike(), String.valueOf(currentBean.getHeight()), String.valueOf(mBean.getWeight()),
                                                            String.valueOf(mBean.getZk()), currentBean.getBirthday(), String.valueOf(mBean.getSex()),
                                                            currentBean.getIcon(), "", "", currentBean.getUid(), null, "1");

                                                    if (currentBean.getHuId() != null) {
                                                        String id = querySysMeasureId(currentBean);

                                                        if (!id.equals("-1")) {
                                                            pullData(context, id, mBean.getWeight(), mBean.getFat(), mBean.getTime());
                                                        }
                                                    }
                                                    if (ApplicationHelper.instance.officeDataHelp.timeOutCallBack != null) {
                                                        ApplicationHelper.instance.officeDataHelp.timeOutCallBack.getNormalMeasureValue();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // The dialog closes as soon as the work is queued, before
                                        // the insert finishes.
                                        dialog.dismiss();
                                    }
                                }
                            });

                    builder.setNegativeButton(context.getString(R.string.system_clear_cancl),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog: the measurement is not
                                    // stored, though the current bean already holds the new
                                    // weight.
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Marks as '2' every fat_data row whose fat_time equals time exactly, for every user, since
     * there is no user filter. This removes those rows from querySysHisData.
     */
    public static void updateFlag(String time) {
        ProviderFatOpenHelper sqlHelper = ProviderFatOpenHelper.getHelper();
        synchronized (sqlHelper) {
            SQLiteDatabase db = sqlHelper.getReadableDatabase(PP.p());
            String ss = "UPDATE fat_data SET is_synchronous = '2' where fat_time="
                    + time;
            ContentValues values = new ContentValues();
            values.put("is_synchronous", "2");
            // The time is passed as a bound argument of update, so it must match the stored text
            // exactly.
            db.update("fat_data", values, "fat_time=?", new String[]{time});
        }
    }

    /**
     * Queues a single ProviderFatDao.insert on the activity's UI thread and returns at once.
     * Callers cannot tell when or whether the insert ran, because failures are only printed. A
     * null activity throws before anything is queued.
     */
    public static void insertData(final Activity activity, final Context context, final String uid, final String weight, final String fat, final String sf,
                                  final String jcdx, final String rzzf, final String jrl, final String gl, final String bmi,
                                  final String physicalAge, final String scour, final String dbz,
                                  final String sex, final String bmiValueText, final String fatValue, final String sfValue,
                                  final String jcdxValue, final String rzzfValue, final String muscleValue, final String boneValue, final String dbzValue,
                                  final String time, final String flag) {
        // The insert runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ProviderFatDao.insert(context, uid, weight, fat, sf, jcdx,
                            rzzf, jrl, gl, String.valueOf(bmi), physicalAge, "",
                            String.valueOf(sex), scour, dbz, time, bmiValueText, fatValue, sfValue,
                            jcdxValue, rzzfValue, muscleValue, boneValue, bmiValueText, dbzValue, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 新华 bmi 体测报告标签效验 , 注bmi保留一位小数点计算
    public static float getBmi(float weight, float userHeight) {
        // Height is in centimetres, so the square is divided by 10000 to get square metres. A
        // height of 0 makes the result infinite, and Math.round then saturates at
        // Integer.MAX_VALUE, so a huge value comes back instead of an error.
        float bmi = weight / (userHeight * userHeight / 10000);
        // Rounds to one decimal: 22.857 × 10 = 228.57, which rounds to 229, and 229 / 10 gives
        // 22.9. The division is done in float so the fraction is kept.
        return (float) Math.round(bmi * 10) / 10;
    }

    // 0,1,2,3 肥胖，偏胖，正常，偏瘦
    public static int weightcXinHChinaLevel(Context context, float bmi) {
        int weightValue = -1;
        if (bmi >= 28.0) {
            weightValue = 0;
        } else if (bmi >= 24.0 && bmi < 28.0) {
            weightValue = 1;
        } else if (bmi >= 18.5 && bmi < 24) {
            weightValue = 2;
        } else if (bmi < 18.5) {
            weightValue = 3;
        }
        return weightValue;
    }

    /**
     * Same codes as weightcXinHChinaLevel with cut-offs 18.5, 25 and 30. For example, 27 gives 1
     * here but 0 there.
     */
    public static int weightXinHWTOLevel(Context context, float bmi) {
        // As in the other BMI grader, only NaN leaves the -1 in place.
        int weightValue = -1;
        if (bmi >= 30) {
            weightValue = 0;
        } else if (bmi >= 25 && bmi < 30) {
            weightValue = 1;
        } else if (bmi >= 18.5 && bmi < 25) {
            weightValue = 2;
        } else if (bmi < 18.5) {
            weightValue = 3;
        }
        return weightValue;
    }

    // 按性别和年龄判断体脂率等级
    public static int fatXinHLevel(Context context, int userSex, float fats, float age) {
        int fatValue;
        if (userSex == 0) {
            // Age is a float here, so 39.5 falls in the 40 to 59 group; callers pass whole clamped
            // ages from 18 to 80, so all three groups can be reached.
            if (age <= 39) {
                if (fats >= 26.0f) {
                    fatValue = 0;
                } else if (fats >= 21.0f && fats < 26.0f) {
                    fatValue = 1;
                } else if (fats >= 10.0f && fats < 21.0f) {
                    fatValue = 2;
                } else {
                    fatValue = 3;
                }
            } else if (age > 39.0f && age <= 59.0f) {
                if (fats >= 27.0f) {
                    fatValue = 0;
                } else if (fats >= 22.0f && fats < 27.0f) {
                    fatValue = 1;
                } else if (fats >= 11.0f && fats < 22.0f) {
                    fatValue = 2;
                } else {
                    fatValue = 3;
                }
            } else {
                if (fats >= 29.0f) {
                    fatValue = 0;
                } else if (fats >= 24.0f && fats < 29.0f) {
                    fatValue = 1;
                } else if (fats >= 13.0f && fats < 24.0f) {
                    fatValue = 2;
                } else {
                    fatValue = 3;
                }
            }
        } else {
            if (age <= 39.0f) {
                if (fats >= 39.0f) {
                    fatValue = 0;
                } else if (fats >= 34.0f && fats < 39.0f) {
                    fatValue = 1;
                } else if (fats >= 20.0f && fats < 34.0f) {
                    fatValue = 2;
                } else {
                    fatValue = 3;
                }
            } else if (age > 39.0f && age <= 59.0f) {
                if (fats >= 40.0f) {
                    fatValue = 0;
                } else if (fats >= 35.0f && fats < 40.0f) {
                    fatValue = 1;
                } else if (fats >= 21.0f && fats < 35.0f) {
                    fatValue = 2;
                } else {
                    fatValue = 3;
                }
            } else {
                if (fats >= 41.0f) {
                    fatValue = 0;
                } else if (fats >= 36.0f && fats < 41.0f) {
                    fatValue = 1;
                } else if (fats >= 22.0f && fats < 36.0f) {
                    fatValue = 2;
                } else {
                    fatValue = 3;
                }
            }
        }
        return fatValue;
    }

    /**
     * Codes run from low to high, the reverse of fatXinHLevel: 0 is below the band, 1 is within it
     * (bounds included), and 2 is above it. For example, sex 0, 172 cm and jrl 50 fall in the 49.4
     * to 59.4 band and give 1. A NaN jrl reaches the last branch and gives 2.
     */
    public static int jrlXinHLevel(Context context, int sex, float height, float jrl) {
        int level;
        if (sex == 0) {
            if (height < 160) {
                if (jrl < 38.5) {
                    level = 0;
                } else if (jrl >= 38.5 && jrl <= 46.5) {
                    level = 1;
                } else {
                    level = 2;
                }
            } else if (height >= 160 && height < 170) {
                if (jrl < 44.0) {
                    level = 0;
                } else if (jrl >= 44.0 && jrl <= 52.4) {
                    level = 1;
                } else {
                    level = 2;
                }
            } else {
                if (jrl < 49.4) {
                    level = 0;
                } else if (jrl >= 49.4 && jrl <= 59.4) {
                    level = 1;
                } else {
                    level = 2;
                }
            }
        } else {
            if (height < 150) {
                if (jrl < 21.9) {
                    level = 0;
                } else if (jrl >= 21.9 && jrl <= 34.7) {
                    level = 1;
                } else {
                    level = 2;
                }
            } else if (height >= 150 && height < 160) {
                if (jrl < 32.9) {
                    level = 0;
                } else if (jrl >= 32.9 && jrl <= 37.5) {
                    level = 1;
                } else {
                    level = 2;
                }
            } else {
                if (jrl < 36.5) {
                    level = 0;
                } else if (jrl >= 36.5 && jrl <= 42.5) {
                    level = 1;
                } else {
                    level = 2;
                }
            }
        }
        return level;
    }

    /**
     * The reference value depends on sex and weight band, and the normal range is that value ±15%.
     * For example, sex 0 at 70 kg gives a reference of 2.9, a range of 2.465 to 3.335, and gl 3.0
     * gives 1. Only NaN keeps -1.
     */
    public static int glXinHLevel(Context context, float gl, int userSex, float weight) {
        float normal;
        int boneValue = -1;
        if (userSex == 0) { // 男性
            if (weight < 60) {
                normal = 2.5f;
            } else if (weight >= 60 && weight < 75) {
                normal = 2.9f;
            } else {
                normal = 3.2f;
            }
        } else {
            if (weight < 45) {
                normal = 1.8f;
            } else if (weight >= 45 && weight < 60) {
                normal = 2.2f;
            } else {
                normal = 2.5f;
            }
        }

        // The float products set the bounds, so a value exactly on a bound can fall on either side
        // through float rounding.
        float high = normal * 1.15f;
        float low = normal * 0.85f;

        if (gl < low) {
            boneValue = 0;
        } else if (gl >= low && gl <= high) {
            boneValue = 1;
        } else if (gl > high) {
            boneValue = 2;
        }

        return boneValue;
    }

    // 男性：50~65女性：45~60
    public static int sfXinHLevel(Context context, float userSex, float sf) {
        int level;
        if (userSex == 0) {
            if (sf < 50.0f) {
                level = 0;
            } else if (sf >= 50 && sf <= 65) {
                level = 1;
            } else {
                level = 2;
            }
        } else {
            if (sf < 45.0f) {
                level = 0;
            } else if (sf >= 45.0f && sf <= 60.0f) {
                level = 1;
            } else {
                level = 2;
            }
        }
        return level;
    }

    // 0,1,2,3
    public static int rzzfXinHLevel(Context context, float rzzf) {
        int level;
        if (rzzf <= 4.5) {
            level = 0;
        } else if (rzzf >= 5.0f && rzzf <= 9.5f) {
            level = 1;
        } else if (rzzf >= 10.0f && rzzf <= 14.5f) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

    /**
     * The reference depends on sex code and age group, and the normal range is that value ±10%.
     * Note the order: above the range is 0, within is 1, and below is 2. For example, sex 0 at age
     * 35 gives a reference of 1500 and a range of 1350 to 1650, so 1400 gives 1 and 1700 gives 0.
     */
    public static int jcdxXinHLevel(Context context, int jcdx, float userSex, float userWeight, float userHeight, float age) {
        float normal;

        if (userSex == 0.0f) {
            if (age <= 29.0f) {
                normal = 1550.0f;
            } else if (age > 29.0f && age <= 49.0f) {
                normal = 1500.0f;
            } else if (age > 49.0f && age <= 69.0f) {
                normal = 1350.0f;
            } else {
                normal = 1220.0f;
            }
        } else {
            if (age <= 29.0f) {
                normal = 1210.0f;
            } else if (age > 29.0f && age <= 49.0f) {
                normal = 1170.0f;
            } else if (age > 49.0f && age <= 69.0f) {
                normal = 1110.0f;
            } else {
                normal = 1010.0f;
            }
        }

        // jcdx comes in as an int, because callers truncate the float from the algorithm, so a
        // fraction never decides the band.
        float high = normal * 1.1f;
        float low = normal * 0.9f;

        int level;

        if (jcdx > high) {
            level = 0;
        } else if (jcdx >= low && jcdx <= high) {
            level = 1;
        } else {
            level = 2;
        }
        return level;
    }

    // 0 偏低 1 正常 2 偏高
    public static int dbzXinHLevel(Context context, float physicalAge) {
        int ageValue;
        if (physicalAge < 16.0f) {
            ageValue = 0;
        } else if (physicalAge >= 16 && physicalAge <= 20.0f) {
            ageValue = 1;
        } else {
            ageValue = 2;
        }
        return ageValue;
    }

    // 千克转换为占体重的百分比，最大100
    public static float dbzKgToPer(float dbz, float weight) {
        float per = dbz / weight * 100;
        float preF = (float) Math.round(per * 10) / 10;
        // The cap keeps a value larger than the weight from producing a percentage above 100.
        preF = Math.min(preF, 100f);
        return preF;
    }

    /**
     * Does nothing when the handler is null, so pool queries can run without a receiver.
     * Message.obtain reuses pooled messages, and the Handler delivers the message on its own
     * looper thread, which is how pool results reach the UI.
     */
    private static void onGotData(final Handler mHandler, final int what, final int arg1, final Object data) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

}
