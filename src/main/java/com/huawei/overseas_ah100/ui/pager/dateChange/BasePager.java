/*
 * Shows a period summary with the average and the change for weight, fat and muscle. The
 * constructor inflates the layout, finds the twelve value and name views, then calls the subclass
 * initViews, which binds tvDate and sets the titles. A subclass initData starts a query with its
 * date pattern. TrendHandler stores the returned BodyInfo in mTrendInfo, with the unit and a
 * period label attached, then calls loadViews. A no-data message clears mTrendInfo, so the base
 * loadViews shows zeros.
 */
package com.huawei.overseas_ah100.ui.pager.dateChange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.BodyInfo;
import com.huawei.overseas_ah100.model.BodyTrend;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.TrendDBUtil;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.view.ViewFontTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Class：BasePager
 */
public abstract class BasePager {
    public static final String TAG = "BasePager";

    /**
     * Date patterns handed to the query, picked by getSqlLogic in the order day, week, month,
     * year.
     */
    private static final String[] sqlLogic = {"%Y:%m:%d","%Y-%W", "%Y-%m","%Y"};

    //App Context
    public Context mContext;
    public DateType mDateType;
    public View mRootView;
    //Weight,Fat,Muscle Average
    protected ViewFontTextView tvWeightAverage, tvFatAverage, tvMuscleAverage;
    //Change data
    protected ViewFontTextView tvWeightChange, tvFatChange, tvMuscleChange;
    //Weight,Fat,Muscle name
    protected TextView tvWeightName, tvFatName, tvMuscleName;
    //Change data name
    protected TextView tvWeightChangeName, tvFatChangeName, tvMuscleChangeName;
    //Day,Week,Month,Year
    protected TextView tvDate;
    protected String unit;
    protected String userId;
    /**
     * Set by TrendHandler; when null, loadViews shows zero values.
     */
    protected BodyInfo mTrendInfo;
    protected LayoutInflater lf;
    //Handler
    protected Handler queryHandler = new TrendHandler(this);
    /**
     * Short month names for the configuration locale, index 0 being the first month; MonthPager
     * indexes it with month number minus one.
     */
    protected String[] monthArray;
    /**
     * monthArray is filled before initView, so the subclass initViews runs with it ready. Subclass
     * constructors assign mDateType only after this returns.
     */
    public BasePager(Context context) {
        this.mContext = context;
        lf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        monthArray = SpecialText.getShortMonths(context.getResources().getConfiguration().locale);
        initView();
    }

    private void initView() {
        // All shared views are found before initViews, so subclasses can set the names and bind
        // tvDate.
        mRootView = lf.inflate(R.layout.view_char_one, null);

        //各种Average
        tvWeightAverage = (ViewFontTextView) mRootView.findViewById(R.id.mHistoryWeightAverageOne_tv);
        tvFatAverage = (ViewFontTextView) mRootView.findViewById(R.id.mHistoryFatAverageOne_tv);
        tvMuscleAverage = (ViewFontTextView) mRootView.findViewById(R.id.mHistoryMousicAverageOne_tv);
        //各种Change变化量
        tvWeightChange = (ViewFontTextView) mRootView.findViewById(R.id.historyWeightChangeValueOne_tv);
        tvFatChange = (ViewFontTextView) mRootView.findViewById(R.id.historyFatChangeValueOne_tv);
        tvMuscleChange = (ViewFontTextView) mRootView.findViewById(R.id.historyMuscleChangeValueOne_tv);

        tvWeightName = (TextView) mRootView.findViewById(R.id.tv_weight_name);
        tvFatName = (TextView) mRootView.findViewById(R.id.tv_fat_name);
        tvMuscleName = (TextView) mRootView.findViewById(R.id.tv_muscle_name);

        tvWeightChangeName = (TextView) mRootView.findViewById(R.id.tv_change_in_weight_name);
        tvFatChangeName = (TextView) mRootView.findViewById(R.id.tv_change_in_fat_name);
        tvMuscleChangeName = (TextView) mRootView.findViewById(R.id.tv_change_in_muscle_name);

        initViews();
    }

