/*
 * Fills a list with one alarm row per ModeClock. For each row, getView writes the time as HH:MM,
 * joins the repeat days into short weekday names, and sets the switch from the clock's status. A
 * row click and a switch change are each passed to their own listener along with the row position,
 * and either listener may be left unset. setListData only stores the list, and a null list gives
 * zero rows.
 */
package com.huawei.overseas_ah100.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.ModeClock;

import java.util.List;
import java.util.Locale;

/**
 * The scale's alarms: time, repeat days and an on/off switch a row.
 */
public class AdapterClock extends BaseAdapter {

    /**
     * Told of a click on a whole row, with that row's position.
     */
    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Told when a row's switch changes, with the row position and the new state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, int position, boolean isChecked);
    }

    /** short weekday names, repeat day 1 first */
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private List<ModeClock> clocks;
    private onItemClickListener itemClickListener;
    private OnCheckedChangeListener checkedChangeListener;

    public void setListData(List<ModeClock> clocks) {
        this.clocks = clocks;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list view asks for no rows.
        return clocks == null ? 0 : clocks.size();
    }

    @Override
    public Object getItem(int position) {
        return clocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock, parent, false);
        }
        // Text is built fresh for every call, so a recycled row never keeps the previous clock's
        // days.
        ModeClock clock = clocks.get(position);
        ((TextView) convertView.findViewById(R.id.clockItem_time_tv))
                .setText(String.format(Locale.ENGLISH, "%02d:%02d", clock.getHour(), clock.getMinute()));
        StringBuilder days = new StringBuilder();
        int[] week = clock.getWeek();
        // Each week entry equal to 1 marks that day, Monday first. The loop stops at the shorter
        // of week and DAYS, and a null week leaves the text empty. Example: {1,0,1,0,0,0,0} gives
        // "Mon Wed".
        for (int i = 0; week != null && i < week.length && i < DAYS.length; i++) {
            if (week[i] == 1) {
                // The space goes only before the second and later names, so the text never starts
                // with a space.
                days.append(days.length() == 0 ? "" : " ").append(DAYS[i]);
            }
        }
        ((TextView) convertView.findViewById(R.id.clockItem_week_tv)).setText(days);
        CompoundButton onOff = (CompoundButton) convertView.findViewById(R.id.clockItem_switch);
        // A recycled view still holds the listener bound to its old row, so it is cleared before
        // setChecked; otherwise setting the state would report a change for the old position.
        onOff.setOnCheckedChangeListener(null);
        onOff.setChecked(clock.isStatus());
        // position is final and captured here, so the callback reports the row this view was last
        // bound to.
        onOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(button, position, isChecked);
                }
            }
        });
        // The click listener is set again on every bind, for the same reason: recycled views must
        // report their current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
