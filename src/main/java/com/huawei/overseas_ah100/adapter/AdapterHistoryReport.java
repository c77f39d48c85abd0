/*
 * Feeds an ExpandableListView with one group row per body-composition measurement and one
 * description child under each group. Each group string is parsed as a float, and the group
 * position (0 to 8) picks the icon, label and value format; a value of zero or less shows "--",
 * and only nonzero values get an expand or collapse arrow. Weight-type values are converted to
 * pounds unless the unit given to setValueData equals WeightUnit.KG's string. The private
 * sign-position helpers share intWidget and one UtilsAnimation instance to slide a marker along a
 * status bar. Row views are recycled through holder objects kept as view tags.
 */
package com.huawei.overseas_ah100.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsAnimation;
import com.huawei.overseas_ah100.util.UtilsText;

import java.util.List;

public class AdapterHistoryReport extends BaseExpandableListAdapter {

    private static final String TAG = "AdapterHistoryReport";
    /**
     * One numeric string per group; its size sets the group count, and getGroupView parses each
     * entry with Float.parseFloat, so an entry that is not a number throws NumberFormatException
     * when its row is drawn.
     */
    private List<String> groupArray;
    /**
     * Only the inner list sizes shape the rows; getChildView picks its text by group position and
     * never reads these strings.
     */
    private List<List<String>> childArray;
    private List<String> valueList;
    private List<Float> standList;
    private List<float[]> listTag;
    /**
     * Width the markers are laid out across; every helper subtracts dip2px(60) from it, so it is
     * in the same pixel units dip2px returns.
     */
    private int intWidget;
    private Context mContext;
    /**
     * Compared with WeightUnit.KG.toString(); any other value, null included, makes the mass rows
     * show pound values.
     */
    private String unit;
    private List<String> listHealth;
    /**
     * One instance drives the marker icon and movement for every sign-position helper.
     */
    private UtilsAnimation animation;

    /**
     * The lists are kept by reference, so later changes to them appear once the list redraws.
     */
    public AdapterHistoryReport(Context context, List<String> groupArray,
            List<List<String>> childArray, List<Float> standList, List<float[]> listTag,
            List<String> listHealth) {
        mContext = context;
        this.standList = standList;
        this.listTag = listTag;
        this.groupArray = groupArray;
        this.childArray = childArray;
        this.listHealth = listHealth;
        animation = new UtilsAnimation();
    }

    /**
     * Call before the list is drawn: until then unit is null, so mass rows show pounds, and
     * intWidget is 0, which makes the helpers' usable width negative.
     */
    public void setValueData(List<String> valueList, int intWidget, String unit) {
        this.valueList = valueList;
        this.intWidget = intWidget;
        this.unit = unit;
    }