    public abstract void initViews();

    //具体页面的组装界面
    public abstract void initData(String userId, String unit);

    /**
     * 加载数据
     */
    public void loadViews() {
        // Placeholder rendering: every value shows zero in the current unit and the date label is
        // cleared. A null unit does not equal KG, so it gets the pound label.
        String unitStr = getResString(R.string.user_info_weight_unit);
        if (!WeightUnit.KG.toString().equals(unit)) {
            unitStr = getResString(R.string.user_info_weight_unit_ft);
        }
        SpecialText.showSpan(tvWeightAverage,0.0F, unitStr);
        SpecialText.showSpan(tvMuscleAverage,0.0F, unitStr);
        SpecialText.showSpan(tvWeightChange,0.0F, unitStr);
        SpecialText.showSpan(tvMuscleChange,0.0F, unitStr);
        // Fat figures are formatted as percentages with one decimal place.
        tvFatAverage.setText(NumberFormatter.formatPercentLocale(1, 0.0));//0.0%
        tvFatChange.setText(NumberFormatter.formatPercentLocale(1, 0.0));//0.0%
        tvDate.setText("");
    }

    public String getResString(int id) {
        return mContext.getResources().getString(id);
    }

    public String format(float data) {
        return String.valueOf(UtilsText.saveOneNum(data));
    }

    //Output by date type SQL statement segmentation
    protected String getSqlLogic(DateType dateType) {
        // A date type not matched below leaves the empty string.
        String logic = "";
        switch (dateType) {
            case DAY:
                logic = sqlLogic[0];
                break;

            case WEEK:
                logic = sqlLogic[1];
                break;

            case MONTH:
                logic = sqlLogic[2];
                break;

            case YEAR:
                logic = sqlLogic[3];
                break;

            default:
                break;
        }
        return logic;
    }

    @SuppressLint("HandlerLeak")
    private class TrendHandler extends Handler {
        private WeakReference<BasePager> wr;

        public TrendHandler(BasePager basePager) {
            wr = new WeakReference<>(basePager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasePager pager = wr.get();
            // Only DATE_TYPE messages are handled; any other message causes no redraw.
            if (msg.what == TrendDBUtil.DATE_TYPE) {
                if (msg.arg1 == TrendDBUtil.ON_GOT_DATA) {
                    BodyTrend mTrendObje = (BodyTrend) msg.obj;
                    if (null != mTrendObje) {
                        // The BodyInfo replaces the previous one. The pager's current unit is
                        // copied into it, and the period label is derived from the measure dates.
                        pager.mTrendInfo = mTrendObje.getBodyInfo();
                        if(mTrendInfo!=null){
                            mTrendInfo.setUnit(pager.unit);
                            List<String> dates = mTrendObje.getMeasureDates();
                            if(dates!=null&&!dates.isEmpty()){
                                // For WEEK the label is the number of measure dates, so four dates
                                // give "4".
                                if(DateType.WEEK==pager.mDateType){
                                    mTrendInfo.setDate(dates.size()+"");
                                }else if(DateType.YEAR==pager.mDateType){
                                    // For YEAR the first date must parse as an integer and is
                                    // localized, with a trailing period for Hungarian. If it
                                    // fails, the exception is caught and no date is set.
                                    try {
                                        String date = SpecialText.numberLocale(mContext,Integer.parseInt(dates.get(0)));
                                        if("hu".equals(LanguageSwitcher.getCurLanguage(mContext))) {
                                            date = new StringBuffer(date).append(".").toString();
                                        }
                                        mTrendInfo.setDate(date);
                                    } catch (Exception e) {

                                    }
                                }else{
                                    // DAY and MONTH keep the first date as returned, and the
                                    // subclass reformats it in loadViews.
                                    mTrendInfo.setDate(dates.get(0));
                                }
                            }
                        }
                    }
                } else {
                    // A failed or empty query clears the info, so loadViews falls back to the zero
                    // display.
                    pager.mTrendInfo = null;
                }
                // The redraw runs after both branches, and also after a data message with a null
                // object.
                pager.loadViews();
            }
        }
    }

}
