package com.huawei.overseas_ah100.ui.fragment;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.GuidePagerAdapter;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.ui.activity.BaseFragmentActivity;
import com.huawei.overseas_ah100.ui.pager.curve.BaseCurvePager;
import com.huawei.overseas_ah100.ui.pager.curve.FatPager;
import com.huawei.overseas_ah100.ui.pager.curve.MusclePager;
import com.huawei.overseas_ah100.ui.pager.curve.WeightPager;
import com.huawei.overseas_ah100.ui.pager.dateChange.BasePager;
import com.huawei.overseas_ah100.ui.pager.dateChange.DayPager;
import com.huawei.overseas_ah100.ui.pager.dateChange.MonthPager;
import com.huawei.overseas_ah100.util.UtilsFat;

import java.util.ArrayList;
import java.util.List;

/**
 * The trend tab: the averages of the latest day and month, and the weight, fat and muscle curves
 * day by day, for the current user; a user with no measurement sees the empty view.
 */
public class FragmentFatChar extends BaseFragment {

    private BasePager[] datePagers;
    private BaseCurvePager[] curvePagers;
    private View emptyView;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_fat_char;
    }

    @Override
    protected void initView() {
        datePagers = new BasePager[]{new DayPager(mActivity), new MonthPager(mActivity)};
        curvePagers = new BaseCurvePager[]{new WeightPager(mActivity), new FatPager(mActivity), new MusclePager(mActivity)};
        List<View> dateViews = new ArrayList<View>();
        for (BasePager pager : datePagers) {
            dateViews.add(pager.mRootView);
        }
        List<View> curveViews = new ArrayList<View>();
        for (BaseCurvePager pager : curvePagers) {
            curveViews.add(pager.mRootView);
        }
        ((ViewPager) mLayout.findViewById(R.id.vp_trend_date)).setAdapter(new GuidePagerAdapter(dateViews));
        ((ViewPager) mLayout.findViewById(R.id.vp_trend_curve)).setAdapter(new GuidePagerAdapter(curveViews));
        emptyView = mLayout.findViewById(R.id.tv_trend_empty);
    }

    @Override
    protected void initData() {
        loadTrend();
    }

    @Override
    protected void initBind() {
    }

    @Override
    protected void loadViewsOnDBDataChanged() {
        loadTrend();
    }

    @Override
    public void getChangeHistory() {
        loadTrend();
    }

    private void loadTrend() {
        SharedPreferences preferences = mActivity.getSharedPreferences(BaseFragmentActivity.PREFERENCES, 0x8000);
        String userId = preferences.getString("login_id", "-1");
        String unit = preferences.getString("unit", WeightUnit.KG.toString());
        emptyView.setVisibility(UtilsFat.queryHistoryWeight(userId) == 0 ? View.VISIBLE : View.GONE);
        for (BasePager pager : datePagers) {
            pager.initData(userId, unit);
        }
        for (BaseCurvePager pager : curvePagers) {
            pager.initData(userId, DateType.DAY, unit);
        }
    }
}
