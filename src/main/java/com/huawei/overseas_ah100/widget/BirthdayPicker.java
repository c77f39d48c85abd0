/*
 * Lays out three NumberPickers side by side at equal width and keeps the day picker's maximum
 * equal to the length of the chosen month. The current date is read once in the constructor: the
 * year range runs from 100 years back to this year, starting 30 years back, and getAge measures
 * against that date.
 */
package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.huawei.overseas_ah100.model.Birthday;
import com.huawei.overseas_ah100.util.UtilsText;

import java.util.Calendar;

/**
 * Year, month and day pickers for a birthday.
 */
public class BirthdayPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public int curYear;
    private final int curMonth;
    private final int curDay;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public BirthdayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        curYear = now.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to get 1 to 12.
        curMonth = now.get(Calendar.MONTH) + 1;
        curDay = now.get(Calendar.DAY_OF_MONTH);
        year = add(curYear - 100, curYear, curYear - 30);
        month = add(1, 12, 1);
        day = add(1, 31, 1);
    }

    /**
     * Each picker reports its changes to onValueChange, and zero width with weight 1 makes the
     * three share the row equally.
     */
    private NumberPicker add(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar c = Calendar.getInstance();
        // Day 1 keeps set() from rolling into the next month, and getActualMaximum then gives that
        // month's length: February gives 28 in a common year and 29 in a leap year.
        c.set(year.getValue(), month.getValue() - 1, 1);
        // If the shown day is above the new maximum, NumberPicker pulls it down to that maximum.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setMaxYear(int max) {
        year.setMaxValue(max);
    }

    public void setMinYear(int min) {
        year.setMinValue(min);
    }

    /**
     * @param birthday the date shown first; null keeps the one shown
     */
    public void setDefBirthday(Birthday birthday) {
        if (birthday == null) {
            return;
        }
        year.setValue(birthday.getYear());
        month.setValue(birthday.getMonth());
        // The day range is fitted to the new year and month before the day is set, so a day such
        // as 29 is not clamped to the previous month's length.
        onValueChange(month, 0, 0);
        day.setValue(birthday.getDay());
    }

    public Birthday getBirthdayValue() {
        return new Birthday(year.getValue(), month.getValue(), day.getValue());
    }

    /**
     * @return the age in whole years today of the birthday shown
     */
    public int getAge() {
        return UtilsText.getAge(curYear, curMonth, curDay, year.getValue(), month.getValue(), day.getValue());
    }
}
