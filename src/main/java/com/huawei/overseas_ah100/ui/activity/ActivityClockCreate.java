/*
 * Edits one alarm slot of the scale in a single screen. initData fills the time picker, the seven
 * day boxes and the lan box from the Intent. onClick builds an AlarmClockBean for save or delete
 * and hands it to send, which writes it to the scale only while connected and keeps the result
 * Intent pending. onSetClockAck returns that result and closes the screen. If no acknowledgement
 * comes within ACK_TIMEOUT, ackTimeout drops the pending result and shows a message.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.ModeClock;

import java.util.ArrayList;

/**
 * Creates ("clockType" "2") or edits ("1") one of the scale's alarms: its time, its repeat days
 * and its lan flag, which one alarm at most carries. Save and delete are written to the scale;
 * once it acknowledges, ActivityClock gets the result.
 */
public class ActivityClockCreate extends BaseFragmentActivity {

    /** an hour and minute that mark an empty slot */
    private static final int EMPTY = 255;
    /** how long the scale has to acknowledge, ms */
    private static final long ACK_TIMEOUT = 6000;

    /**
     * Box i fills week[i] of the bean, so this order is the order of days the scale receives.
     */
    private static final int[] WEEK_IDS = {R.id.clockCreate_week_1, R.id.clockCreate_week_2, R.id.clockCreate_week_3,
            R.id.clockCreate_week_4, R.id.clockCreate_week_5, R.id.clockCreate_week_6, R.id.clockCreate_week_7};

    private TimePicker timePicker;
    private CheckBox lanBox;
    private final CheckBox[] weekBoxes = new CheckBox[7];
    private View deleteView;
    private ModeClock clock;
    /**
     * The scale's slot number that save and delete both write to.
     */
    private int slot;
    /** the result to hand back once the scale acknowledges; null while nothing was sent */
    private Intent pendingResult;
    /**
     * The result code, either ActivityClock's create, modify or delete code, that goes back with
     * pendingResult.
     */
    private int pendingCode;

    /**
     * Clearing pendingResult makes a later acknowledgement close nothing.
     */
    private final Runnable ackTimeout = new Runnable() {
        @Override
        public void run() {
            pendingResult = null;
            UToast.ShowShort(mContext, getString(R.string.clock_get_timeout));
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_clock_create;
    }

    @Override
    protected void initView() {
        timePicker = (TimePicker) findViewById(R.id.clockCreate_time);
        timePicker.setIs24HourView(true);
        lanBox = (CheckBox) findViewById(R.id.clockCreate_lan);
        for (int i = 0; i < 7; i++) {
            weekBoxes[i] = (CheckBox) findViewById(WEEK_IDS[i]);
        }
        deleteView = findViewById(R.id.clockCreate_delete);
    }

    @Override
    protected void initData() {
        setTitleTextView(getString(R.string.clock_title));
        setLeftTextViewBackground(R.drawable.view_left);
        Intent intent = getIntent();
        boolean lanFree;
        // In edit mode the slot, the time, the days and the lan flag come from the serialized
        // ModeClock.
        if ("1".equals(intent.getStringExtra("clockType"))) {
            clock = (ModeClock) intent.getSerializableExtra("Clock");
            slot = clock.getId();
            timePicker.setHour(clock.getHour());
            timePicker.setMinute(clock.getMinute());
            for (int i = 0; i < 7; i++) {
                weekBoxes[i].setChecked(clock.getWeek()[i] == 1);
            }
            lanBox.setChecked(clock.isLanClock());
            // "isLanClock" here: some alarm carries the flag; this one may keep its own
            lanFree = !"true".equals(intent.getStringExtra("isLanClock")) || "true".equals(intent.getStringExtra("isOpenClock"));
        } else {
            // A new alarm takes the first free slot in infoList. An empty list throws
            // IndexOutOfBoundsException.
            ArrayList<Integer> free = intent.getIntegerArrayListExtra("infoList");
            slot = free.get(0);
            timePicker.setHour(7);
            timePicker.setMinute(0);
            deleteView.setVisibility(View.GONE);
            // "isLanClock" here: no alarm carries the flag yet
            lanFree = "true".equals(intent.getStringExtra("isLanClock"));
        }
        // A disabled box keeps the state it was given, so an alarm that already carries the flag
        // keeps it.
        lanBox.setEnabled(lanFree);
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clockCreate_save).setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The days are read for both save and delete, so a deleted slot still carries the boxes'
        // days.
        int[] week = new int[7];
        for (int i = 0; i < 7; i++) {
            week[i] = weekBoxes[i].isChecked() ? 1 : 0;
        }
        AlarmClockBean bean = new AlarmClockBean();
        bean.setNo(slot);
        bean.setWeekRepeat(week);
        Intent result = new Intent();
        // Delete writes the empty marker 255 as both hour and minute, switched off, and reports
        // only the slot as clockId.
        if (v.getId() == R.id.clockCreate_delete) {
            bean.setHour(EMPTY);
            bean.setMinute(EMPTY);
            bean.setOnOff(false);
            result.putExtra("clockId", slot);
            send(bean, ActivityClock.DELETE_CLOCK_CODE, result);
            return;
        }
        bean.setHour(timePicker.getHour());
        bean.setMinute(timePicker.getMinute());
        // A new alarm is switched on. An edited one keeps its stored on or off state.
        bean.setOnOff(clock == null || clock.isStatus());
        bean.setLanClock(lanBox.isChecked());
        result.putExtra("no", slot);
        result.putExtra("hour", bean.getHour());
        result.putExtra("minute", bean.getMinute());
        result.putExtra("weekClock", week);
        result.putExtra("isLanClock", bean.isLanClock());
        result.putExtra("onOrOff", bean.isOnOff());
        // Whether the result is create or modify depends only on whether a ModeClock came in.
        send(bean, clock == null ? ActivityClock.CREATE_CLOCK_CODE : ActivityClock.MODIFY_CLOCK_CODE, result);
    }

    private void send(AlarmClockBean bean, int resultCode, Intent result) {
        BlueToothMessageListener listener = ApplicationHelper.instance.getBtMsgListener();
        // With no listener or no connection, nothing is sent and no result is left pending.
        if (listener == null || !listener.getConnectState()) {
            UToast.ShowShort(mContext, getString(R.string.user_setting_please_connect));
            return;
        }
        pendingCode = resultCode;
        pendingResult = result;
        weightDataHandle.sendSetAlarmClock(bean);
        // Removing the earlier callback first makes a second press restart the 6000 ms window
        // instead of adding a second timeout.
        mHandler.removeCallbacks(ackTimeout);
        mHandler.postDelayed(ackTimeout, ACK_TIMEOUT);
    }

    @Override
    public void onSetClockAck() {
        // An acknowledgement always stops the timeout, but the screen closes only if a result is
        // still pending.
        mHandler.removeCallbacks(ackTimeout);
        if (pendingResult != null) {
            UToast.ShowShort(mContext, getString(R.string.clock_edit_clock));
            setResult(pendingCode, pendingResult);
            pendingResult = null;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the timeout message from firing after the screen is gone.
        mHandler.removeCallbacks(ackTimeout);
        super.onDestroy();
    }
}
