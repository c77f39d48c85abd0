/*
 * Static helpers that inflate a layout, set up its views and show it as a PopupWindow over an
 * Activity: a list, a birthday picker, a height picker, a body-score radar card and a body-age
 * card. Each show method passes its view to one of two private builders. The builders set focus
 * and input mode, anchor the popup on the first child of the content view, show it, and return it
 * so the caller can attach click and dismiss handling. createPpw is used only by showListView, and
 * it also dims the activity window to half alpha and restores it on dismiss. The other four
 * methods use createPopuWindow and report each dismissal through PopuWindow.popuDims.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.Birthday;
import com.huawei.overseas_ah100.model.RadarInfo;
import com.huawei.overseas_ah100.view.RadarView;
import com.huawei.overseas_ah100.widget.BirthdayPicker;
import com.huawei.overseas_ah100.widget.WeightNumberPicker;

import java.util.regex.Matcher;

/**
 * PopupWindowUtil
 */

public class PopupWindowUtil {

    /**
     * TAG
     */
    private static final String TAG = "PopupWindowUtil";

    /**
     * showListView
     * @param act act
     * @param gravity gravity
     * @param adapter adapter
     * @param listener listener
     */
    public static void showListView(final Activity act, int gravity, BaseAdapter adapter,
                                    final OnItemClickListener listener) {
        // The application context is used only for inflating; Activity-specific work such as
        // dimming and anchoring still goes through act.
        Context mContext = act.getApplicationContext();
        View ppwView = LayoutInflater.from(mContext).inflate(R.layout.ppw_list, null);
        ListView lv = (ListView) ppwView.findViewById(R.id.ppw_list);
        lv.setAdapter(adapter);

        int width = LayoutParams.MATCH_PARENT;
        // The dimension resource gives a float in pixels, and the cast drops its fraction.
        int height = (int) act.getResources().getDimension(R.dimen.ppw_height);
        // A new int array holds zeros, so the popup is shown with a zero offset from the given
        // gravity.
        int[] location = new int[2];
        //此处控制pop位置
        final PopupWindow ppw = createPpw(act, ppwView, width, height, gravity, location[0], location[1]);
        //条目点击
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener is optional; with or without it, a tap on any row closes
                // the popup.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // Dismissing here also fires the listener set in createPpw, which restores the
                // window alpha to 1.
                ppw.dismiss();
            }
        });
    }

    /**
     * showBirthdayPicker
     * @param act act
     * @param defBirthday defBirthday
     * @param iOk iOk
     * @param iCancel iCancel
     * @param interf interf
     */
    public static void showBirthdayPicker(final Activity act, final Birthday defBirthday,
                                          final OnBirthdayClickListener iOk, final OnBirthdayClickListener iCancel, final PopuWindow interf) {
        Context mContext = act.getApplicationContext();
        View ppwView = LayoutInflater.from(mContext).inflate(R.layout.view_main_popu_picker_birthday, null);
        //个人信息－生日
        final BirthdayPicker mBirthdayView = (BirthdayPicker) ppwView.findViewById(R.id.bp_birthday);
        // The selectable years run from 80 years before curYear up to 2 years before it, which
        // gives 79 years in total.
        mBirthdayView.setMaxYear(mBirthdayView.curYear - 2);
        mBirthdayView.setMinYear(mBirthdayView.curYear - 80);
        // The default birthday is applied after the bounds are set, so the picker shows it within
        // that year range.
        mBirthdayView.setDefBirthday(defBirthday);
        TextView tvCancel = (TextView) ppwView.findViewById(R.id.viewMainPopu_birthday_cancel);
        TextView tvOk = (TextView) ppwView.findViewById(R.id.viewMainPopu_birthday_ok);
        int width = LayoutParams.MATCH_PARENT;
        int height = (int) act.getResources().getDimension(R.dimen.ppw_height);
        int[] location = new int[2];
        //此处控制pop位置
        final PopupWindow ppw = createPopuWindow(act, ppwView, width, height, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, location[0], location[1]);
        //cancel
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If iOk is set, it receives the picker's current birthday and age as they are at
                // the moment of the tap; the popup closes either way.
                if (iOk != null) {
                    iOk.onBirthdayClick(v, mBirthdayView.getBirthdayValue(), mBirthdayView.getAge());
                }
                ppw.dismiss();
            }
        });
        //ok
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If iCancel is set, it receives the same birthday and age values, read from the
                // picker when this view is tapped.
                if (iCancel != null) {
                    iCancel.onBirthdayClick(v, mBirthdayView.getBirthdayValue(), mBirthdayView.getAge());
                }
                ppw.dismiss();
            }
        });
        // This replaces the empty dismiss listener installed by createPopuWindow; interf is called
        // without a null check, so it must not be null.
        ppw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                interf.popuDims();
            }
        });
    }

    /**
     * showHeight
     * @param act act
     * @param mHeight mHeight
     * @param iOk iOk
     * @param iCancel iCancel
     * @param interf interf
     */
    public static void showHeight(final Activity act, Matcher mHeight, final OnHeightClickListener iOk, final OnHeightClickListener iCancel, final PopuWindow interf) {
        Context mContext = act.getApplicationContext();
        View ppwView = LayoutInflater.from(mContext).inflate(R.layout.view_main_popu_picker_height, null);

        final WeightNumberPicker heightPicker = (WeightNumberPicker) ppwView.findViewById(R.id.viewMainPopu_height_np);
        TextView viewMainPopu_weight_canle = (TextView) ppwView.findViewById(R.id.viewMainPopu_height_canle);
        TextView viewMainPopu_weight_ok = (TextView) ppwView.findViewById(R.id.viewMainPopu_height_ok);

        // The picker range is fixed at 100 to 220, and the units label and displayed values come
        // from resources.
        heightPicker.setShowRound(false);
        heightPicker.setMaxValue(220);
        heightPicker.setMinValue(100);
        // replaceAll removes every match of the matcher's pattern from its input, and the rest is
        // trimmed and parsed. The rest must be digits only, or parseInt throws
        // NumberFormatException. For example, if the pattern matched the unit text, an input of
        // "170 cm" would leave 170.
        heightPicker.setValue(Integer.parseInt(mHeight.replaceAll("").trim()));
        // Both focus flags are turned off on the picker.
        heightPicker.setFocusable(false);
        heightPicker.setFocusableInTouchMode(false);
        heightPicker.setLabel(act.getString(R.string.user_info_height_unit), true);
        heightPicker.setDisplayedValues(UtilsText.getHeightValue(mContext));

        int width = LayoutParams.MATCH_PARENT;
        int height = (int) act.getResources().getDimension(R.dimen.ppw_height);
        int[] location = new int[2];
        //此处控制pop位置
        final PopupWindow ppw = createPopuWindow(act, ppwView, width, height, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, location[0], location[1]);
        //取消
        viewMainPopu_weight_canle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOk != null) {
                    // If iOk is set, it receives the picker's current integer value when this view
                    // is tapped; the popup closes either way.
                    iOk.onHeightClick(v, heightPicker.getValue());
                }
                ppw.dismiss();
            }
        });
        //确定
        viewMainPopu_weight_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCancel != null) {
                    // If iCancel is set, it receives the same picker value; the dismiss that
                    // follows then triggers interf.popuDims.
                    iCancel.onHeightClick(v, heightPicker.getValue());
                }
                ppw.dismiss();
            }
        });
        // This replaces the builder's empty dismiss listener, so interf must be non-null.
        ppw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                interf.popuDims();
            }
        });
    }

    /**
     * openRadarView
     * @param act act
     * @param radarInfo radarInfo
     * @param bodyScore bodyScore
     * @param interf interf
     */
    public static void openRadarView(Activity act, RadarInfo radarInfo, int bodyScore, final PopuWindow interf) {
        ViewGroup viewGroup = (ViewGroup) act.findViewById(android.R.id.content);
        viewGroup.getChildAt(0);


        Context mContext = act.getApplicationContext();
        View ppwView = LayoutInflater.from(mContext).inflate(R.layout.ppw_body_score, null);
        final TextView tvScore = (TextView) ppwView.findViewById(R.id.tv_value_body_score_ppw);
        final RadarView rvBody = (RadarView) ppwView.findViewById(R.id.rv_body_score_ppw);
        // The radar is filled from radarInfo before the popup is shown, and the score is turned
        // into a String through concatenation.
        rvBody.updateView(radarInfo);
        tvScore.setText(bodyScore + "");
        // The width and the vertical offset come from dimension resources in pixels. With TOP
        // gravity, y moves the card down from the top edge, and the x offset stays 0.
        int width = (int) act.getResources().getDimension(R.dimen.dp_860);
        int[] location = new int[2];
        int y = (int) act.getResources().getDimension(R.dimen.dp_240);
        //此处控制pop位置
        final PopupWindow ppw = createPopuWindow(act, ppwView, width, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP, location[0], y);
        ppwView.findViewById(R.id.iv_close_ppw_body_score).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is the only dismiss path wired here, besides whatever the
                // focusable popup itself allows.
                ppw.dismiss();
            }
        });
        // This replaces the empty listener from createPopuWindow, so each dismissal is reported
        // through interf.popuDims.
        ppw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                interf.popuDims();
            }
        });
    }

    /**
     * openBodyAgeView
     * @param act act
     * @param age age
     * @param interf interf
     */
    public static void openBodyAgeView(Activity act, int age, final PopuWindow interf) {
        Context mContext = act.getApplicationContext();
        View ppwView = LayoutInflater.from(mContext).inflate(R.layout.ppw_body_age, null);
        final TextView tvAge = (TextView) ppwView.findViewById(R.id.tv_value_body_age_ppw);
        // The age is turned into text by concatenation, so it uses plain Java digits rather than
        // locale formatting.
        tvAge.setText(age + "");
        int width = (int) act.getResources().getDimension(R.dimen.dp_860);
        int[] location = new int[2];
        int y = (int) act.getResources().getDimension(R.dimen.dp_240);
        //此处控制pop位置
        final PopupWindow ppw = createPopuWindow(act, ppwView, width, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP, location[0], y);
        ppwView.findViewById(R.id.iv_close_ppw_body_age).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });
        ppw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                interf.popuDims();
            }
        });
    }

    /**
     * 创建PopuWindow
     *
     * @param act main
     * @param view view
     * @param with with
     * @param height height
     * @param gravity gravity
     * @param x x
     * @param y y
     * @return PopupWindow
     */
    private static PopupWindow createPopuWindow(Activity act, View view, int with, int height, int gravity, int x, int y) {
        // The first child of the content view is used only as the anchor for showAtLocation, so it
        // must exist before any popup can be shown.
        ViewGroup viewGroup = (ViewGroup) act.findViewById(android.R.id.content);
        View activityView = viewGroup.getChildAt(0);
        PopupWindow ppw = new PopupWindow(view, with, height);
        ppw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        ppw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A focusable popup with a non-null background drawable is what lets PopupWindow close on
        // a touch outside it or on the back key.
        ppw.setFocusable(true);
        ppw.setBackgroundDrawable(new BitmapDrawable());
        //监听pop消失
        ppw.setOnDismissListener(new OnDismissListener() {

            // This empty listener is a placeholder; every caller of this builder replaces it with
            // one that calls popuDims.
            @Override
            public void onDismiss() {
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup is already visible when it is returned, so callers attach their listeners
        // after it is on screen.
        ppw.showAtLocation(activityView, gravity, x, y);
        return ppw;
    }

    /**
     * 创建PopuWindow 2 背景色会变暗
     *
     * @param act main
     * @param view view
     * @param with with
     * @param height height
     * @param gravity gravity
     * @param x x
     * @param y y
     * @return PopupWindow
     */
    private static PopupWindow createPpw(final Activity act, View view, int with, int height, int gravity, int x, int y) {
        ViewGroup viewGroup = (ViewGroup) act.findViewById(android.R.id.content);
        View activityView = viewGroup.getChildAt(0);
        PopupWindow ppw = new PopupWindow(view, with, height);
        ppw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        ppw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ppw.setFocusable(true);
        // The settings match createPopuWindow; the difference is the dimming set up next.
        ppw.setBackgroundDrawable(new BitmapDrawable());
        //设置背景色
        backgroundAlpha(act, 0.5f);
        //监听pop消失
        ppw.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // This restores full opacity when the popup closes; showListView does not replace
                // this listener, so the dimming is undone every time the list closes.
                backgroundAlpha(act, 1f);
            }
        });
        ppw.showAtLocation(activityView, gravity, x, y);
        return ppw;
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha alpha
     */
    public static void backgroundAlpha(Activity act, float bgAlpha) {
        // getAttributes returns the window's LayoutParams object. Changing alpha on it has no
        // visible effect until it is passed back through setAttributes.
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        act.getWindow().setAttributes(lp);
    }

    /**
     * OnBirthdayClickListener
     */
    public interface OnBirthdayClickListener {
        /**
         * onBirthdayClick
         * @param v View
         * @param birthday birthday
         * @param age age
         */
        void onBirthdayClick(View v, Birthday birthday, int age);
    }

    /**
     * OnHeightClickListener
     */
    public interface OnHeightClickListener {
        /**
         * onHeightClick
         * @param v v
         * @param height height
         */
        void onHeightClick(View v, int height);
    }

    /**
     * PopuWindow
     */
    public interface PopuWindow {
        /**
         * 取消阴影
         */
        void popuDims();
    }
}
