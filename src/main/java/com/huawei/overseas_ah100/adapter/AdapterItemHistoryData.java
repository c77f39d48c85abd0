/*
 * Binds one history-list row per ModeHistoryData record: the weight in kilograms or pounds, the
 * body fat as a percentage, and the record's time and date. setData must run before the list is
 * shown, because getView reads the supplied list by position and the unit string decides whether
 * weight is converted. A tap opens ActivityHistoryReport with the whole record packed into a
 * Bundle. A long press asks for confirmation, deletes the record through ProviderFatDao and, on
 * success, removes it from the shared list and refreshes the adapter given to setData. The row's
 * arrow image doubles as a marker: it is switched to a delete look while the dialog is open and
 * restored afterwards.
 */
package com.huawei.overseas_ah100.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.ui.activity.ActivityHistoryReport;
import com.huawei.overseas_ah100.ui.activity.BaseFragmentActivity;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.view.MyCustomDialog;

import java.util.List;

/**
 * 历史数据折线图对应左边的列表项
 */

public class AdapterItemHistoryData extends MyBaseAdapter {

    private static final String TAG = "AdapterItemHistoryData";

    /**
     * Taken from the activity in the constructor and used only when getView gets no recycled row.
     */
    private LayoutInflater mInflater;

    /**
     * The activity serves as the source of resources and as the Context for the dialog, the toasts
     * and starting the report screen.
     */
    private BaseFragmentActivity mContext;

    private List<ModeHistoryData> list;

    private AdapterItemHistoryData mItemAdapter;

    private ProviderFatDao mFatDao;

    /**
     * Compared with WeightUnit.KG.toString(); any other value, null included, switches every row
     * to pounds.
     */
    private String unit;

    private boolean isRevice = false;

