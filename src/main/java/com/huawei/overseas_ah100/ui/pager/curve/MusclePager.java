/*
 * Muscle curve page. The constructor fixes the type to MUSCLE, initData records the user, unit and
 * date type and then starts the query whose answer reaches curveHandler, and loadViews draws the
 * stored CurveInfo or falls back to the empty view.
 */
package com.huawei.overseas_ah100.ui.pager.curve;

import android.content.Context;

import com.huawei.overseas_ah100.model.CurveType;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.util.TrendDBUtil;

/**
 * 描述：肌肉曲线页面
 */
public class MusclePager extends BaseCurvePager {

    public MusclePager(Context context) {
        super(context);
        mCurveType = CurveType.MUSCLE;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(String userId, DateType dateType, String unit) {
        // These fields are assigned before the query because the handler reads mDateType and unit
        // when the answer arrives.
        this.userId = userId;
        this.unit = unit;
        mDateType = dateType;
        TrendDBUtil.queryBodyInfoByCurveType(userId, getSqlField(mCurveType), getSqlLogic(dateType), unit, curveHandler);
    }

    @Override
    public void loadViews() {
        if (null == mCurveInfo) {
            super.loadViews();
        } else {
            mCurveView.updateView(mCurveInfo);
        }
    }

}
