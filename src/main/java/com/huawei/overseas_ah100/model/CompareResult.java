/*
 * Carries a list of WeightBean entries and a same-time-frame flag, each set on its own and
 * starting as null and false. getChangeList returns the stored list object itself.
 */
package com.huawei.overseas_ah100.model;

import java.util.ArrayList;

/**
 * 对比结果
 */
public class CompareResult
{
    private ArrayList<WeightBean> changeList;
    private boolean isSameTimeFrame;

    public void setChangeList(ArrayList<WeightBean> changeList)
    {
        this.changeList = changeList;
    }

    public void setSameTimeFrame(boolean sameTimeFrame)
    {
        isSameTimeFrame = sameTimeFrame;
    }

    public ArrayList<WeightBean> getChangeList()
    {
        return changeList;
    }

    public boolean isSameTimeFrame(){
        return isSameTimeFrame;
    }

}
