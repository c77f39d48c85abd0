/*
 * Holds one set of measured values in two forms, numbers and matching strings. -1 or "-1" marks a
 * value as absent, and isHaveData flags whether a set is present. The shared instance from
 * getCurrentBean is filled in one call by setPattrenInfo and returned to the absent state by
 * clearMode. Plain setters work on any instance, so a separately constructed object can hold
 * values without touching the shared one.
 */
package com.huawei.overseas_ah100.model;

public class ModePattren
{
    /**
     * -1 is the absent marker for every number here, so a genuine -1 cannot be told from an unset
     * value.
     */
    private float weight = -1;
    private int score = -1;
    private int physicalAge = -1;
    private float fat = -1;
    /**
     * The absent marker for health is the string "-1", not null, so a fresh or cleared object
     * never returns null here.
     */
    private String health = "-1";
    private float sf = -1;
    private float jcdx = -1;
    private float rzzf = -1;
    private float jrl = -1;
    private float gl = -1;
    private float dbz = -1;
    private float bmi = -1;
    /**
     * Starts at -1 like the other numbers; after construction only setZk changes it.
     */
    private float zk = -1;// 脂控
    /**
     * Unlike the other numbers, age starts at 0, not -1, so a new object reports age 0 until
     * setAge or clearMode runs.
     */
    private int age;
    /**
     * The eight string fields parallel the numbers for weight, fat, sf, jcdx, rzzf, jrl, gl and
     * dbz, but nothing links the two forms. Setting a number leaves its string unchanged, so
     * callers must update both to keep them in step. bmi, score, age and physicalAge have no
     * string form.
     */
    private String weightValue = "-1";
    private String fatValue = "-1";
    private String sfValue = "-1";
    private String jcdxValue = "-1";
    private String rzzfValue = "-1";
    private String jrlValue = "-1";
    private String glValue = "-1";
    private String dbzValue = "-1";
    /**
     * Shared instance; it stays null until getCurrentBean is first called.
     */
    private static ModePattren mBean;
    /**
     * Starts false. Only setIsHaveData, clearMode and setPattrenInfo change it; storing values
     * through the other setters does not flip it.
     */
    private boolean isHaveData = false;

    public ModePattren()
    {
    }

    public int getAge()
    {
        return age;
    }

    public void setAge(int age)
    {
        this.age = age;
    }

    public float getZk()
    {
        return zk;
    }

    public void setZk(float zk)
    {
        this.zk = zk;
    }

    public boolean isHaveData()
    {
        return isHaveData;
    }

    public void setIsHaveData(boolean isHaveData)
    {
        this.isHaveData = isHaveData;
    }

    public float getBmi()
    {
        return bmi;
    }

    public void setBmi(float bmi)
    {
        this.bmi = bmi;
    }

    public float getWeight()
    {
        return weight;
    }

