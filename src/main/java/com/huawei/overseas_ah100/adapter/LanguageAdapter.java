/*
 * Shows each string of the list in one row of the platform's simple_list_item_1 layout, and reuses
 * a row view when the list hands one back. The position serves as the item id.
 */
package com.huawei.overseas_ah100.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row a language name.
 */
public class LanguageAdapter extends BaseAdapter {

    private final List<String> languages;

    public LanguageAdapter(List<String> languages) {
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which is why the cast below holds for
            // both new and reused rows.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(languages.get(position));
        return convertView;
    }
}
