/*
 * Shared string keys and numeric constants: keys for stored settings, names under which each body
 * measurement is stored, keys for measurement values passed between screens, certification states,
 * broadcast and activity names, share extras, OTA firmware version numbers and file names, and a
 * scale sleep timeout. Most values are compile-time constants, but otaUpdateFilesArr and the byte
 * arrays a to d are public non-final statics, so any code can reassign them at run time.
 */
package com.huawei.overseas_ah100.common;

/**
 * 字段名和参数常量
 */

public class FieldNames {

    //  记录蓝牙地址参数
    public static final String BTID = "bt_id";

    // 照片的数量
    public static final String IMG_COUNT = "img_count";
    // 当前的语言
    public static final String CURRENT_LANGUAGE = "current_language";
    // 从哪个app跳转进来
    public static final String WHICH_APP = "WITCH_APP";

    // 同意隐私协议
    public static final String AGREE_PRIVACY = "AGREE_PRIVACY";
    // 数据库，用户体重
    public static final String DB_WEIGHT = "char_weight";
    // 数据库，用户体脂
    public static final String DB_FAT = "char_fat";
    // 数据库，用户骨量
    public static final String DB_BONE_VOLUME = "char_gl";
    // 数据库，用户蛋白质
    public static final String DB_PROTEIN = "char_dbz";
    // 数据库，基础代谢
    public static final String DB_BASE_METABOLIC_RATE = "char_jcdx";
    // 数据库，用户肌肉量
    public static final String DB_MUSCLE_VOLUME = "char_jrl";
    // 数据库，用户内脏脂肪
    public static final String DB_VISCERAL_FAT = "char_rzzf";
    // 数据库，含水率
    public static final String DB_WATER_RATE = "char_sf";
    // 数据库，用户BMI指数
    public static final String DB_BMI = "char_bmi";
    // 数据库，用户身体分数
    public static final String DB_BODY_SCORE = "char_scour";
    // 数据库，用户身体年龄
    public static final String DB_BODY_AGE = "char_physacil_age";
    // 数据库，测量时间
    public static final String DB_MEASURE_TIME = "fat_time";
    // 测量时间
    public static final String MEASURETIME = "measure_time";
    // 体重参数
    public static final String WEIGHT = "weight";
    // 脂肪参数
    public static final String FAT = "fat";
    // 肌肉参数
    public static final String MUSCLE_VOLUME = "muscle_volume";

    // 测量的时间参数
    public static final String MEASURE_TIME = "measureTime";

    // 认证的标识，首次认证为1,认证失败为2,认证成功为3
    public static final String SHARE_CERTIFICATION_TAG = "share_certification_tag";
    /**
     * The certification type of AppStateSendAuxiliary, and the values stored under SHARE_CERTIFICATION_TAG.
     */
    public static final int FIRST_CERTIFICATION = 1;
    public static final int FAILURE_CERTIFICATION = 2;
    public static final int SUCCESSFUL_CERTIFICATION = 3;
    // 广播action
    public static final String OVERSEAS_AH100_REVICE = "com.huawei.overseas_ah100.revice";
    // 别处跳转到活动的意图
    public static final String ActivityLogo = "com.huawei.overseas_ah100.ui.activity.ActivityLogo";
    public static final String ActivityWelcome = "com.huawei.overseas_ah100.ui.activity.ActivityWelcome";
    public static final String ActivityTerms = "com.huawei.overseas_ah100.ui.activity.ActivityTerms";
    public static final String ActivityBindMyDevice = "ActivityBindMyDevice";
    public static final String ActivityTermsContent = "com.huawei.overseas_ah100.ui.activity.ActivityTrenmContent";
    // 分享
    public static final String SHARE_BITMAP = "shareBitmap";
    public static final String SHARE_IMG_PATH = "shareImgPath";
    public static final String SHARE_BUNDLE = "shareBundle";
    public static final String IS_FIRST_ENTER = "is_first_enter";
    public static final int TARGET_WEIGHT_NORMAL = 50;
    //OTA升级的版本值
    public static final int OTA_SCALE_VERSION = 4096;
    public static final int OTA_BLE_VERSION = 1021;
    // OTA升级文件
    public static String[] otaUpdateFilesArr = new String[]{
            "OTA_SCALE_CH100_V9101_23B9_20170915.bin",
            "OTA_BLE_V1040_20170825.bin"};


    //睡眠时，关闭Ble的倒数设置
    public static final int SCALE_SLEEP_TIMEOUT = 1000;

    // 加密过的字节
    public static byte[] a = {40, 35, 119, 114, 116, 116, 112, 117, 41, 116, 40, 115, 36, 40, 33, 41, 38, 117, 33, 36, 39, 119, 37, 116, 119, 37, 41, 34, 40, 37, 115, 35};
    public static byte[] b = {40, 119, 115, 34, 33, 41, 115, 37, 119, 116, 38, 35, 36, 117, 112, 34, 38, 117, 39, 40, 35, 39, 34, 35, 114, 34, 117, 32, 39, 117, 40, 115};
    public static byte[] c = {40, 35, 119, 114, 116, 116, 112, 117, 41, 116, 40, 115, 36, 40, 33, 41, 38, 117, 33, 36, 39, 119, 37, 116, 119, 37, 41, 34, 40, 37, 115, 35};
    public static byte[] d = {40, 119, 115, 34, 33, 41, 115, 37, 119, 116, 38, 35, 36, 117, 112, 34, 38, 117, 39, 40, 35, 39, 34, 35, 114, 34, 117, 32, 39, 117, 40, 115};


    public static final byte[] D = {34, 70, 114, 116, 41, 124, 120, 35};
    public static final byte[] e = {100, 115, 72, 69, 34};

}
