/*
 * Month summary page. initViews shows the month label and sets the monthly titles, and initData
 * queries with the month pattern. loadViews shows the stored averages and changes, converting the
 * averages to pounds when the unit is not KG, and labels the period with the localized short month
 * name.
 */
package com.huawei.overseas_ah100.ui.pager.dateChange;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.TrendDBUtil;

/**
 * 描述：按月统计页面
 */
public class MonthPager extends BasePager {
    private Context context;//App Context

    public MonthPager(Context context) {
        super(context);
        this.context = context;
        mDateType = DateType.MONTH;
    }

    @Override
    public void initViews() {
        tvDate = (TextView) mRootView.findViewById(R.id.tv_trend_month);
        tvDate.setVisibility(View.VISIBLE);

        //表格名称
        tvWeightName.setText(getResString(R.string.history_month_weightAverage));
        tvFatName.setText(getResString(R.string.history_month_fatAverage));
        tvMuscleName.setText(getResString(R.string.history_month_mousicAverage));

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
            // The unit is read from the BodyInfo, which the handler copied from this pager's unit;
            // only the averages are converted to pounds.
            if (!WeightUnit.KG.toString().equals(mTrendInfo.getUnit())) {
                unitStr = getResString(R.string.user_info_weight_unit_ft);
                weightAverage = UnitChange.kgToLb(weightAverage);
                muscleAverage = UnitChange.kgToLb(muscleAverage);
            }
            SpecialText.showSpan(tvWeightAverage,weightAverage, unitStr);
            SpecialText.showSpan(tvMuscleAverage,muscleAverage, unitStr);
            SpecialText.showSpan(tvWeightChange,weightChange, unitStr);
            SpecialText.showSpan(tvMuscleChange,muscleChange, unitStr);
            tvFatAverage.setText(NumberFormatter.formatPercentLocale(1, mTrendInfo.getFatAverage()));
            tvFatChange.setText(NumberFormatter.formatPercentLocale(1, mTrendInfo.getFatChange()));
            String month = mTrendInfo.getDate();
            if(month!=null){
                // The date is expected as "YYYY-MM". The second part is the month number, so "03"
                // gives monthArray[2].
                String[] dayArr = month.split("-");
                if(dayArr.length>1){
                    try {
                        // A month that fails to parse, or falls outside the array (including 0),
                        // throws. The exception is caught and the previous label stays.
                        int monthInt = Integer.parseInt(dayArr[1]);
                        if(monthArray!=null&&monthArray.length>0){
                            tvDate.setText(monthArray[monthInt-1]);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

}
