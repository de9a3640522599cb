/*
 * Holds the row list that the adapters in this package share and answers count, item and id from
 * it. Subclasses only build the row views, using the inflater made once from the given context.
 */
package com.ralbezo.core.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器的公共部分
 */
abstract class DataAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Starts empty, so a fresh adapter shows no rows instead of throwing.
     */
    private List<T> data = new ArrayList<T>();

    DataAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        // Null becomes an empty list. The given list is kept as the same reference, and this
        // method does not call notifyDataSetChanged.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions when the list changes.
        return position;
    }
}
