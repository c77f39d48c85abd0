/*
 * Draws one body-measure curve. The constructor inflates a layout that holds a CurveView, and each
 * subclass starts a database query with a date pattern and a field name. The answer comes back on
 * curveHandler. For a data message, the handler turns the time keys into axis labels, converts the
 * values to the display unit and stores both in mCurveInfo through updateCurveByGotData, then
 * calls loadViews so the subclass redraws. A no-data message clears mCurveInfo, so loadViews falls
 * back to the empty view. Subclasses must set mDateType, unit and mCurveType before the answer
 * arrives, because the handler reads them then.
 */
package com.huawei.overseas_ah100.ui.pager.curve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.BTDate;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.CurveInfo;
import com.huawei.overseas_ah100.model.CurveType;
import com.huawei.overseas_ah100.model.DateType;
import com.huawei.overseas_ah100.model.TrendData;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.TrendDBUtil;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.widget.CurveView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Class：BaseCurvePager
 */
public abstract class BaseCurvePager {
    public static final String TAG = "BaseCurvePager";
    /**
     * Date patterns handed to the query. getSqlLogic picks one per DateType in the order day,
     * week, month, year, so MONTH gives "%Y-%m".
     */
    private static final String[] sqlLogic = {"%Y:%m:%d", "%Y-%W", "%Y-%m", "%Y"};
    /**
     * Field names handed to the query; getSqlField reads entry 0 for WEIGHT and entry 1 for FAT.
     */
    private static final String[] sqlType = {"weight", "fat", "mousic"};
    //App Context
    public Context mContext;
    public DateType mDateType;
    public View mRootView;
    protected CurveView mCurveView;
    protected CurveInfo mCurveInfo;
    protected LayoutInflater lf;
    protected String unit;
    /**
     * -1 means no target. It is copied into CurveInfo on each update, and only WeightPager sets a
     * positive value.
     */
    protected float mTarget = -1;
    protected CurveType mCurveType;
    protected String userId;
    //Handler
    protected Handler curveHandler = new CurveHandler(this);
    /**
     * Short month names for the configuration locale, index 0 being the first month; the MONTH
     * case of updateCurveByGotData looks labels up here.
     */
    private String[] monthArray;

    /**
     * The layout is inflated and mCurveView found before initViews runs, so subclass hooks can use
     * them. Subclass constructors set mCurveType only after this returns, so initViews must not
     * rely on it.
     */
    public BaseCurvePager(Context context) {
        this.mContext = context;
        lf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = lf.inflate(R.layout.pager_curve, null);
        mCurveView = (CurveView) mRootView.findViewById(R.id.cv_curve_pager);
        monthArray = SpecialText.getShortMonths(context.getResources().getConfiguration().locale);
        initViews();
    }

    /**
     * Default rendering is the empty-state view; subclasses override this to draw mCurveInfo when
     * it is set.
     */
    public void loadViews() {
        queryNoDateDataCurve();
    }

    public abstract void initViews();

    public abstract void initData(String userId, DateType dateType, String unit);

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

    //SQL field for the Weight/Fat/Muscle curve
    protected String getSqlField(CurveType curveType) {
        // MUSCLE returns its own literal rather than an array entry; any other type returns the
        // empty string.
        String sqlField = "";
        switch (curveType) {
            case WEIGHT:
                sqlField = sqlType[0];
                break;

            case FAT:
                sqlField = sqlType[1];
                break;

            case MUSCLE:
                sqlField = "jrl";
                break;

            default:
                break;
        }
        return sqlField;
    }

    protected List<String> packDateData(BaseCurvePager pager, List<String> dataList) {
        // Maps each raw time key through getPackDate in order, so the label list keeps the same
        // size and order as the value list.
        List<String> packDateList = new ArrayList<>();
        for (String date : dataList) {
            packDateList.add(getPackDate(pager, date));
        }
        return packDateList;
    }

    /**
     * 组装显示的日期，星期，月份
     *
     * @param pager 基本显示
     * @param date  时间
     * @return 日期、星期或月份的显示文本
     */
    protected String getPackDate(BaseCurvePager pager, String date) {
        // The result depends on mDateType: DAY keys "y:m:d" become "y-m-d", WEEK keys pass
        // through, MONTH keeps what follows the fifth character and YEAR is localized.
        String packDate = "";
        switch (pager.mDateType) {
            case DAY:
                String[] arrayTimes = date.split(":");
                // A DAY key with fewer than three colon-separated parts yields the empty string.
                if (arrayTimes.length > 2) {
                    packDate = arrayTimes[0] + "-" + arrayTimes[1] + "-" + arrayTimes[2];
                }
                break;

            case WEEK:
                packDate = date;
                break;

            case MONTH:
                if (date.length() >= 5) {
                    // For a "YYYY-MM" key this keeps only "MM", which the MONTH case of
                    // updateCurveByGotData later parses as a month number. A key of exactly five
                    // characters gives the empty string.
                    packDate = date.substring(5, date.length());
                }
                break;

            case YEAR:
                // The key must be a plain integer, otherwise parseInt throws. The year is written
                // in the locale's digits, and Hungarian adds a trailing period.
                packDate = SpecialText.numberLocale(mContext, Integer.parseInt(date));
                if("hu".equals(LanguageSwitcher.getCurLanguage(mContext))) {
                    packDate = new StringBuffer(packDate).append(".").toString();
                }
                break;

            default:
                break;
        }
        return packDate;
    }