    public AdapterItemHistoryData(BaseFragmentActivity context) {
        mInflater = null;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mFatDao == null) {
            mFatDao = new ProviderFatDao();
        }
    }

    /**
     * Rows are read from this list by position and removed from it on delete, so the caller's list
     * is changed in place. mItemAdapter is the adapter refreshed after a delete. The AdapterHistoryData
     * argument is not kept.
     */
    public void setData(List<ModeHistoryData> list, AdapterItemHistoryData mItemAdapter, AdapterHistoryData mAdapter, String unit) {
        this.list = list;
        this.mItemAdapter = mItemAdapter;
        this.unit = unit;
    }

    /**
     * 优化View
     */
    class ViewHolder {
        /**
         * The whole row; the tap and long-press listeners are both attached to this view.
         */
        LinearLayout adapterHistoryDataCharWeight_view_ll;//点击区域
        TextView adapterItemHistoryData_time_tv;
        TextView adapterItemHistoryData_date_tv;
        TextView adapterItemHistoryWeight_value_tv;
        TextView adapterItemHistoryFat_value_tv;
        /**
         * Arrow image at the end of the row; its background is swapped to mark the row while the
         * delete dialog is open.
         */
        ImageView adapterItemHistoryFat_ts_iv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_history_data_char_item, null);
            mHolder = new ViewHolder();
            mHolder.adapterItemHistoryFat_ts_iv = (ImageView) convertView
                    .findViewById(R.id.adapterItemHistoryFat_ts_iv);
            mHolder.adapterItemHistoryData_time_tv = (TextView) convertView
                    .findViewById(R.id.adapterItemHistoryData_time_tv);// 时间显示
            mHolder.adapterItemHistoryData_date_tv = (TextView) convertView
                    .findViewById(R.id.adapterItemHistoryData_date_tv);// 日期显示
            mHolder.adapterItemHistoryWeight_value_tv = (TextView) convertView
                    .findViewById(R.id.adapterItemHistoryWeight_value_tv);// 重量显示
            mHolder.adapterItemHistoryFat_value_tv = (TextView) convertView
                    .findViewById(R.id.adapterItemHistoryFat_value_tv);// 脂肪显示
            mHolder.adapterHistoryDataCharWeight_view_ll = (LinearLayout) convertView
                    .findViewById(R.id.adapterHistoryDataCharWeight_view_ll);//数据对应
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Binding must run on every call, because a recycled view still shows the previous
        // position's values and listeners.
        initView(mHolder.adapterHistoryDataCharWeight_view_ll, mHolder.adapterItemHistoryData_date_tv, mHolder.adapterItemHistoryData_time_tv,
                mHolder.adapterItemHistoryWeight_value_tv, mHolder.adapterItemHistoryFat_value_tv,
                mHolder.adapterItemHistoryFat_ts_iv, position);
        return convertView;


    }

    /**
     * view数据配置
     */
    private void initView(LinearLayout adapterHistoryDataCharWeight_view_ll, TextView adapterItemHistoryData_date_tv, TextView adapterItemHistoryData_time_tv,
                          TextView adapterItemHistoryWeight_text_tv, TextView adapterItemHistoryFat_text_tv, final ImageView iv_ts, final int position) {
        // position must lie within the list from setData; the record is captured as final so the
        // listeners below act on this row's data.
        final ModeHistoryData data = list.get(position);
        //体重数据
        if (data.getWeight() != null) {
            adapterItemHistoryWeight_text_tv.setVisibility(View.VISIBLE);
            String unitText = mContext.getResources().getString(
                    R.string.user_info_weight_unit);
            String weight = data.getWeight();
            // kgTolb returns a string, which is parsed back to a float for showSpan together with
            // the alternate unit label.
            if (!WeightUnit.KG.toString().equals(unit)) {
                weight = UtilsText.kgTolb(data.getWeight());
                unitText = mContext.getResources().getString(
                        R.string.user_info_weight_unit_ft);
            }
            SpecialText.showSpan(adapterItemHistoryWeight_text_tv,
                    Float.parseFloat(weight), unitText);

        } else {
            adapterItemHistoryWeight_text_tv.setText("--");
        }

        //脂肪数据
        String fat = data.getFat();
        // Fat must be a numeric string; "0" or "0.0" parse to zero and are shown as "--" like a
        // missing value.
        if (fat != null && Float.parseFloat(fat) != 0) {
            adapterItemHistoryFat_text_tv.setVisibility(View.VISIBLE);
            adapterItemHistoryFat_text_tv.setText(NumberFormatter.formatPercentLocale(1, Float.parseFloat(fat)));
        } else {
            adapterItemHistoryFat_text_tv.setText("--");
        }

        //时间数据
        String historyTime = data.getTime();
        // Time is expected as "yyyy-MM-dd HH:mm…" with a single space, so time[0] holds the date
        // and time[1] the clock; a value without that shape makes the indexing below throw.
        if (historyTime != null) {
            String[] time = historyTime.split(" ");
            String[] tim = time[1].split(":");
            String[] date = time[0].split("-");
            // Hour and minute are parsed to ints, so "08" becomes 8, then rebuilt through
            // numberZerofillLocale with the view's context; any seconds field is ignored.
            String hourText = SpecialText.numberZerofillLocale(adapterItemHistoryData_time_tv.getContext(), Integer.parseInt(tim[0]));
            String minuteText = SpecialText.numberZerofillLocale(adapterItemHistoryData_time_tv.getContext(), Integer.parseInt(tim[1]));
            String time_text = hourText + ":" + minuteText;
            adapterItemHistoryData_time_tv.setText(time_text);

            //国际化日期显示
            String date_text;
            // Year, month and day are passed as separate numbers to internationalDateMedium, with
            // the activity as context.
            int t_year = Integer.valueOf(date[0]);
            int t_month = Integer.valueOf(date[1]);
            int t_data = Integer.valueOf(date[2]);
            String str = SpecialText.internationalDateMedium(mContext, t_year, t_month, t_data);
            date_text = str;
            adapterItemHistoryData_date_tv.setText(date_text);
        }

        // Listeners are set again on each bind so that a recycled row acts on its current record
        // and position.
        adapterHistoryDataCharWeight_view_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks the row while the confirm dialog is open; the button handlers below
                // restore view_user_setting_right.
                iv_ts.setBackgroundResource(R.drawable.history_delete_selector);
                MyCustomDialog.Builder builder = new MyCustomDialog.Builder(
                        mContext);
                builder.setMessage(mContext.getResources().getString(
                        R.string.history_delete_data));
                builder.setDeleteType(3, 0);
                builder.setPositiveButton(mContext.getResources()
                                .getString(R.string.system_clear_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Only a return value of 1 counts as success; any other value
                                // keeps the row and shows the other message.
                                if (ProviderFatDao.deleteIdToData(mContext,
                                        data.getReportId()) == 1) {// 删除成功
                                    UToast.ShowShort(mContext, mContext
                                            .getResources().getString(
                                                    R.string.history_delete_success));
                                    // Removes the record by the position captured at bind time
                                    // from the caller's own list, then refreshes the adapter
                                    // passed to setData so the row disappears.
                                    list.remove(position);
                                    mItemAdapter.notifyDataSetChanged();
                                } else {
                                    UToast.ShowShort(mContext, mContext
                                            .getResources().getString(
                                                    R.string.history_delete_successful));
                                }
                                // Runs on both outcomes, undoing the delete marking.
                                iv_ts.setBackgroundResource(R.drawable.view_user_setting_right);
                            }
                        });

                builder.setNegativeButton(
                        mContext.getResources().getString(
                                R.string.system_clear_cancl),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                iv_ts.setBackgroundResource(R.drawable.view_user_setting_right);
                            }
                        });
                builder.create().show();
                builder.setDialogDisListener(new MyCustomDialog.Builder.DialogDisCallBack() {
                    @Override
                    public void dialogDis() {
                        iv_ts.setBackgroundResource(R.drawable.view_user_setting_right);
                    }
                });
                // Returning true consumes the long press, so the click listener below does not
                // also fire and open the report.
                return true;
            }
        });

        adapterHistoryDataCharWeight_view_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record travels serialized under "ModeHistoryData" inside a Bundle stored as
                // "reportBundle"; both keys must match what ActivityHistoryReport reads.
                Intent intent = new Intent(mContext,
                        ActivityHistoryReport.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("ModeHistoryData", data);
                intent.putExtra("reportBundle", mBundle);
                mContext.startActivity(intent);
            }

        });
    }
}
