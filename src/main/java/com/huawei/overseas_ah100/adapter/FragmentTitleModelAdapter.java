/*
 * Switches fragments held in FragmentTitleModel entries inside one container view, keeping at most
 * one fragment and its title view shown. setBindViewParent must run first to supply the activity,
 * its support FragmentManager and the container id; until then showFragmentByIndex returns null.
 * curFragment and curTitle record what is showing, so the next switch can hide them.
 */
package com.huawei.overseas_ah100.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.huawei.overseas_ah100.model.FragmentTitleModel;
import com.huawei.overseas_ah100.ui.fragment.BaseFragment;

import java.util.List;

public class FragmentTitleModelAdapter {
    private static final int ON_DB_DATA_CHANGED = 1001;
    private FragmentActivity mActivity;
    private List<FragmentTitleModel> models;

    private BaseFragment curFragment;
    private View curTitle;

    private FragmentManager fm;
    /**
     * -1 means no container has been bound yet, and showFragmentByIndex does nothing while it
     * holds this value.
     */
    private int parentId = -1;

    public FragmentTitleModelAdapter(List<FragmentTitleModel> models) {
        this.models = models;
    }

    public List<FragmentTitleModel> getModels() {
        return models;
    }

    public void setBindViewParent(FragmentActivity activity, int parentId) {

        this.mActivity = activity;
        this.parentId = parentId;
        this.fm = mActivity.getSupportFragmentManager();

    }

    public void setOnTitleClickListener() {

    }

    public FragmentTitleModel showFragmentByIndex(int index) {
        if (mActivity == null || parentId == -1) {
            return null;
        }

        // Only the upper bound is checked here, so the index must not be negative when it reaches
        // models.get.
        if (models == null || index > models.size() - 1) {
            return null;
        }

        if (fm == null) {
            return null;
        }

        FragmentTransaction ft = fm.beginTransaction();
        FragmentTitleModel modelView = models.get(index);

        if (modelView == null) {
            return null;
        }

        View titleView = modelView.getmTitle();
        final BaseFragment fragment = modelView.getmFragment();
        if (fragment == null) {
            return modelView;
        }
        // Selecting the fragment already shown returns early, so it is not hidden and shown again.
        if (fragment.equals(curFragment)) {
            return modelView;
        }
        // On first display the fragment is added with its index as the tag, such as "2"; later
        // displays only toggle its visibility.
        if (!fragment.isAdded()) {
            ft.add(parentId, fragment, "" + index);
        }

        if (curFragment != null) {
            ft.hide(curFragment);
        }

        ft.show(fragment);

        if (curTitle != null) {
            curTitle.setVisibility(View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        curTitle = titleView;
        curFragment = fragment;
        // Lets the switch go through even after the activity has saved its state, at the cost of
        // the change being lost if that state is restored.
        ft.commitAllowingStateLoss();

        // Registered on each switch, so the fragment calls its own onDBDataChanged every time it
        // resumes.
        fragment.setOnFragmentResumeListener(new BaseFragment.OnFragmentResumeListener() {
            @Override
            public void OnFragmentResume() {
                fragment.onDBDataChanged();
            }
        });
        return modelView;

    }

    public BaseFragment getCurFragment() {
        return curFragment;
    }
}
