// Stand-in for the FunDapter library (com.amigold.fundapter), which no registry serves: a list adapter that
// inflates one row layout and fills its TextViews through a BindDictionary.
package com.amigold.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amigold.fundapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.Map;

public class FunDapter<T> extends BaseAdapter {

    private final Context context;
    private final ArrayList<T> items;
    private final int rowLayout;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, ArrayList<T> items, int rowLayout, BindDictionary<T> dictionary) {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        T item = items.get(position);
        for (Map.Entry<Integer, StringExtractor<T>> field : dictionary.stringFields.entrySet()) {
            TextView tv = (TextView) row.findViewById(field.getKey());
            if (tv != null) tv.setText(field.getValue().getStringValue(item, position));
        }
        return row;
    }
}
