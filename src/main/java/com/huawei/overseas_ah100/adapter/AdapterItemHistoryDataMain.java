/*
 * Binds rows of a history list much like AdapterItemHistoryData but with no delete action; each
 * ModeHistoryData gives a weight, a fat percentage and a time and date. setData must run first,
 * since getView reads the supplied list by position and compares the unit string with
 * WeightUnit.KG. Weight is converted as a float through UnitChange.kgToLb, and the time is shown
 * as the stored hour and minute digits. A tap opens ActivityHistoryReport with only the report id
 * and a style flag of "2", not the serialized record.
 */
package com.huawei.overseas_ah100.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.ui.activity.ActivityHistoryReport;
import com.huawei.overseas_ah100.util.SpecialText;

import java.util.List;

public class AdapterItemHistoryDataMain extends MyBaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Any Context is accepted; it supplies resources and the inflater and is used to start the
     * report activity.
     */
    private Context mContext;

    private List<ModeHistoryData> list;

    private AdapterItemHistoryDataMain mItemAdapter;

    private ProviderFatDao mFatDao;

    /**
     * Any value other than the KG name, null included, shows weights in pounds.
     */
    private String unit;

    public AdapterItemHistoryDataMain(Context context) {
        mInflater = null;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mFatDao == null) {
            mFatDao = new ProviderFatDao();
        }
    }

    public void setData(List<ModeHistoryData> list, AdapterItemHistoryDataMain mItemAdapter, String unit) {
        this.list = list;
        this.mItemAdapter = mItemAdapter;
        this.unit = unit;
    }

    /**
     * 优化View
     */
    class ViewHolder {
        private TextView adapterItemHistoryData_time_tv;// 几号几点
        private TextView adapterItemHistoryData_date_tv;// 今天,星期日,
        private TextView adapterItemHistoryWeight_text_value_tv;
        private TextView adapterItemHistoryWeight_value_tv;
        private TextView adapterItemHistoryWeight_text_tv;
        private TextView adapterItemHistoryFat_text_value_tv;
        private TextView adapterItemHistoryFat_value_tv;
        private TextView adapterItemHistoryFat_text_tv;
        LinearLayout adapterHistoryDataCharWeight_view_ll;//用于点击区域显示


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Rows are reused through the tag, so findViewById runs once per inflated view.
        if (convertView == null) {
            // Uses the same layout as AdapterItemHistoryData, so every id looked up below must
            // exist in adapter_history_data_char_item.
            convertView = mInflater.inflate(R.layout.adapter_history_data_char_item, null);
            mHolder = new ViewHolder();

            mHolder.adapterItemHistoryData_time_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryData_time_tv);// 几号几点
            mHolder.adapterItemHistoryData_date_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryData_date_tv);// 今天,星期日,
            mHolder.adapterItemHistoryWeight_text_value_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryWeight_text_value_tv);
            mHolder.adapterItemHistoryWeight_value_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryWeight_value_tv);
            mHolder.adapterItemHistoryWeight_text_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryWeight_text_tv);
            mHolder.adapterItemHistoryFat_text_value_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryFat_text_value_tv);
            mHolder.adapterItemHistoryFat_value_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryFat_value_tv);
            mHolder.adapterItemHistoryFat_text_tv = (TextView) convertView.findViewById(R.id.adapterItemHistoryFat_text_tv);

            mHolder.adapterHistoryDataCharWeight_view_ll = (LinearLayout) convertView.findViewById(R.id.adapterHistoryDataCharWeight_view_ll);


            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // position must lie within the list from setData; data is final so the click listener
        // opens this row's report.
        final ModeHistoryData data = list.get(position);

        //体重数据
        if (data.getWeight() != null) {
            mHolder.adapterItemHistoryWeight_text_tv.setVisibility(View.VISIBLE);
            mHolder.adapterItemHistoryWeight_text_value_tv.setVisibility(View.VISIBLE);
            mHolder.adapterItemHistoryWeight_value_tv.setVisibility(View.VISIBLE);
            String unitText = mContext.getString(R.string.user_info_weight_unit);
            // Weight must be a numeric string; it is parsed once here and stays a float through
            // the conversion.
            float weight = Float.parseFloat(data.getWeight());
            // Any unit other than the KG name, including null, is shown in pounds with the
            // alternate unit label.
            if (!WeightUnit.KG.toString().equals(unit)) {
                weight = UnitChange.kgToLb(weight);
                unitText = mContext.getString(R.string.user_info_weight_unit_ft);
            }
            SpecialText.showSpan(mHolder.adapterItemHistoryWeight_value_tv,
                    weight, unitText);

        } else {
            mHolder.adapterItemHistoryWeight_value_tv.setText("--");
        }

        //脂肪数据
        String fat = data.getFat();
        // A fat value that parses to zero, such as "0.0", is treated as missing.
        if (fat != null && Float.parseFloat(fat) != 0) {
            mHolder.adapterItemHistoryFat_text_tv.setVisibility(View.VISIBLE);
            mHolder.adapterItemHistoryFat_value_tv.setVisibility(View.VISIBLE);
            mHolder.adapterItemHistoryWeight_text_value_tv.setVisibility(View.VISIBLE);
            mHolder.adapterItemHistoryFat_text_value_tv.setVisibility(View.VISIBLE);
            SpecialText.showSpan(mHolder.adapterItemHistoryFat_value_tv,
                    Float.parseFloat(fat), "%");
        } else {
            // Clearing both the text and the background (resource 0 removes it) keeps a recycled
            // row from showing the previous record's fat label.
            mHolder.adapterItemHistoryFat_text_value_tv.setText("");
            mHolder.adapterItemHistoryFat_text_value_tv
                    .setBackgroundResource(0);
            mHolder.adapterItemHistoryFat_value_tv.setText("--");
        }
        //time数据
        String historyTime = data.getTime();
        if (historyTime != null) {
            // A single space must separate the date and the clock, or the indexing below throws.
            String[] time = historyTime.split(" ");
            String[] tim = time[1].split(":");
            String[] date = time[0].split("-");
            // Shown as stored, with no locale formatting: a clock part of "08:05:30" yields
            // "08:05" and drops the seconds.
            mHolder.adapterItemHistoryData_time_tv.setText(tim[0] + ":" + tim[1]);
            //国际化日期显示
            String str = SpecialText.internationalDateMedium(mContext, Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
            mHolder.adapterItemHistoryData_date_tv.setText(str);
        }

        // Reset on every bind so a recycled row opens its own report; only the report id and
        // "hisStyle" are put in the intent.
        mHolder.adapterHistoryDataCharWeight_view_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityHistoryReport.class);
                intent.putExtra("reportId", data.getReportId());
                intent.putExtra("hisStyle", "2");
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