    /**
     * 根据 Weight 和 FAT 单位(kg和%)转化其他单位
     *
     * @param pager 基本显示
     */
    protected List<String> exchangeValueByUnit(BaseCurvePager pager, List<String> dataList) {
        // Every entry must parse as a float. FAT values are percentages and are only rounded
        // through saveOneNum; weight and muscle stay rounded kg when unit equals KG and otherwise
        // go through kgTolb.
        List<String> values = new ArrayList<>();
        String value;
        for (String data : dataList) {
            if (pager.mCurveType != CurveType.FAT) {
                if (WeightUnit.KG.toString().equals(pager.unit)) {
                    value = String.valueOf(UtilsText.saveOneNum(Float.parseFloat(data)));
                } else {//lb转化
                    value =UtilsText.kgTolb(data);
                }
            } else {
                value = String.valueOf(UtilsText.saveOneNum(Float.parseFloat(data)));
            }
            values.add(value);
        }
        return values;
    }

    /**
     * 根据数据库返回数据更新Curve
     *
     * @param pager 基本显示
     */
    protected void updateCurveByGotData(BaseCurvePager pager, List<String> valueList, List<String> timeList) {
        // A null or empty value list shows the empty view and returns early. The time list is only
        // read after this check.
        if (null == valueList || valueList.isEmpty()) {
            // Cleared, so that loadViews draws no earlier query's curve.
            mCurveInfo = null;
            queryNoDateDataCurve();
            return;
        }
        List<String> xValues = null;
        String week;
        String date;
        String curUnit;
        switch (pager.mDateType) {
            case DAY:
                xValues = new ArrayList<>();
                // If the first key is today, it is removed from timeList (the caller's list is
                // changed) and replaced by the "today" label. All remaining keys, including a
                // first key that is not today, are shown without the year.
                if (BTDate.isToday(timeList.get(0))) {
                    timeList.remove(0);
                    xValues.add(getResString(R.string.today_logogram));
                }
                int size = timeList.size();
                for (int i = 0; i < size; ++i) {
                    String tempDate = timeList.get(i);
                    date = BTDate.getDateWithoutYear(tempDate, mContext.getResources().getConfiguration().locale);
                    xValues.add(date);
                }
                break;

            case WEEK:
                // The week keys themselves are ignored; labels count down from the list size. For
                // three entries the labels use 3, 2 and 1, so the first entry gets the highest
                // number.
                List<String> weekList = new ArrayList<>();
                int countSize = timeList.size();
                for (int i = 0; i < countSize; i++) {
                    String k = SpecialText.numberLocale(mContext, (countSize - i));
                    String res = pager.getResString(R.string.history_di_week);
                    week = String.format(pager.mContext.getResources().getConfiguration().locale, res, k);
                    weekList.add(week);
                }
                xValues = weekList;
                break;

            case MONTH:
                pager.getResString(R.string.user_info_birthday_month);
                int monthSize = timeList.size();
                List<String> monthList = new ArrayList<>();
                // monthStart carries over between iterations. A key that fails to parse or falls
                // outside 1..12 repeats the previous name, or the empty string at the start, so
                // the labels still match the values one to one. For example, "03" gives index 2.
                String monthStart ="";
                for (int i = 0; i < monthSize; i++) {
                    try {
                        int mon = Integer.parseInt(timeList.get(i))-1;
                        if(mon>=0&&mon<monthArray.length) {
                            monthStart = monthArray[mon];
                        }

                    } catch (Exception e) {
                    }
                    monthList.add(monthStart);
                }
                xValues = monthList;
                break;

            case YEAR:
                // YEAR keys were already localized by getPackDate and are used as they are.
                xValues = timeList;
                break;

            default:
                break;
        }
        // The fat curve always uses "%"; the other curves use the unit passed to initData.
        if (pager.mCurveType == CurveType.FAT) {
            curUnit = "%";
        } else {
            curUnit = unit;
        }
        // The first result creates the CurveInfo, and later results update the same object in
        // place.
        if (null == mCurveInfo) {
            mCurveInfo = new CurveInfo(valueList, xValues, curUnit, mTarget);
        } else {
            mCurveInfo.setValues(valueList);
            mCurveInfo.setDates(xValues);
            mCurveInfo.setUnit(curUnit);
            mCurveInfo.setTarget(mTarget);
        }
    }

    /**
     * 处理曲线页面无数据标识
     */
    protected void queryNoDateDataCurve() {
        // Handles the curve page's no-data state by asking the CurveView for its empty view.
        mCurveView.initNullView();
    }

    private void gotDataCurve() {
    }

    @SuppressLint("HandlerLeak")
    private class CurveHandler extends Handler {
        private WeakReference<BaseCurvePager> wr;

        public CurveHandler(BaseCurvePager basePager) {
            wr = new WeakReference<>(basePager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseCurvePager pager = wr.get();
            // Only EXPONENT_TYPE messages are handled; any other message is ignored and causes no
            // redraw.
            if (msg.what == TrendDBUtil.EXPONENT_TYPE) {
                if (msg.arg1 == TrendDBUtil.ON_GOT_DATA) {
                    // An ON_GOT_DATA message with a null object leaves mCurveInfo as it was but
                    // still redraws below.
                    TrendData trendData = (TrendData) msg.obj;
                    if (null != trendData) {
                        // Labels are built before the values are converted. Both come from the
                        // same TrendData, so their positions line up.
                        List<String> dataList = pager.packDateData(pager, trendData.getTimeList());
                        List<String> valueList = pager.exchangeValueByUnit(pager, trendData.getMeasureData());
                        pager.updateCurveByGotData(pager, valueList, dataList);
                    }
                } else {
                    pager.mCurveInfo = null;
                }
                // The redraw runs after both the data branch and the no-data branch.
                pager.loadViews();
            }
        }
    }

}
