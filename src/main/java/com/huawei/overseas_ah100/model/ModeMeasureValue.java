/*
 * Holds eleven display strings for one measurement, all starting empty. getMeasureBean hands out
 * one shared instance created on its first call, while the public constructor still allows
 * separate ones. clearValue returns whichever instance it is called on to the all-empty state.
 */
package com.huawei.overseas_ah100.model;

public class ModeMeasureValue
{

    private String tagScore = "";
    private String tagAge = "";
    private String tagWeight = "";
    private String tagFat = "";
    private String tagSf = "";
    private String tagRzzf = "";
    private String tagJcdx = "";
    private String tagJrl = "";
    private String tagGl = "";
    private String tagDbz = "";
    private String tagBmi = "";
    /**
     * Null until getMeasureBean first runs. After that, the method returns this same object, so
     * every caller using it reads and writes the same strings.
     */
    private static ModeMeasureValue mBean;

    /**
     * Objects made here are separate from the shared one; writing to them does not change what
     * getMeasureBean returns.
     */
    public ModeMeasureValue()
    {
    }

    public String getTagScore()
    {
        return tagScore;
    }

    public void setTagScore(String tagScore)
    {
        this.tagScore = tagScore;
    }

    public String getTagAge()
    {
        return tagAge;
    }

    public void setTagAge(String tagAge)
    {
        this.tagAge = tagAge;
    }

    public String getTagWeight()
    {
        return tagWeight;
    }

    public void setTagWeight(String tagWeight)
    {
        this.tagWeight = tagWeight;
    }

    public String getTagFat()
    {
        return tagFat;
    }

    public void setTagFat(String tagFat)
    {
        this.tagFat = tagFat;
    }

    public String getTagSf()
    {
        return tagSf;
    }

    public void setTagSf(String tagSf)
    {
        this.tagSf = tagSf;
    }

    public String getTagRzzf()
    {
        return tagRzzf;
    }

    public void setTagRzzf(String tagRzzf)
    {
        this.tagRzzf = tagRzzf;
    }

    public String getTagJcdx()
    {
        return tagJcdx;
    }

    public void setTagJcdx(String tagJcdx)
    {
        this.tagJcdx = tagJcdx;
    }

    public String getTagJrl()
    {
        return tagJrl;
    }

    public void setTagJrl(String tagJrl)
    {
        this.tagJrl = tagJrl;
    }

    public String getTagGl()
    {
        return tagGl;
    }

    public void setTagGl(String tagGl)
    {
        this.tagGl = tagGl;
    }

    public String getTagDbz()
    {
        return tagDbz;
    }

    public void setTagDbz(String tagDbz)
    {
        this.tagDbz = tagDbz;
    }

    public String getTagBmi()
    {
        return tagBmi;
    }

    public void setTagBmi(String tagBmi)
    {
        this.tagBmi = tagBmi;
    }

    public static ModeMeasureValue getMeasureBean()
    {
        if (mBean == null)
        {
            mBean = new ModeMeasureValue();
        }
        return mBean;
    }

    /**
     * Resets this object's own fields rather than mBean, unlike clearMode in ModePattren. It
     * covers all eleven strings, so afterwards the object matches a newly constructed one.
     */
    public void clearValue()
    {
        tagWeight = "";
        tagFat = "";
        tagSf = "";
        tagRzzf = "";
        tagJcdx = "";
        tagJrl = "";
        tagGl = "";
        tagDbz = "";
        tagBmi = "";
        tagScore = "";
        tagAge = "";
    }
}
