package com.huawei.overseas_ah100.adapter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.ui.activity.BaseFragmentActivity;

import java.util.List;

/**
 * The history: one row a day, holding that day's records as AdapterItemHistoryData shows them.
 * When a record is deleted the list is shown again; when none is left the screen is told there is
 * no history.
 */
public class AdapterHistoryData extends MyBaseAdapter {

    private final BaseFragmentActivity mContext;
    private List<List<ModeHistoryData>> groups;
    private String unit;

    private final DataSetObserver itemObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
            for (List<ModeHistoryData> group : groups) {
                if (!group.isEmpty()) {
                    return;
                }
            }
            mContext.sendBroadcast(new Intent("no_history_data").addCategory(Intent.CATEGORY_DEFAULT),
                    "com.huawei.overseas_ah100.revice");
        }
    };

    public AdapterHistoryData(BaseFragmentActivity context) {
        this.mContext = context;
    }

    /**
     * @param isNext whether more days follow; they are added to the same list as they load
     */
    public void setData(List<List<ModeHistoryData>> groups, String unit, boolean isNext) {
        this.groups = groups;
        this.unit = unit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.removeAllViews();
        List<ModeHistoryData> group = groups.get(position);
        AdapterItemHistoryData items = new AdapterItemHistoryData(mContext);
        items.setList(group);
        items.setData(group, items, this, unit);
        items.registerDataSetObserver(itemObserver);
        for (int i = 0; i < group.size(); i++) {
            row.addView(items.getView(i, null, row));
        }
        return row;
    }
}
