package com.huawei.overseas_ah100.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list set with setList; subclasses give the rows.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List<?> list;

    public void setList(List<?> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
