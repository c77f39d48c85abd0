/*
 * Day summary page. initViews shows the day label and sets the daily titles, and initData queries
 * with the day pattern. loadViews shows the stored averages and changes, converting the averages
 * to pounds when the unit is not KG, and labels the day as "today" or as a date without the year.
 */
package com.huawei.overseas_ah100.ui.pager.dateChange;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.BTDate;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.TrendDBUtil;

/**
 * 描述：按日统计页面
 */
public class DayPager extends BasePager {
    private Context context;//App Context

    public DayPager(Context context) {
        super(context);
        this.context = context;
        // Set after super returns, but before initData, which is where the handler needs it.
        mDateType = DateType.DAY;
    }

    @Override
    public void initViews() {
        tvDate = (TextView) mRootView.findViewById(R.id.tv_trend_day);
        tvDate.setVisibility(View.VISIBLE);

        //表格名称
        tvWeightName.setText(getResString(R.string.history_day_weightAverage));
        tvFatName.setText(getResString(R.string.history_day_fatAverage));
        tvMuscleName.setText(getResString(R.string.history_day_mousicAverage));

    }

    @Override
    public void initData(String userId, String unit) {
        this.userId = userId;
        this.unit = unit;
        TrendDBUtil.queryTrendInfoByLogic(userId, getSqlLogic(mDateType), unit, queryHandler);
    }

    @Override
    public void loadViews() {
        // A null unit defaults to KG, so the base placeholder shows the kg label.
        if (unit == null) {
            unit = WeightUnit.KG.toString();
        }
        if (null == mTrendInfo) {
            super.loadViews();
        } else {
            float weightAverage = mTrendInfo.getWeightAverage();
            float muscleAverage = mTrendInfo.getMuscleAverage();
            float weightChange = mTrendInfo.getWeightChange();
            float muscleChange = mTrendInfo.getMuscleChange();
            String unitStr = getResString(R.string.user_info_weight_unit);
            // The unit is read from the BodyInfo, which the handler copied from this pager's unit
            // when the result arrived.
            if (!WeightUnit.KG.toString().equals(mTrendInfo.getUnit())) {
                unitStr = getResString(R.string.user_info_weight_unit_ft);
                // Only the averages go through kgToLb; the change values are shown as stored.
                weightAverage = UnitChange.kgToLb(weightAverage);
                muscleAverage = UnitChange.kgToLb(muscleAverage);
            }
            SpecialText.showSpan(tvWeightAverage,weightAverage, unitStr);
            SpecialText.showSpan(tvMuscleAverage,muscleAverage, unitStr);
            SpecialText.showSpan(tvWeightChange,weightChange, unitStr);
            SpecialText.showSpan(tvMuscleChange,muscleChange, unitStr);
            tvFatAverage.setText(NumberFormatter.formatPercentLocale(1, mTrendInfo.getFatAverage()));
            tvFatChange.setText(NumberFormatter.formatPercentLocale(1, mTrendInfo.getFatChange()));
            // The query's "y:m:d" key is rewritten to "y-m-d" before the BTDate helpers read it.
            String day = mTrendInfo.getDate().replace(":","-");
            if(BTDate.isToday(day)){
                String curdate = mContext.getResources().getString(R.string.today_logogram);
                tvDate.setText(curdate);
            }else {
                String datetemp = BTDate.getDateWithoutYear(day,mContext.getResources().getConfiguration().locale);
                // A null formatted date leaves the previous label on screen.
                if(datetemp!=null) {
                    tvDate.setText(datetemp);
                }
            }
        }
    }

}
