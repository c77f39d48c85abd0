/*
 * Weight curve page. It runs the same query flow as the other curve pages and also reads the
 * user's target weight from the current CustomBean. The target is converted to the display unit
 * and stored in mTarget, so the next CurveInfo update carries it.
 */
package com.huawei.overseas_ah100.ui.pager.curve;

import android.content.Context;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.model.CurveType;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.util.TrendDBUtil;
import com.huawei.overseas_ah100.util.UtilsText;

/**
 * 描述：体重曲线页面
 */
public class WeightPager extends BaseCurvePager {

    public WeightPager(Context context) {
        super(context);
        mCurveType = CurveType.WEIGHT;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(String userId, DateType dateType, String unit) {
        this.userId = userId;
        this.unit = unit;
        mDateType = dateType;
        TrendDBUtil.queryBodyInfoByCurveType(userId, getSqlField(mCurveType), getSqlLogic(dateType), unit, curveHandler);

        CustomBean customBean = CustomBean.getCurrentBean();
        // With no current bean, mTarget keeps its earlier value, which is -1 before any target has
        // been set.
        if(customBean== null){return;}
        float target = customBean.getTarget();
        // A target of zero or less is stored as -1, meaning no target line.
        if (target > 0) {
            mTarget = target;
        } else {
            mTarget = -1;
        }
        // only a set target is converted to the display unit
        if (target > 0) {
            // Any unit other than the literal "kg" converts the target to pounds. Otherwise the kg
            // value is formatted through aData and parsed back to a float.
            if (!"kg".equals(unit)) {
                mTarget = UtilsText.originalKgTolbOneNum(target);
            } else {
                mTarget = Float.parseFloat(UtilsText.aData(target));
            }
        }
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
