/*
 * A mutable bean for one family member, covering its identifiers, name, body measures, sex, age
 * and birthday, icon, target and registration time. Fields are filled one by one through setters.
 * isRelevance turns the hUid text into a 0 or 1 flag.
 */
package com.huawei.overseas_ah100.model;

import android.graphics.Bitmap;

/**
 * A family member as stored in user_data; id -1 marks the "add" cell of the family grid.
 */
public class UserInfo {

    /**
     * id and uid are separate ints. Because id -1 is kept for the add cell, a real member needs
     * some other id.
     */
    private int id;
    private int uid;
    private String hUid;
    private String btId;
    private String nike;
    private int height;
    private float weight;
    private float impedance;
    private int sex;
    private int age;
    private String birthday;
    private Bitmap icon;
    private float target;
    private String targetTime;
    private String registTime;
    private String imgUrl;

    public UserInfo() {
    }

    /**
     * Used for the add cell: only id is set, numeric fields stay 0 and strings stay null.
     */
    public UserInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String gethUid() {
        return hUid;
    }

    public String getBtId() {
        return btId;
    }

    public String getNike() {
        return nike;
    }

    public int getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public float getImpedance() {
        return impedance;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Age and birthday are stored separately; setting one does not update the other.
     */
    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public float getTarget() {
        return target;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public String getRegistTime() {
        return registTime;
    }

    /**
     * imgUrl has no setter, and nothing in this class assigns it, so this returns null.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void sethUid(String hUid) {
        this.hUid = hUid;
    }

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    /**
     * @return 1 when the member is linked to an account, else 0
     */
    public int isRelevance() {
        // A null or empty hUid both count as unlinked and give 0; any other text gives 1.
        return hUid == null || hUid.isEmpty() ? 0 : 1;
    }

}
