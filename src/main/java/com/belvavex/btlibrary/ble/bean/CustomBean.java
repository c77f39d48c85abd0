/*
 * Holds one shared, mutable user profile for the whole process. setModeUserInfo overwrites most of
 * its fields from profile data, the setters change single fields, and clearData resets it.
 * WeightDataHandle.sendUserInfo reads btId, height, weight, impedance, sex and age from whichever
 * bean it is given to build the scale's user frame. setModeUserInfo leaves btId, imgUrl and
 * isLoginPattren untouched, so they keep whatever value they had before.
 */
package com.belvavex.btlibrary.ble.bean;

import android.graphics.Bitmap;

/**
 * The current user, one for the whole process; setModeUserInfo and clearData change it in place.
 */
public class CustomBean {

    /**
     * Created once when the class loads and never replaced, so every caller of getCurrentBean
     * shares this one object and sees the others' changes.
     */
    private static final CustomBean currentBean = new CustomBean();

    /**
     * Starts at -1, and clearData puts it back to -1.
     */
    private int uid = -1;
    private String huId;
    private String btId;
    private String nike;
    private int height;
    private float weight;
    private float impedance;
    private int sex;
    private int age;
    private String birthday;
    private Bitmap icon;
    private String imgUrl;
    private float target;
    private String targetTime;
    private String registTime;
    private boolean isLoginPattren;

    /**
     * An instance made here is separate from the shared one that getCurrentBean returns.
     */
    public CustomBean() {
    }

    public static CustomBean getCurrentBean() {
        return currentBean;
    }

    /**
     * Fills the current user. Height is whole centimetres and weight kilograms, both as text;
     * null or unreadable text leaves 0.
     */
    public static void setModeUserInfo(int uid, String huId, String nike, String height, String weight,
                                       float impedance, int sex, int age, String birthday, Bitmap icon,
                                       float target, String targetTime, String registTime) {
        CustomBean bean = currentBean;
        bean.uid = uid;
        bean.huId = huId;
        bean.nike = nike;
        // Truncated to whole centimetres: "175.8" parses to 175.8 and is stored as 175.
        bean.height = (int) parse(height);
        bean.weight = parse(weight);
        bean.impedance = impedance;
        bean.sex = sex;
        bean.age = age;
        bean.birthday = birthday;
        // The bitmap is kept by reference, not copied.
        bean.icon = icon;
        bean.target = target;
        bean.targetTime = targetTime;
        bean.registTime = registTime;
    }

    /**
     * Returns 0 for null, where Float.parseFloat throws NullPointerException, and for unreadable
     * text such as "abc", where it throws NumberFormatException.
     */
    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Resets every field, btId included, to its starting value on this same object, so anyone
     * holding the shared bean sees the cleared data at once.
     */
    public void clearData() {
        uid = -1;
        huId = null;
        btId = null;
        nike = null;
        height = 0;
        weight = 0;
        impedance = 0;
        sex = 0;
        age = 0;
        birthday = null;
        icon = null;
        imgUrl = null;
        target = 0;
        targetTime = null;
        registTime = null;
        isLoginPattren = false;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getHuId() {
        return huId;
    }

    public void setHuId(String huId) {
        this.huId = huId;
    }

    public String getBtId() {
        return btId;
    }

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getImpedance() {
        return impedance;
    }

    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setIsLoginPattren(boolean isLoginPattren) {
        this.isLoginPattren = isLoginPattren;
    }
}
