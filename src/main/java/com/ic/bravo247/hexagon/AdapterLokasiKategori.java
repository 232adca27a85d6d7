/*
 * Backs a spinner with the category names in `items`. The list is held by reference, not copied,
 * so the activity edits it and calls notifyDataSetChanged to refresh the spinner.
 */
package com.ic.bravo247.hexagon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter showing each category's name; the list is shared with the activity, which refreshes it
 * with notifyDataSetChanged.
 */
public class AdapterLokasiKategori extends BaseAdapter {
    private Activity activity;
    private List<DataLokasiKategori> items;

    public AdapterLokasiKategori(Activity activity, List<DataLokasiKategori> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids shift whenever the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_spinner_dropdown_item's root view is a text view, which is why the cast on
            // the next line works; a recycled convertView is reused and only its text is replaced.
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getNama());
        return convertView;
    }
}
