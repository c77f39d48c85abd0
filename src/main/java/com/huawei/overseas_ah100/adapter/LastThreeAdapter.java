/*
 * List adapter that turns ModeHistoryData records into rows showing weight, body-fat percentage,
 * time and date. getView inflates a row once, caches its TextViews in a ViewHolder kept as the
 * view's tag, and on reuse only rebinds values. Weight is parsed from a string and converted to
 * pounds unless the record's unit equals the WeightUnit.KG name; fat is formatted as a one-decimal
 * percent; the time string is split into date and clock parts. A missing weight or fat shows "--",
 * and a missing time blanks both the time and the date.
 */
package com.huawei.overseas_ah100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.util.SpecialText;

import java.util.List;

/**
 * 历史测量数据adapter
 */

public class LastThreeAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference and read again on every bind.
     */
    private List<ModeHistoryData> data;
    private Context context;

    public LastThreeAdapter(Context context, List<ModeHistoryData> data) {
        super();
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list view requests none, and getItem and
        // getView, which index data without a null check, are not reached.
        if (data != null && !data.isEmpty()) {
            return data.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A null convertView means no row is being recycled, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_history_data_char_item, null);
            mHolder = new ViewHolder();
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.adapterItemHistoryData_time_tv);
            mHolder.tvData = (TextView) convertView.findViewById(R.id.adapterItemHistoryData_date_tv);
            mHolder.tvWeightTextValue = (TextView) convertView
                    .findViewById(R.id.adapterItemHistoryWeight_text_value_tv);
            mHolder.tvWeightValue = (TextView) convertView.findViewById(R.id.adapterItemHistoryWeight_value_tv);
            mHolder.tvWeight = (TextView) convertView.findViewById(R.id.adapterItemHistoryWeight_text_tv);
            mHolder.tvFatTextValue = (TextView) convertView.findViewById(R.id.adapterItemHistoryFat_text_value_tv);
            mHolder.tvFatValue = (TextView) convertView.findViewById(R.id.adapterItemHistoryFat_value_tv);
            mHolder.tvFatText = (TextView) convertView.findViewById(R.id.adapterItemHistoryFat_text_tv);
            // Storing the holder as the tag is what lets the else branch skip findViewById for
            // recycled rows.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ModeHistoryData model = data.get(position);

        //==========体重===========
        if (model.getWeight() != null) {
            mHolder.tvWeight.setVisibility(View.VISIBLE);
            mHolder.tvWeightTextValue.setVisibility(View.VISIBLE);
            mHolder.tvWeightValue.setVisibility(View.VISIBLE);

            // The weight string must parse as a float; anything else throws NumberFormatException
            // out of getView.
            float weightValue = Float.parseFloat(model.getWeight());
            String unit = parent.getContext().getString(R.string.user_info_weight_unit);
            // Any unit other than the KG name, including a null unit, takes the pound path; for
            // example 50 kg becomes 50 × 144480 / 65536 ≈ 110.23, shown with the pound unit label.
            if (!WeightUnit.KG.toString().equals(model.getUnit())) {
                weightValue = UnitChange.kgToLb(weightValue);
                unit = parent.getContext().getString(R.string.user_info_weight_unit_ft);
            }
            SpecialText.showSpan(mHolder.tvWeightValue, weightValue, unit);
        } else {
            // Only the value text is replaced here; the visibility of the weight views is left as
            // the layout or an earlier bind of this recycled row set it.
            mHolder.tvWeightValue.setText("--");
        }
        //==========体脂===========
        String fatValue = model.getFat();
        // A null fat value or one that parses to zero, such as "0" or "0.0", is treated as
        // missing; a non-numeric value throws NumberFormatException.
        if (fatValue != null && Float.parseFloat(fatValue) != 0) {
            mHolder.tvFatText.setVisibility(View.VISIBLE);
            mHolder.tvFatValue.setVisibility(View.VISIBLE);
            mHolder.tvWeightTextValue.setVisibility(View.VISIBLE);
            mHolder.tvFatTextValue.setVisibility(View.VISIBLE);
            // For example "23.45" becomes 23.5% with one fraction digit, its exact text following
            // the device locale.
            mHolder.tvFatValue.setText(NumberFormatter.formatPercentLocale(1, Float.parseFloat(fatValue)));
        } else {
            mHolder.tvFatTextValue.setText("");
            // Resource id 0 removes any background from the fat label, so a recycled row keeps no
            // earlier styling.
            mHolder.tvFatTextValue.setBackgroundResource(0);
            mHolder.tvFatValue.setText("--");
        }
        //==========Date===========
        String HTime = model.getTime();
        if (HTime != null) {
            // The time string must have a space between a dash-separated year-month-day part and a
            // colon-separated clock part; with no space, time[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] time = HTime.split(" ");
            // Only the first two clock fields, hours and minutes, are used; a trailing seconds
            // field is ignored.
            String[] tim = time[1].split(":");
            String[] date = time[0].split("-");
            // Parsing to int first means "7" and "07" give the same input to the zero-filling
            // formatter.
            String hour = SpecialText.numberZerofillLocale(mHolder.tvTime.getContext(), Integer.parseInt(tim[0])); //加前置0
            String minute = SpecialText.numberZerofillLocale(mHolder.tvTime.getContext(), Integer.parseInt(tim[1])); //加前置0
            mHolder.tvTime.setText(hour + ":" + minute);
            // Year, month and day are passed in that order, taken from the dash-separated date
            // part; non-numeric parts throw NumberFormatException.
            mHolder.tvData.setText(SpecialText.internationalDateMedium(parent.getContext(),
                    Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2])));
        } else {
            // Both fields are cleared so a recycled row shows no stale time or date.
            mHolder.tvTime.setText("");
            mHolder.tvData.setText("");
        }
        return convertView;
    }

    /**
     * Holds one row's views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder {
        // 体重、体脂
        private TextView tvWeight;
        private TextView tvWeightTextValue;
        private TextView tvWeightValue;
        private TextView tvFatText;
        private TextView tvFatValue;
        private TextView tvFatTextValue;
        // 日期、时间
        private TextView tvData;
        private TextView tvTime;
    }
}
