/*
 * Shows the static help layout; all three setup hooks are empty, so no views are looked up and no
 * listeners attached.
 */
package com.huawei.overseas_ah100.ui.activity;

import com.huawei.overseas_ah100.R;

public class ActivitySystemHelp extends BaseFragmentActivity {

    @Override
    protected int initLayout() {
        return R.layout.view_system_help;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
    }
}
