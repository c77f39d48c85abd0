/*
 * Lists up to five alarm clocks read from a connected device through WeightDataHandle and counts
 * down to the nearest enabled alarm. initData starts a 6-second timeout and asks for alarm number
 * 0. Each onGotAlarm reply asks for the next number until five replies have arrived; then the list
 * is shown, sorted and handed to AdapterClock, and the timeout is cancelled. Create, modify and
 * delete results come back through onActivityResult, and switch toggles are sent to the device
 * with isClockSent awaiting onSetClockAck. MainHandler redraws the countdown once a second from
 * curClock, which updateClockView recomputes whenever the list changes.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.AdapterClock;
import com.huawei.overseas_ah100.model.CutdowmTime;
import com.huawei.overseas_ah100.model.ModeClock;
import com.huawei.overseas_ah100.model.NowClock;
import com.huawei.overseas_ah100.util.CutdownUtil;
import com.huawei.overseas_ah100.util.SpecialText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityClock extends BaseFragmentActivity {
    private static final String TAG = "ActivityClock";
    /**
     * Static flag raised when a switch toggle is sent, so only the acknowledgement of that write
     * shows a toast and recomputes the countdown.
     */
    public static boolean isClockSent = false;

    private ListView mClockList_lv;// 闹钟列表

    private TextView iv_clock_no; // 无闹钟

    private RelativeLayout rl_clock_yes;

    private LinearLayout ll_pb_clockProgress;

    private ImageView clockAdd;

    private TextView clockDay_one;

    private TextView clockDay_two;

    private TextView clockHour_one;

    private TextView clockHour_two;

    private TextView clockMinth_one;

    private TextView clockMinth_two;

    private View clockBottom_yiny;

    private AdapterClock mAdapterClock;

    /**
     * Nearest upcoming alarm that the countdown targets; null means no enabled repeating alarm,
     * and the handler then ignores ticks.
     */
    private NowClock curClock;

    /**
     * Last target passed to onHasClocks, compared in updateClockView to decide whether the tick
     * chain restarts.
     */
    private NowClock preClock;

    /**
     * When true, the next tick only records its seconds value as a baseline instead of comparing
     * it.
     */
    private boolean isHelpSecs = true;

    /**
     * Seconds value of the previous tick, used to detect a jump in the remaining time.
     */
    private int helpSecs;

    private int helpMinute;

    private int nowSecs;

    private int nowMinute;

    private int nowDay;

    private int nowHour;

    private int helpHour;

    private int helpDay;

    private boolean isMinuteAddOne = true;

    private boolean isJudge = true;

    private static final int REFRESH_CUTDOWN = 1;

    private static final int REFRESH_CLOCK = 2;

    public List<ModeClock> clockList = new ArrayList<>();

    public static int CREATE_CLOCK_CODE = 1;

    public static int MODIFY_CLOCK_CODE = 2;

    public static int DELETE_CLOCK_CODE = 3;

    public static boolean isLanClock = false;

    /**
     * Number of replies received in the current read pass; it is reset by the reply for alarm 0
     * and ends the pass at 4.
     */
    private int numClock = 0;

    private boolean firstNumClock = false;

    private static final int REFRESH_INTERVAL = 1000;

    /**
     * Alarm numbers the device reported as empty; passed to the create screen, shrunk on create
     * and grown on delete.
     */
    private List<Integer> noList = new ArrayList<>();// 无闹钟编号集合

    /**
     * Request code for the create screen; results are told apart by result code, not by this
     * value.
     */
    private int MAIN_CREATE_USER_CLOCK = 1;// 创建用户闹钟标识

    private WeightDataHandle weightDataHandle;

    /**
     * Alarm numbers already turned into list entries during this read pass, so a repeated reply is
     * not added twice.
     */
    private String noCache = "";// 用来记录所有的闹钟编号

    private Handler mHandler = new MainHandler(this);

    /**
     * Runs the countdown ticks (REFRESH_CUTDOWN) and the read timeout (REFRESH_CLOCK); it reads
     * and writes the activity's fields directly.
     */
    private class MainHandler extends Handler {
        private WeakReference<ActivityClock> wr;

        public MainHandler(ActivityClock activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick recomputes the remaining time from curClock instead of decrementing, so
            // the display stays tied to the clock.
            if (msg.what == REFRESH_CUTDOWN) {
                if (curClock != null) {
                    CutdowmTime cutdowmTime = CutdownUtil.doCutdown(curClock);
                    int day = cutdowmTime.getDays();
                    int hour = cutdowmTime.getHours();
                    int minute = cutdowmTime.getMinutes();
                    int secs = cutdowmTime.getSecs();

                    boolean isRefeTime = false;

                    // Example: baseline 30, next tick 29, difference 1, so 29 becomes the
                    // baseline; 30 then 26 differs by 4 and counts as a jump.
                    if (isHelpSecs) {
                        isHelpSecs = false;
                        helpSecs = secs;
                    } else {
                        if (Math.abs(helpSecs - secs) > 1) {
                            isRefeTime = true;
                        } else {
                            helpSecs = secs;
                        }
                    }

                    // Reaching zero or jumping stops this chain, because no repost happens here;
                    // updateClockView starts a new chain against a freshly computed target.
                    if ((day == 0 && hour == 0 && minute == 0 && secs == 0) || isRefeTime) {
                        isHelpSecs = true;// 等于零要刷新闹钟了，要重新比较本地时间
                        // With an empty list nothing is recomputed, so the ticks stop until the
                        // list changes.
                        if (clockList.size() >= 1) {
                            isMinuteAddOne = false;
                            updateClockView(clockList);
                        }
                    } else {// 模拟进位
                        // Reposts itself every REFRESH_INTERVAL ms; onHasClocks removes any
                        // pending tick before posting, so only one chain runs.
                        sendEmptyMessageDelayed(REFRESH_CUTDOWN, REFRESH_INTERVAL);
                        // All three branches add one minute whenever seconds remain, rounding the
                        // display up; 1 h 4 min 30 s shows as 01:05.
                        if (minute > 0 && cutdowmTime.getSecs() > 0) {
                            minute++;
                        } else if (cutdowmTime.getSecs() > 0) {
                            minute++;
                        } else if (hour > 0 && minute > 0 && cutdowmTime.getSecs() > 0) {
                            minute++;
                        }

                        // Carries the rounded minute: 0 h 59 min 10 s becomes minute 60, then 0
                        // with hour 1; hour 24 becomes day plus one.
                        if (minute == 60) {
                            minute = 0;
                            hour++;
                            if (hour == 24) {
                                hour = 0;
                                day++;
                            }
                        }

                        // Each value is split into a tens and a units digit, and each digit is
                        // drawn in the device's locale digits.
                        String[] days = getStringFromInt(day);
                        String[] hours = getStringFromInt(hour);
                        String[] minutes = getStringFromInt(minute);
                        clockDay_one.setText(SpecialText.numberLocale(ActivityClock.this, Integer.parseInt(days[0])));
                        clockDay_two.setText(SpecialText.numberLocale(ActivityClock.this, Integer.parseInt(days[1])));
                        clockHour_one.setText(SpecialText.numberLocale(ActivityClock.this, Integer.parseInt(hours[0])));
                        clockHour_two.setText(SpecialText.numberLocale(ActivityClock.this, Integer.parseInt(hours[1])));
                        clockMinth_one.setText(SpecialText.numberLocale(ActivityClock.this, Integer.parseInt(minutes[0])));
                        clockMinth_two.setText(SpecialText.numberLocale(ActivityClock.this, Integer.parseInt(minutes[1])));
                    }
                }
            } else if (msg.what == REFRESH_CLOCK) {
                // Fired by runn when no full read finished within 6 seconds; the screen closes
                // with a timeout toast.
                UToast.ShowShort(ActivityClock.this, getResources().getString(R.string.clock_get_timeout));
                finish();
            }
        }
    }

    /**
     * Read timeout; posted in initData and removed in onGotAlarm once the fifth reply arrives, or
     * in onDestroy.
     */
    private Runnable runn = new Runnable() {
        public void run() {
            Message msg = new Message();
            msg.what = REFRESH_CLOCK;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_clock;
    }

    @Override
    protected void initView() {
        mClockList_lv = (ListView) findViewById(R.id.clockList_lv);
        iv_clock_no = (TextView) findViewById(R.id.iv_clock_no);
        rl_clock_yes = (RelativeLayout) findViewById(R.id.rl_clock_yes);
        clockAdd = (ImageView) findViewById(R.id.clockAdd);
        if(AppConfig.mode == AppConfig.AppMode.AUTO_TEST){
            clockAdd.setVisibility(View.VISIBLE);
        }

        clockDay_one = (TextView) findViewById(R.id.clockDay_one);
        clockDay_two = (TextView) findViewById(R.id.clockDay_two);
        clockHour_one = (TextView) findViewById(R.id.clockHour_one);
        clockHour_two = (TextView) findViewById(R.id.clockHour_two);
        clockMinth_one = (TextView) findViewById(R.id.clockMinth_one);
        clockMinth_two = (TextView) findViewById(R.id.clockMinth_two);
        clockBottom_yiny = findViewById(R.id.clockBottom_yiny);
        ll_pb_clockProgress = (LinearLayout) findViewById(R.id.ll_pb_clockProgress);
    }

    @Override
    protected void initData() {
        setTitleTextView(getResources().getString(R.string.clock_title));
        setLeftTextViewBackground(R.drawable.view_left);

        weightDataHandle = ((ApplicationHelper) getApplicationContext()).getWeightDataHandler();

        final BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();

        // The timeout is posted before the request, so a disconnected device, which gets no
        // request at all, still ends in the timeout.
        mHandler.postDelayed(runn, 6000);

        if (null != btMsgListener) {
            if (btMsgListener.getConnectState()) {
                weightDataHandle.sendGetAlarmClockByNo(0);
            }
        }

        if (mAdapterClock == null) {
            mAdapterClock = new AdapterClock();
        }
        mAdapterClock.setOnItemClickListener(new AdapterClock.onItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // True if any listed alarm has the lan flag; sent as a string together with
                // whether the tapped alarm itself has it.
                boolean isLanClock = false;
                for (ModeClock clock : clockList) {
                    if (clock.isLanClock()) {
                        isLanClock = true;
                        break;
                    }
                }
                ModeClock mode = clockList.get(position);
                boolean isOpenClock = mode.isLanClock();
                Intent intent = new Intent(ActivityClock.this, ActivityClockCreate.class);
                intent.putExtra("clockType", "1");
                intent.putExtra("Clock", mode);
                intent.putExtra("isLanClock", String.valueOf(isLanClock));
                intent.putExtra("isOpenClock", String.valueOf(isOpenClock));
                // Request code 2; the edit screen's outcome is read from the result code in
                // onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
        mAdapterClock.setOnCheckedChangeListener(new AdapterClock.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, int position, boolean isChecked) {
                // The local status changes at once and the full alarm, not only the switch, is
                // written back to the device under the same number.
                ModeClock clock = clockList.get(position);
                clock.setStatus(isChecked);
                AlarmClockBean mBean = new AlarmClockBean();
                mBean.setOnOff(isChecked);
                int[] week = clock.getWeek();
                mBean.setWeekRepeat(week);
                mBean.setNo(clock.getId());
                mBean.setHour(clock.getHour());
                mBean.setMinute(clock.getMinute());
                mBean.setLanClock(clock.isLanClock());
                weightDataHandle.sendSetAlarmClock(mBean);
                // Marks the write so onSetClockAck reacts to its acknowledgement.
                isClockSent = true;
            }
        });
        mClockList_lv.setAdapter(mAdapterClock);
    }

    @Override
    protected void bindEvent() {

        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clockAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five alarms; the add button is also hidden at five in onGotAlarm and
                // onActivityResult.
                if (clockList.size() < 5) {
                    Intent intent = new Intent(mContext, ActivityClockCreate.class);
                    intent.putExtra("clockType", "2");
                    // Here the flag is true only when no existing alarm has the lan flag, the
                    // reverse of the item-click value.
                    boolean isLanClock = true;
                    for (ModeClock clock : clockList) {
                        if (clock.isLanClock()) {
                            isLanClock = false;
                            break;
                        }
                    }
                    intent.putExtra("isLanClock", String.valueOf(isLanClock));
                    // The cast holds because noList is created as an ArrayList.
                    intent.putIntegerArrayListExtra("infoList", (ArrayList<Integer>) noList);
                    startActivityForResult(intent, MAIN_CREATE_USER_CLOCK);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending tick and the read timeout so neither runs against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onGotAlarm(final AlarmClockBean bean) {
        // The reply is handled on the UI thread because it touches views, the list and the
        // adapter.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply for alarm 0 starts a new read pass, so every list and counter from an
                // earlier pass is cleared first.
                if (bean.getNo() == 0) {
                    numClock = 0;
                    noList.clear();
                    firstNumClock = false;
                    clockList.clear();
                    noCache = "";
                }

                // An hour or minute of 255 marks an empty slot; its number goes to noList and no
                // list entry is made.
                if (bean.getHour() == 255 || bean.getMinute() == 255) {
                    noList.add(bean.getNo());
                } else {
                    if (bean.getNo() == 0) {
                        if (!firstNumClock) {
                            // A number already in noCache is skipped, so a repeated reply does not
                            // duplicate the entry.
                            if (noCache.indexOf("" + bean.getNo()) == -1) {
                                noCache += bean.getNo();
                                firstNumClock = true;
                                ModeClock beanClock = new ModeClock();
                                beanClock.setId(bean.getNo());
                                beanClock.setHour(bean.getHour());
                                beanClock.setMinute(bean.getMinute());
                                beanClock.setWeek(bean.getWeekRepeatNum());
                                beanClock.setStatus(bean.isOnOff());
                                beanClock.setIsLanClock(bean.isLanClock());
                                clockList.add(beanClock);
                            }
                        }
                    } else {
                        if (noCache.indexOf("" + bean.getNo()) == -1) {
                            noCache += bean.getNo();
                            ModeClock beanClock = new ModeClock();
                            beanClock.setId(bean.getNo());
                            beanClock.setHour(bean.getHour());
                            beanClock.setMinute(bean.getMinute());
                            beanClock.setWeek(bean.getWeekRepeatNum());
                            beanClock.setStatus(bean.isOnOff());
                            beanClock.setIsLanClock(bean.isLanClock());
                            clockList.add(beanClock);
                        }
                    }
                }

                // Replies one to four each request the next number (1 to 4); the fifth reply, with
                // numClock at 4, ends the pass.
                if (numClock <= 3) {
                    numClock++;
                    weightDataHandle.sendGetAlarmClockByNo(numClock);
                } else {
                    if (clockList.size() >= 5) {
                        clockAdd.setVisibility(View.GONE);
                    } else {
                        clockAdd.setVisibility(View.VISIBLE);
                    }

                    if (clockList.size() >= 1) {
                        updateClockView(clockList);
                        iv_clock_no.setVisibility(View.GONE);
                        rl_clock_yes.setVisibility(View.VISIBLE);
                        mClockList_lv.setVisibility(View.VISIBLE);
                        clockBottom_yiny.setVisibility(View.VISIBLE);
                    } else {
                        iv_clock_no.setVisibility(View.VISIBLE);
                        rl_clock_yes.setVisibility(View.GONE);
                        mClockList_lv.setVisibility(View.GONE);
                    }
                    ll_pb_clockProgress.setVisibility(View.GONE);
                    // Cancelling the timeout here keeps a finished read from closing the screen.
                    mHandler.removeCallbacks(runn);
                    // Sorted after updateClockView, which picks the nearest alarm by time and does
                    // not depend on order.
                    clockList = CutdownUtil.clockSorting(clockList);
                    mAdapterClock.setListData(clockList);
                    mAdapterClock.notifyDataSetChanged();
                }
            }
        });
        if(AppConfig.mode == AppConfig.AppMode.AUTO_TEST){
            clockAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes, not request codes, select the branch; any other code skips the list edit
        // and only refreshes the views.
        if (resultCode == CREATE_CLOCK_CODE) {

            ModeClock beanClock = new ModeClock();
            int addId = data.getIntExtra("no", 0);
            int addHour = data.getIntExtra("hour", 0);
            int addMinth = data.getIntExtra("minute", 0);
            int[] addWeek = data.getIntArrayExtra("weekClock");
            beanClock.setId(addId);
            beanClock.setHour(addHour);
            beanClock.setMinute(addMinth);
            beanClock.setIsLanClock(data.getBooleanExtra("isLanClock", false));
            beanClock.setWeek(addWeek);
            beanClock.setStatus(true);
            clockList.add(beanClock);
            // A boxed Integer makes this remove the matching number, not the element at that
            // index.
            noList.remove(new Integer(beanClock.getId()));
        } else if (resultCode == MODIFY_CLOCK_CODE) {
            // If no alarm has this number, index 0 is used.
            int clockId = data.getIntExtra("no", 0);
            int dataIndex = 0;
            for (int i = 0; i < clockList.size(); i++) {
                if (clockList.get(i).getId() == clockId) {
                    dataIndex = i;
                    break;
                }
            }
            int addId = data.getIntExtra("no", 0);
            int addHour = data.getIntExtra("hour", 0);
            int addMinth = data.getIntExtra("minute", 0);
            int[] addWeek = data.getIntArrayExtra("weekClock");
            // Without a week array the stored alarm is left unchanged.
            if (addWeek != null) {
                ModeClock beanClock = clockList.get(dataIndex);
                beanClock.setId(addId);
                beanClock.setHour(addHour);
                beanClock.setMinute(addMinth);
                beanClock.setWeek(addWeek);
                beanClock.setIsLanClock(data.getBooleanExtra("isLanClock", false));
                beanClock.setStatus(data.getBooleanExtra("onOrOff", false));
                clockList.remove(dataIndex);
                clockList.add(dataIndex, beanClock);
            }

        } else if (resultCode == DELETE_CLOCK_CODE) {
            // As with modify, an unknown number falls back to index 0.
            int clockId = data.getIntExtra("clockId", 0);
            int dataIndex = 0;
            for (int i = 0; i < clockList.size(); i++) {
                if (clockList.get(i).getId() == clockId) {
                    dataIndex = i;
                    break;
                }
            }
            clockList.remove(dataIndex);
            // The freed number becomes available to the next create.
            noList.add(clockId);
        }

        if (clockList.size() >= 5) {
            clockAdd.setVisibility(View.GONE);
        } else {
            clockAdd.setVisibility(View.VISIBLE);
        }

        if (clockList.size() >= 1) {
            updateClockView(clockList);
            iv_clock_no.setVisibility(View.GONE);
            rl_clock_yes.setVisibility(View.VISIBLE);
            mClockList_lv.setVisibility(View.VISIBLE);
            clockBottom_yiny.setVisibility(View.VISIBLE);
        } else {
            mHandler.removeMessages(REFRESH_CUTDOWN);
            iv_clock_no.setVisibility(View.VISIBLE);
            rl_clock_yes.setVisibility(View.GONE);
            clockBottom_yiny.setVisibility(View.GONE);
            mClockList_lv.setVisibility(View.GONE);
        }
        // The sorted list replaces clockList, so later positions from the adapter match this
        // order.
        clockList = CutdownUtil.clockSorting(clockList);
        mAdapterClock.setListData(clockList);
        mAdapterClock.notifyDataSetChanged();
    }

    @Override
    public void onSetClockAck() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acknowledgements of writes made elsewhere are passed to super without a toast or
                // recompute.
                if (isClockSent) {
                    UToast.ShowShort(ActivityClock.this, getResources().getString(R.string.clock_edit_clock));
                    updateClockView(clockList);
                    isClockSent = false;
                }
            }
        });
        super.onSetClockAck();
    }

    /**
     * Only enabled alarms count; those without any repeat day give null and are dropped before the
     * nearest is chosen.
     */
    private NowClock getRecentlyClockList(List<ModeClock> modeClocks) {
        List<NowClock> clocks = new ArrayList<>();
        for (ModeClock modeClock : modeClocks) {
            if (modeClock.isStatus()) {
                NowClock clock = getRecentlyClockByModeClock(modeClock);
                if (clock != null) {
                    clocks.add(clock);
                }
            }
        }
        return CutdownUtil.getRecentlyClock(clocks);
    }

    private NowClock getRecentlyClockByModeClock(ModeClock clock) {
        NowClock nowClock = null;
        boolean isStartTime = false;
        int[] weekRepeat = clock.getWeek();
        // isStartTime is true if any week entry is non-zero; with none, null is returned.
        for (int week : weekRepeat) {
            if (week != 0) {
                isStartTime = true;
                break;
            }
        }

        List<NowClock> clocks = new ArrayList<>();
        int weekIndex = 0;
        // weekIndex is the 1-based position of entries below length - 1; each entry equal to 1
        // yields a candidate. Example: {0,1,0,0,0,0,0} gives day 2 at the alarm's hour and minute.
        for (int week : weekRepeat) {
            if (week < weekRepeat.length - 1) {
                weekIndex++;
                if (week == 1) {
                    clocks.add(new NowClock(weekIndex, clock.getHour(), clock.getMinute(), 0));
                }
            }
        }

        if (isStartTime) {
            nowClock = CutdownUtil.getRecentlyClock(clocks);
        }

        return nowClock;
    }

    //无闹钟
    private void onNoClock() {
        // Stopping ticks and clearing curClock keeps a pending tick from redrawing after the
        // display is zeroed.
        mHandler.removeMessages(REFRESH_CUTDOWN);
        String zero = SpecialText.numberLocale(this, 0);
        clockDay_one.setText(zero);
        clockDay_two.setText(zero);
        clockHour_one.setText(zero);
        clockHour_two.setText(zero);
        clockMinth_one.setText(zero);
        clockMinth_two.setText(zero);
        curClock = null;
    }

    private void onHasClocks() {
        // Removing first, then posting with no delay, starts exactly one tick chain and draws the
        // first value at once.
        mHandler.removeMessages(REFRESH_CUTDOWN);
        mHandler.sendEmptyMessageDelayed(REFRESH_CUTDOWN, 0);
        clockBottom_yiny.setVisibility(View.VISIBLE);
        mClockList_lv.setVisibility(View.VISIBLE);
        rl_clock_yes.setVisibility(View.VISIBLE);
        iv_clock_no.setVisibility(View.GONE);
    }

    /**
     * Splits a value into tens and units digits, e.g. 7 gives {"0","7"} and 42 gives {"4","2"}.
     */
    private String[] getStringFromInt(int value) {
        return new String[]{"" + value / 10, "" + value % 10};
    }

    //根据所有的闹钟，显示并执行最近的闹钟
    private void updateClockView(List<ModeClock> clocks) {
        curClock = getRecentlyClockList(clocks);
        if (null != curClock) {
            // Each recompute gives a new NowClock, never equal to preClock, so onHasClocks restarts
            // the ticks after every add, change, switch and refresh.
            if (!curClock.equals(preClock)) {
                onHasClocks();
                preClock = curClock;
            }
        } else {
            onNoClock();
        }
    }
}
