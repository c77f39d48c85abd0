/*
 * Lists the logged-in user's stored measurement history grouped by date, loading roughly ten
 * records per page. onResume queries the date list and then, through the thread pool and the UI
 * thread, shows either the empty message or the first page. getHistoryNew appends one group per
 * date to secondList, which the adapter shares, and advances dateIndex. Scrolling to rest loads
 * the next page, while a REFE_DATA broadcast or a new fat measurement resets paging through
 * normalData and reloads from the first date. dateList must be filled by onResume before
 * normalData or getHistoryNew run.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.AdapterHistoryData;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.util.UtilsFat;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryData extends BaseFragmentActivity {

    /** tag */
    private static final String TAG = "ActivityHistoryData";

    public static final String REFE_DATA = "refe_data";

    public static final String NO_HISTORY_DATA = "no_history_data";

    // 第一层
    private List<String> firstList = new ArrayList<String>();

    // 第二层
    private List<List<ModeHistoryData>> secondList = new ArrayList<List<ModeHistoryData>>();

    /**
     * Holds the records of the date currently being read in getHistoryNew; each record is copied
     * into a fresh per-date list before that list joins secondList.
     */
    private List<ModeHistoryData> list = new ArrayList<ModeHistoryData>();

    private ListView lv_historyData;

    private AdapterHistoryData mAdapterHistoryData;

    private boolean isReleList = true;

    private LinearLayout ll_historyData;

    /** 用于显示没有储存数据(暂无数据) */
    private TextView tv_historyData;

    // 用户id
    private String userId = null;

    // 当前显示日期集合标志
    private int dateIndex = 0;

    // 是否有下一页
    private boolean isNext = false;

    // 进度条
    private TextView mPb;

    private RelativeLayout rl_historyData_groud;

    @Override
    protected int initLayout() {
        return R.layout.view_history_data;
    }

    @Override
    protected void initView() {

        // 初始化listview视图
        lv_historyData = (ListView) findViewById(R.id.lv_historyData);

        // 初始化linearlayout，用于显示数据
        ll_historyData = (LinearLayout) findViewById(R.id.ll_historyData);

        // 初始化textview，用于显示没有数据
        tv_historyData = (TextView) findViewById(R.id.tv_historyData);

        // 进度初始化
        mPb = (TextView) findViewById(R.id.pb_historyDataProgress);

        // 初始化背景
        rl_historyData_groud = (RelativeLayout) findViewById(R.id.rl_historyData_groud);
    }

    @Override
    protected void initData() {

        setTitleTextView(getResources().getString(R.string.history_title_data));
        setLeftTextViewBackground(R.drawable.view_left);

        // 注册广播，用于取得历史的广播
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(REFE_DATA);
        filter.addAction(NO_HISTORY_DATA);
        // Only broadcasts from senders holding the named permission are delivered; the receiver is
        // unregistered in onDestroy.
        registerReceiver(receiver, filter, "com.huawei.overseas_ah100.revice", null);

        mAdapterHistoryData = new AdapterHistoryData(this);
        userId = getDataEditor("login_id");
        String unit=getDataEditor("unit");

        // A missing unit preference falls back to "kg" in UnitBean.unit. Both branches give the
        // adapter the same secondList object, so later appends from getHistoryNew show up after
        // notifyDataSetChanged.
        if (unit == null) {
            UnitBean.unit = "kg";// 默认
            mAdapterHistoryData.setList(secondList);
            mAdapterHistoryData.setData(secondList, "kg", isNext);
            lv_historyData.setAdapter(mAdapterHistoryData);
        }else{
            UnitBean.unit=unit;
            mAdapterHistoryData.setList(secondList);
            mAdapterHistoryData.setData(secondList, unit, isNext);
            lv_historyData.setAdapter(mAdapterHistoryData);
        }
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 监听滚动条最后加载数据
        lv_historyData.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling stops, another page is requested; getHistoryNew returns at
                // once once every date has been loaded.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    try {
                        isNext = true;
                        getHistoryNew();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    /** 历史数据广播消息 */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // REFE_DATA is not handled inline; it is routed through mHandler as message 1, so the
            // reload runs from that handler's queue.
            if (action.equals(ActivityHistoryData.REFE_DATA)) {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else if (action.equals(ActivityHistoryData.NO_HISTORY_DATA)) {
                tv_historyData.setVisibility(View.VISIBLE);
                ll_historyData.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The date list is read on the calling thread; the pool task only posts back to the UI
        // thread, so every view change and the first page load happen there.
        dateList = UtilsFat.queryHistoryDateList(userId);
        UtilsThreadPoll.addFixedThreadPool(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mPb.setVisibility(View.GONE);
                        rl_historyData_groud.setVisibility(View.VISIBLE);
                        if (dateList.size() < 1) {
                            tv_historyData.setVisibility(View.VISIBLE);
                        } else {
                            ll_historyData.setVisibility(View.VISIBLE);
                            try {
                                getHistoryNew();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

            }
        });
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // This Handler takes the looper of the thread that built the activity, the
                        // UI thread, so runOnUiThread inside normalData runs its block at once.
                        // That re-queries the dates and loads the first page before normalData
                        // returns, and the getHistoryNew call that follows appends the next page.
                        normalData();
                        getHistoryNew();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The user's dates that have stored history; it is filled in onResume, refreshed in
     * normalData, and null until onResume has run.
     */
    private List<String> dateList;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销广播
        unregisterReceiver(receiver);
    }

    /**
     * 此方法用于获取历史数据
     * 
     * @throws Exception
     */
    private void getHistoryNew() throws Exception {

        // Counts only the records loaded in this call, so each page starts again from zero.
        int dataLenTemp = 0;
        if (userId == null) {
            return;
        }

        if (dateIndex < dateList.size()) {

            while (dateIndex < dateList.size()) {

                List<ModeHistoryData> modeList = new ArrayList<ModeHistoryData>();

                // 取得每次显示的日期
                String hisDate = dateList.get(dateIndex);

                // 每个日期下对应的数据
                list = UtilsFat.queryHistoryByDate(userId, hisDate);

                dataLenTemp += list.size();

                // 添加历史数据第一个集合
                firstList.add("");
                for (int j = 0; j < list.size(); j++) {

                    ModeHistoryData data = list.get(j);
                    modeList.add(data);
                }

                // secondList and firstList grow together, with one entry per date.
                secondList.add(modeList);
                // Dates are never split across pages: a page ends after the date that brings the
                // count to 10 or more. With counts 4, 3 and 5, one call loads all three dates (4,
                // 7, 12) and leaves dateIndex at 3, so the next call starts at the fourth date. A
                // date with 15 records forms a page by itself.
                if (dataLenTemp < 10) {
                    dateIndex++;
                } else {
                    dateIndex++;
                    break;
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The unit is read again on every refresh, so a unit change made elsewhere
                    // reaches the adapter; no kg fallback is applied here.
                    String unit=getDataEditor("unit");
                    UnitBean.unit=unit;
                    mAdapterHistoryData.notifyDataSetChanged();
                }
            });

        } else {
            return;
        }
    }

    @Override
    public void onFatMeasureResult(FatResultBean fatResultBean) {
        // A new measurement resets paging and reloads from the first date, as a REFE_DATA
        // broadcast does.
        super.onFatMeasureResult(fatResultBean);
        try {
            normalData();
            getHistoryNew();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于初始化页面
     */
    private void normalData() {
        // Paging restarts at the first date with all three lists emptied; dateList.clear() needs
        // onResume to have filled dateList first.
        isNext = true;
        dateIndex = 0;
        dateList.clear();
        firstList.clear();
        secondList.clear();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When normalData runs off the UI thread, this block is only queued, so the
                // caller's following getHistoryNew finds an empty dateList and returns; the reload
                // then happens here.
                dateList = UtilsFat.queryHistoryDateList(userId);
                if (dateList.size() < 1) {
                    tv_historyData.setVisibility(View.VISIBLE);
                    ll_historyData.setVisibility(View.GONE);
                } else {
                    tv_historyData.setVisibility(View.GONE);
                    ll_historyData.setVisibility(View.VISIBLE);
                    try {
                        getHistoryNew();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
