package com.huawei.overseas_ah100.ui.fragment;

import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.R;

/**
 * The measure tab: "please step on" while the scale sleeps or is away, "measuring" while it is
 * awake, and who is being measured. The stages are told to the MeasureModelCallBack.
 */
public class FragmentMeasureModel extends BaseFragment {

    public interface MeasureModelCallBack {
        /** waiting for someone to step on */
        void measureOne();

        /** measuring */
        void measureTwo();

        void measureThree();
    }

    private MeasureModelCallBack measureModelCallBack;
    private TextView tvState;
    private TextView tvUser;

    public void setMeasureModelCallBack(MeasureModelCallBack callBack) {
        measureModelCallBack = callBack;
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_measure_model;
    }

    @Override
    protected void initView() {
        tvState = (TextView) mLayout.findViewById(R.id.tv_measure_model_state);
        tvUser = (TextView) mLayout.findViewById(R.id.tv_measure_model_user);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initBind() {
    }

    @Override
    protected void loadViewsOnDBDataChanged() {
    }

    private void showState(final int text) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvState.setText(text);
            }
        });
    }

    @Override
    public void getSaid() {
        showState(R.string.measure_model_title_plase_said);
        if (measureModelCallBack != null) {
            measureModelCallBack.measureOne();
        }
    }

    @Override
    public void getMeasure() {
        showState(R.string.measure_model_title_said_s);
        if (measureModelCallBack != null) {
            measureModelCallBack.measureTwo();
        }
    }

    @Override
    public void getDisnncondr() {
        getSaid();
    }

    @Override
    public void getBleError() {
        getSaid();
    }

    @Override
    public void getUserBean(final CustomBean bean, final boolean isLoginPattren) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvUser.setText(isLoginPattren ? getString(R.string.main_pattren) : bean.getNike());
            }
        });
    }
}