    @Override
    public int getGroupCount() {
        return this.groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childArray needs an entry for every group position, or this throws
        // IndexOutOfBoundsException.
        return this.childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they stay stable only while the list order does not change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids equal the child position, so the same id repeats in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches one group row's views; stored with setTag so a recycled row skips the findViewById
     * lookups.
     */
    class GroupHolder {
        TextView historyReportListText_tv;
        ImageView historyReportListWeightIcon_iv, historyReportList_bottom_iv;
        TextView historyReportList_value_tv;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            // 获得View的布局
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_history_report_groud, null);
            // 建立View各个组件的对象
            holder.historyReportList_value_tv = (TextView) convertView
                    .findViewById(R.id.historyReportList_value_tv);
            holder.historyReportListWeightIcon_iv = (ImageView) convertView
                    .findViewById(R.id.historyReportListIcon_iv);
            holder.historyReportListText_tv = (TextView) convertView
                    .findViewById(R.id.historyReportListText_tv);
            holder.historyReportList_bottom_iv = (ImageView) convertView
                    .findViewById(R.id.historyReportList_bottom_iv);
            // The tag is what the else branch reads back, so every inflated row must get its
            // holder here.
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The same parsed value drives the arrow, the formatting and the "--" check below.
        float hisData = Float.parseFloat(groupArray.get(groupPosition));
        // A zero value gets no arrow; setBackgroundResource(0) also clears an arrow a recycled row
        // may still carry.
        if (hisData != 0) {
            // Expanded rows show the top-pointing drawable, collapsed rows the bottom one.
            if (isExpanded) {
                holder.historyReportList_bottom_iv
                        .setBackgroundResource(R.drawable.history_report_list_top);
            } else {
                holder.historyReportList_bottom_iv
                        .setBackgroundResource(R.drawable.history_report_list_bottom);
            }
        } else {
            holder.historyReportList_bottom_iv.setBackgroundResource(0);
        }
        // 根据数据和公式等录入或修改控件对象
        String sRou = "";
        int shown = 0;
        String report_measure_History = "";

        // Default text is the one-decimal mass with the kg unit; groups 0, 5 and 6 and any
        // position above 8 keep it, while the other cases replace it.
        sRou = SpecialText.numberLocaleOneDecimal(parent.getContext(), hisData) + "\b"
                + mContext.getResources().getString(R.string.user_info_weight_unit);
        // Any unit other than kg converts first, e.g. 70 becomes about 154.3 and takes the
        // user_info_weight_unit_ft string.
        if (!WeightUnit.KG.toString().equals(unit)) {
            sRou = SpecialText.numberLocaleOneDecimal(parent.getContext(), kgToLb(hisData)) + "\b"
                    + mContext.getResources().getString(R.string.user_info_weight_unit_ft);
        }

        // Group positions are fixed: 0 weight, 1 body fat, 2 BMI, 3 basal metabolism, 4 visceral
        // fat, 5 muscle, 6 bone, 7 protein, 8 water.
        switch (groupPosition) {
            case 0:
                // 体重
                shown = R.drawable.history_report_list_weight_icon;
                report_measure_History = mContext.getResources()
                        .getString(R.string.measure_fat_weight);
                break;
            case 1:
                // 体脂率
                shown = R.drawable.history_report_list_zfl_icon;
                report_measure_History = mContext.getResources()
                        .getString(R.string.measure_body_fat_s);
                // Percentage groups (1, 7 and 8) overwrite the mass text, so the pound conversion
                // never reaches them.
                sRou = NumberFormatter.formatPercentLocale(1, hisData);
                break;
            case 2:
                // BMI
                shown = R.drawable.report_bmi_icon;
                report_measure_History = mContext.getResources().getString(R.string.measure_fat_bmi);
                // BMI shows the bare one-decimal number with no unit.
                sRou = "" + SpecialText.numberLocaleOneDecimal(parent.getContext(), hisData);
                break;
            case 3:
                // 基础代谢率
                shown = R.drawable.history_report_list_jcdx_icon;
                report_measure_History = mContext.getResources()
                        .getString(R.string.measure_fat_basis);
                // The float goes through String.valueOf, e.g. 1500f becomes "1500.0", before
                // UtilsText.giveNum and comma formatting, then the kcal unit follows after "\b".
                sRou = SpecialText.numberLocaleComma(parent.getContext(),
                        UtilsText.giveNum(String.valueOf(hisData)))
                        + "\b" + mContext.getResources().getString(R.string.unit_kcal);
                // For Arabic the kcal unit is placed before the number instead of after it.
                if (LanguageSwitcher.getCurLanguage(parent.getContext()).equals("ar")) {
                    sRou = mContext.getResources().getString(R.string.unit_kcal) + "\b"
                            + SpecialText.numberLocaleComma(parent.getContext(),
                                    UtilsText.giveNum(String.valueOf(hisData)));
                }
                break;
            case 4:
                // 内脏脂肪等级
                shown = R.drawable.history_report_list_rzzf_icon;
                report_measure_History = mContext.getResources()
                        .getString(R.string.measure_fat_visceral);
                sRou = "" + SpecialText.numberLocaleOneDecimal(parent.getContext(), hisData);
                break;
            case 5:
                // 肌肉
                shown = R.drawable.history_report_list_mousic_icon;
                report_measure_History = mContext.getResources().getString(R.string.measure_fat_muscle);
                break;
            case 6:
                // 骨量
                shown = R.drawable.history_report_list_bone_icon;
                report_measure_History = mContext.getResources().getString(R.string.measure_fat_bone);
                break;
            case 7:
                // 蛋白质
                shown = R.drawable.report_dbz_icon;
                report_measure_History = mContext.getResources()
                        .getString(R.string.measure_fat_dbz);
                sRou = NumberFormatter.formatPercentLocale(1, hisData);
                break;
            case 8:
                // 水分
                shown = R.drawable.history_report_list_sf_icon;
                report_measure_History = mContext.getResources()
                        .getString(R.string.measure_fat_moisture);
                sRou = NumberFormatter.formatPercentLocale(1, hisData);
                break;
            // Positions past 8 leave shown at 0 and the label empty, so the calls below clear the
            // icon and the label.
            default:
        }
        // Set on every call, since a recycled row still holds the previous group's icon.
        holder.historyReportListWeightIcon_iv.setImageResource(shown);
        holder.historyReportListText_tv.setText(report_measure_History);
        // Runs after the switch so it overrides every format, the Arabic one included; negative
        // values also land here, though they still got an arrow above.
        if (hisData <= 0f) {
            sRou = "--";
        }
        holder.historyReportList_value_tv.setText(sRou);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Resources come from the parent's context, not from mContext as in getGroupView.
        Resources res = parent.getContext().getResources();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_health_report, null);
            holder = new ViewHolder();
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description_report);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stays null for positions outside 0 to 8.
        String description = null;

        switch (groupPosition) {
            case 0:
                description = res.getString(R.string.weight_introduction);
                break;
            case 1:
                description = res.getString(R.string.fat_introduction);
                break;
            case 2:
                description = res.getString(R.string.bmi_introduction);
                break;
            case 3:
                description = res.getString(R.string.jcdx_introduction);
                break;
            case 4:
                description = res.getString(R.string.rzzf_introduction);
                break;
            case 5:
                description = res.getString(R.string.mousic_introduction);
                break;
            case 6:
                description = res.getString(R.string.bone_introduction);
                break;
            case 7:
                description = res.getString(R.string.dbz_introduction);
                break;
            case 8:
                description = res.getString(R.string.sf_introduction);
                break;
            default:

        }

        // With a null description the text is left alone, so a recycled view keeps whatever it
        // showed before.
        if (description != null) {
            holder.tvDescription.setText(description);
        }
        return convertView;
    }

    /**
     * Holds the single description view of a child row, cached as the view tag like GroupHolder.
     */
    class ViewHolder {
        TextView tvDescription;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 体重位置公式
    private void setWeightSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView weightFlag) {
        // Centres of four equal quarters, so statusNum must be 0 to 3, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        float[] signPosRate = {0.12f, 0.37f, 0.63f, 0.87f};// 状态所占的比例
        // Usable width is intWidget less 60dp; e.g. intWidget 1080 with dip2px(60) at 180 gives
        // 900.
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        // -1 marks no value; this only hides the flag, and nothing here makes it visible again.
        if (val == -1) {
            weightFlag.setVisibility(View.GONE);
        } else {
            // Shifts the status strip to the chosen segment's centre less 5dp; with inwidth 900,
            // statusNum 1 and dip2px(5) at 15, the padding is 0.37 * 900 - 15 = 318.
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            // Clamping to 0..0.99 keeps the marker inside the bar even for ratios below zero or at
            // one and above.
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            // Keeps leftVal between 10dp and inwidth minus 15dp; with inwidth 900 and 3 pixels per
            // dp that range is 30..855, so val 0.5 gives 450 unchanged.
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setFourTagIcon(rateVal, weightFlag);
            // The move target is shifted left by px2dip(66), which at 3 pixels per dp is 22, so
            // 450 becomes 428.
            animation.AnimationAdmin(weightFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    /**
     * Same positioning as setWeightSignPos, with the same four-segment layout and tag icon.
     */
    private void setFatSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView fatFlag) {
        float[] signPosRate = {0.12f, 0.37f, 0.63f, 0.87f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            fatFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setFourTagIcon(rateVal, fatFlag);
            animation.AnimationAdmin(fatFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    /**
     * Three-segment variant: the rates step by 0.33, so statusNum must be 0 to 2; the icon comes
     * from setSfTagIcon.
     */
    private void setSflSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView sfFlag) {
        float[] signPosRate = {0.165f, 0.495f, 0.825f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            sfFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setSfTagIcon(rateVal, sfFlag);
            animation.AnimationAdmin(sfFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    /**
     * Three-segment positioning like setSflSignPos, but the icon is chosen by setThreeTagIcon.
     */
    private void setJcdxlSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView jcdxFlag) {
        float[] signPosRate = {0.165f, 0.495f, 0.825f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            jcdxFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setThreeTagIcon(rateVal, jcdxFlag);
            animation.AnimationAdmin(jcdxFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    // 内脏脂肪等级
    private void setNzzfdjSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView rzzfFlag) {
        // Four segments as for weight; the flag icon comes from setRzzfTagIcon.
        float[] signPosRate = {0.12f, 0.37f, 0.63f, 0.87f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            rzzfFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setRzzfTagIcon(rateVal, rzzfFlag);
            animation.AnimationAdmin(rzzfFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    /**
     * Three-segment positioning with setThreeTagIcon, like setGlSignPos.
     */
    private void setJrlSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView jrlFlag) {
        float[] signPosRate = {0.165f, 0.495f, 0.825f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            jrlFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            // The ratio is capped at 0.9 rather than 0.99, so before the pixel bounds apply the
            // marker goes no further than 90% of inwidth.
            float rateVal = Math.max(0, Math.min(0.9f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setThreeTagIcon(rateVal, jrlFlag);
            animation.AnimationAdmin(jrlFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    /**
     * Three segments, so statusNum must be 0 to 2, with the icon from setThreeTagIcon.
     */
    private void setGlSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView glFlag) {
        float[] signPosRate = {0.165f, 0.495f, 0.825f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            glFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setThreeTagIcon(rateVal, glFlag);
            animation.AnimationAdmin(glFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    // BMI
    private void setBmiSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView bmiFlag) {
        // Three segments, so statusNum must be 0 to 2.
        float[] signPosRate = {0.165f, 0.495f, 0.825f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            bmiFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            // The marker is moved here without a tag-icon call, so its image stays as it is.
            animation.AnimationAdmin(bmiFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    /**
     * 蛋白质
     */
    private void setDbzSignPos(float val, int statusNum, RelativeLayout char_ll,
            LinearLayout char_ll_san, ImageView bmiFlag) {
        // Three segments, so statusNum must be 0 to 2; the icon comes from setThreeTagIcon.
        float[] signPosRate = {0.165f, 0.495f, 0.825f};// 状态所占的比例
        int inwidth = this.intWidget - DensityUtil.dip2px(mContext, 60);
        if (val == -1) {
            bmiFlag.setVisibility(View.GONE);
        } else {
            char_ll_san.setPadding(
                    (int) (signPosRate[statusNum] * inwidth) - DensityUtil.dip2px(mContext, 5), 0,
                    0, 0);
            float rateVal = Math.max(0, Math.min(0.99f, val));// 当前状态的比例系数
            int leftVal = (int) (rateVal * inwidth);// 计算偏移
            if (leftVal < DensityUtil.dip2px(mContext, 10)) {
                leftVal = DensityUtil.dip2px(mContext, 10);

            } else if (leftVal > (inwidth - DensityUtil.dip2px(mContext, 15))) {
                leftVal = (inwidth - DensityUtil.dip2px(mContext, 15));
            }
            animation.setThreeTagIcon(rateVal, bmiFlag);
            animation.AnimationAdmin(bmiFlag, leftVal - DensityUtil.px2dip(mContext, 66));
        }
    }

    // kg to lb: 144480 / 65536 ≈ 2.2046
    private float kgToLb(float value) {
        // Multiplies before dividing in float; e.g. 70 gives 10113600 / 65536, about 154.32.
        return 144480.0f * value / 65536.0f;
    }
}
