package com.huawei.overseas_ah100.ui.activity;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.sqlite.ProviderControversyDao;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;

import java.util.Map;

/**
 * Administration of the scale and the app. "adminType" "3" clears the data: the scale forgets its
 * users and their records, and the app deletes its members, their measurements and the offline
 * records in doubt. The bound scale stays bound.
 */
public class ActivityUpdataApp extends BaseFragmentActivity {

    /** the adminType that clears the data */
    public static final String CLEAR_DATA = "3";

    /** the user numbers the app hands out */
    private static final int MAX_USER_ID = 255;

    @Override
    protected int initLayout() {
        return R.layout.view_updata_app;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setTitleTextView(getString(R.string.user_setting_device_tite));
        if (CLEAR_DATA.equals(getIntent().getStringExtra("adminType"))) {
            clearData();
        }
        finish();
    }

    @Override
    protected void bindEvent() {
    }

    private void clearData() {
        if (weightDataHandle != null) {
            weightDataHandle.sendClearUsers();
        }
        for (int uid = 1; uid <= MAX_USER_ID; uid++) {
            ProviderUserDao.deleteUserById(uid);
            ProviderFatDao.deleteIdToFatData(String.valueOf(uid));
            for (Map<String, String> row : ProviderControversyDao.queryByUser(String.valueOf(uid))) {
                ProviderControversyDao.deleteItemData(this, row.get("_id"));
            }
        }
        CustomBean.getCurrentBean().clearData();
        pullDataEditor("login_id", "-1");
        pullDataEditor("user_id", "");
        UToast.ShowShort(this, getString(R.string.admin_clear_success));
    }
}
