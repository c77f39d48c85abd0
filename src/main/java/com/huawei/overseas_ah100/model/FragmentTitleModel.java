/*
 * Pairs a title View with a BaseFragment as plain references. The two-argument constructor takes
 * the View first; the no-argument one leaves both null for the setters.
 */
package com.huawei.overseas_ah100.model;

import android.view.View;

import com.huawei.overseas_ah100.ui.fragment.BaseFragment;

public class FragmentTitleModel
{
    private BaseFragment mFragment;

    private View mTitle;

    public FragmentTitleModel()
    {
    }

    public FragmentTitleModel(View mTitle, BaseFragment mFragment)
    {
        this.mTitle = mTitle;
        this.mFragment = mFragment;
    }

    public View getmTitle()
    {
        return mTitle;
    }

    public void setmTitle(View mTitle)
    {
        this.mTitle = mTitle;
    }

    public BaseFragment getmFragment()
    {
        return mFragment;
    }

    public void setmFragment(BaseFragment mFragment)
    {
        this.mFragment = mFragment;
    }
}