    public void setWeight(float weight)
    {
        this.weight = weight;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getPhysicalAge()
    {
        return physicalAge;
    }

    public void setPhysicalAge(int physicalAge)
    {
        this.physicalAge = physicalAge;
    }

    public float getFat()
    {
        return fat;
    }

    public void setFat(float fat)
    {
        this.fat = fat;
    }

    public String getHealth()
    {
        return health;
    }

    public void setHealth(String health)
    {
        this.health = health;
    }

    public float getSf()
    {
        return sf;
    }

    public void setSf(float sf)
    {
        this.sf = sf;
    }

    public float getJcdx()
    {
        return jcdx;
    }

    public void setJcdx(float jcdx)
    {
        this.jcdx = jcdx;
    }

    public float getRzzf()
    {
        return rzzf;
    }

    public void setRzzf(float rzzf)
    {
        this.rzzf = rzzf;
    }

    public float getJrl()
    {
        return jrl;
    }

    public void setJrl(float jrl)
    {
        this.jrl = jrl;
    }

    public float getGl()
    {
        return gl;
    }

    public void setGl(float gl)
    {
        this.gl = gl;
    }

    public float getDbz()
    {
        return dbz;
    }

    public void setDbz(float dbz)
    {
        this.dbz = dbz;
    }

    public String getWeightValue()
    {
        return weightValue;
    }

    public void setWeightValue(String weightValue)
    {
        this.weightValue = weightValue;
    }

    public String getFatValue()
    {
        return fatValue;
    }

    public void setFatValue(String fatValue)
    {
        this.fatValue = fatValue;
    }

    public String getSfValue()
    {
        return sfValue;
    }

    public void setSfValue(String sfValue)
    {
        this.sfValue = sfValue;
    }

    public String getJcdxValue()
    {
        return jcdxValue;
    }

    public void setJcdxValue(String jcdxValue)
    {
        this.jcdxValue = jcdxValue;
    }

    public String getRzzfValue()
    {
        return rzzfValue;
    }

    public void setRzzfValue(String rzzfValue)
    {
        this.rzzfValue = rzzfValue;
    }

    public String getJrlValue()
    {
        return jrlValue;
    }

    public void setJrlValue(String jrlValue)
    {
        this.jrlValue = jrlValue;
    }

    public String getGlValue()
    {
        return glValue;
    }

    public void setGlValue(String glValue)
    {
        this.glValue = glValue;
    }

    public String getDbzValue()
    {
        return dbzValue;
    }

    public void setDbzValue(String dbzValue)
    {
        this.dbzValue = dbzValue;
    }

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call. Values written by setPattrenInfo are therefore visible to any caller that fetches the
     * object here.
     */
    public static ModePattren getCurrentBean()
    {
        if (mBean == null)
        {
            mBean = new ModePattren();
        }
        return mBean;
    }

    /**
     * Works on the shared instance whichever object it is called on, so getCurrentBean must have run
     * first. Afterwards every field except zk holds -1 or "-1", including age.
     */
    public void clearMode(){
        mBean.setIsHaveData(false);
        // age is reset to -1 here although it starts at 0, so a cleared object differs from a
        // fresh one in age.
        mBean.setAge(-1);
        mBean.setWeight(-1);
        mBean.setFat(-1);
        mBean.setSf(-1);
        mBean.setJcdx(-1);
        mBean.setRzzf(-1);
        mBean.setJrl(-1);
        mBean.setGl(-1);
        mBean.setDbz(-1);
        mBean.setBmi(-1);
        mBean.setWeightValue("-1");
        mBean.setFatValue("-1");
        mBean.setSfValue("-1");
        mBean.setJcdxValue("-1");
        mBean.setRzzfValue("-1");
        mBean.setJrlValue("-1");
        mBean.setGlValue("-1");
        mBean.setDbzValue("-1");

        mBean.setScore(-1);
        mBean.setPhysicalAge(-1);
        mBean.setHealth("-1");
    }

    /**
     * 赋值
     * @param isHaveData
     * @param weight
     * @param fat
     * @param sf
     * @param jcdx
     * @param rzzf
     * @param jrl
     * @param gl
     * @param dbz
     * @param bmi
     * @param weightValue
     * @param fatValue
     * @param sfValue
     * @param jcdxValue
     * @param rzzfValue
     * @param jrlValue
     * @param glValue
     * @param dbzValue
     * @param score
     * @param physicalAge
     * @param health
     */
    public static void setPattrenInfo(boolean isHaveData,float weight,
                                       float fat,float sf,
                                       float jcdx,float rzzf,float jrl,
                                       float gl,float dbz,float bmi,String weightValue,
                                       String fatValue,String sfValue,
                                       String jcdxValue,String rzzfValue,
                                       String jrlValue,String glValue,String dbzValue,
                                       int score,int physicalAge,String health)
    {
        // Static, and writes only the shared instance, so getCurrentBean must have run first.
        // Arguments come as nine floats, then eight strings, in fixed order, so misplaced
        // arguments of the same type still compile. age and zk keep their previous values.
        mBean.setIsHaveData(isHaveData);
        // Arguments are stored as given with no range check. Passing -1 or "-1" for any of them
        // marks that value absent even while isHaveData is true.
        mBean.setWeight(weight);
        mBean.setFat(fat);
        mBean.setSf(sf);
        mBean.setJcdx(jcdx);
        mBean.setRzzf(rzzf);
        mBean.setJrl(jrl);
        mBean.setGl(gl);
        mBean.setDbz(dbz);
        mBean.setBmi(bmi);
        mBean.setWeightValue(weightValue);
        mBean.setFatValue(fatValue);
        mBean.setSfValue(sfValue);
        mBean.setJcdxValue(jcdxValue);
        mBean.setRzzfValue(rzzfValue);
        mBean.setJrlValue(jrlValue);
        mBean.setGlValue(glValue);
        mBean.setDbzValue(dbzValue);

        // score and physicalAge are the two int arguments near the end. health, the last argument,
        // is stored as is, including null.
        mBean.setScore(score);
        mBean.setPhysicalAge(physicalAge);
        mBean.setHealth(health);

    }
}
