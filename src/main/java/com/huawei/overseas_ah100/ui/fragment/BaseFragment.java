/*
 * Base class for fragments. onCreateView inflates the subclass layout, sets mActivity and
 * mContext, and only then calls initView, initData and initBind in that order. The many
 * measurement, history and click callback interfaces get empty defaults, so subclasses override
 * only what they use. A FragmentHandler delivers two events on its looper: a resume event, sent
 * from onResume and from onHiddenChanged when the fragment is shown, fires a one-shot
 * OnFragmentResumeListener; a database change event calls loadViewsOnDBDataChanged. onDestroy
 * drops any pending events.
 */
package com.huawei.overseas_ah100.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.overseas_ah100.interfaces.HistyryChageCallBack;
import com.huawei.overseas_ah100.interfaces.MeasureModelCall;
import com.huawei.overseas_ah100.interfaces.MeasureResultFace;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;

import java.lang.ref.WeakReference;

/**
 * 功能描述:Fragment 的基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemSelectedListener, MeasureResultFace, HistyryChageCallBack, MeasureModelCall,
        OnDBDataChangedListener {
    public static final String TAG = "BaseFragment";
    // 当前的context
    public Context mContext;
    protected MeasureHomePageCallBack mCallBack;
    // 该fragment布局
    public View mLayout;
    protected Activity mActivity;
    protected OnMeasureFinishedListener onFinishedListener;
    protected ShowOtherFragmentTool mShowFragmentTool;
    protected OnNewDateChangedListener newDateChangedListener;

    private static final int ON_RESUME = 1000;
    private static final int ON_DB_DATA_CHANGED = 1001;
    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment, and that is where both events are handled.
     */
    private Handler mHandler = new FragmentHandler(this);
    private OnFragmentResumeListener onResumeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root view's layout_* attributes from XML are not
        // resolved against the container.
        mLayout = inflater.inflate(layoutResID(), null);
        mActivity = getActivity();
        // The application context is kept instead of the activity, so mContext stays valid beyond
        // the activity's life.
        mContext = mActivity.getApplicationContext();
        initView();
        initData();
        initBind();
        return mLayout;
    }
    public void setOnNewDateChangedListener(OnNewDateChangedListener newDateChangedListener) {
            this.newDateChangedListener = newDateChangedListener;
    }
    public void setMeasureHomePageCallBack(MeasureHomePageCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setShowOtherFragmentTool(ShowOtherFragmentTool tool) {
        mShowFragmentTool = tool;
    }

    // *********子类根据需求重写****************
    public void onReceiveDataFromExternal(Object data) {
    }

    // ********************测量监听********************
    // 测量监听
    public interface OnMeasureFinishedListener {
        public void onMeasureFinished(FatResultBean resultBean);
    }

    public void setOnMeasureFinishedListener(OnMeasureFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    // ********************fragment是否已显示监听********************
    public interface OnFragmentResumeListener {
        public void OnFragmentResume();
    }

    // fragment启动监听
    public void setOnFragmentResumeListener(OnFragmentResumeListener onResumeListener) {
        this.onResumeListener = onResumeListener;
    }

    public interface MeasureHomePageCallBack {
        public void getSaid();
    }

    public interface ShowOtherFragmentTool {
        public void showOtherFragment(int index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当Fragment显示的时候通知监听
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = ON_RESUME;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued resume and data-change messages so that they are not handled after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume again, so becoming visible sends the
        // same resume event directly.
        if (!hidden) {
            // 当Fragment显示的时候通知监听
            Message msg = Message.obtain();
            msg.what = ON_RESUME;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /*****************
     * 获取屏幕宽高
     * type: 1 为屏幕宽度
     * type: 2 为屏幕高度
     *****************************/
    public int getDisplayMetrics(int type) {
        // Both branches fill a fresh DisplayMetrics from the default display, and getActivity()
        // must be non-null at that point; any type other than 1 or 2, for example 3, returns 0.
        if (type == 1) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            return metric.widthPixels; // 屏幕宽度（像素）
        } else if (type == 2) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            return metric.heightPixels; // 屏幕高度（像素）
        }
        return 0;
    }

    // **********************测量回调**********************
    @Override
    public void getFat(float weight, float zk, float fat, CsAlgoBuilderEx csAlgoBuilderEx, String unit, ProviderFatOpenHelper mProviderFatOpenHelper) {
    }

    @Override
    public void getFatError() {

    }

    @Override
    public void checkMeasure() {

    }

    @Override
    public void getUserId(boolean isLoginPattren, String userid, ProviderFatOpenHelper mProviderFatOpenHelper, String unit) {

    }

    @Override
    public void getSaid() {

    }

    @Override
    public void getMeasure() {

    }

    @Override
    public void getBleError() {

    }

    @Override
    public void getDisnncondr() {

    }

    @Override
    public void getUserBean(CustomBean bean, boolean isLoginPattren) {

    }

    @Override
    public void getChangeHistory() {
    }

    /**
     * The four abstract init hooks are called once, in declaration order, from onCreateView.
     */
    protected abstract int layoutResID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initBind();


    @Override
    public void onDBDataChanged() {
        // May be called from any thread; the message moves loadViewsOnDBDataChanged onto the
        // handler's looper.
        Message msg = Message.obtain();
        msg.what = ON_DB_DATA_CHANGED;
        mHandler.sendMessage(msg);
        Thread.currentThread().toString();
    }

    // 加载界面数据
    protected abstract void loadViewsOnDBDataChanged();


    /**
     * Holds the fragment only through a WeakReference.
     */
    private class FragmentHandler extends Handler {
        private WeakReference<BaseFragment> wr;

        public FragmentHandler(BaseFragment baseFragment) {
            wr = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = wr.get();
            switch (msg.what) {
                case ON_RESUME:
                    // The listener is cleared after its first call, so it fires on one resume only
                    // and must be set again to hear a later one.
                    if (fragment.onResumeListener != null) {
                        fragment.onResumeListener.OnFragmentResume();
                        fragment.onResumeListener = null;
                    }
                    break;
                case ON_DB_DATA_CHANGED:
                    fragment.loadViewsOnDBDataChanged();
                    break;
            }
        }
    }

    public interface OnNewDateChangedListener {
        public void onNewDateChanged(String newDate,Object o);
    }
}
