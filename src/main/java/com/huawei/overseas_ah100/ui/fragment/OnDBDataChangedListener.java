package com.huawei.overseas_ah100.ui.fragment;

/**
 * Told when the measurements stored for the user have changed.
 */
public interface OnDBDataChangedListener {

    void onDBDataChanged();
}
