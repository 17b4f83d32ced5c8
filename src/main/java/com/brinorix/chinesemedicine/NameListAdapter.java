/*
 * Adapter that shows each DictEntry's name in a list row, reading directly from the list it was
 * given.
 */
package com.brinorix.chinesemedicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinorix.chinesemedicine.dict.stardict.DictEntry;

import java.util.List;

/**
 * 主界面左侧名字列表适配器
 */
public class NameListAdapter extends BaseAdapter {
    List<DictEntry> items;
    Context context;

    public NameListAdapter(Context context, List<DictEntry> items) {
        // Keeps the caller's list reference, so the caller changes that list and then calls
        // notifyDataSetChanged to refresh the rows.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever the list is refiltered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DictEntry entry = items.get(i);
        ViewHolder holder;

        // New rows are inflated and their TextView stored in a ViewHolder tag; recycled rows reuse
        // that holder instead of searching the view again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_medicinenames, null);
            holder.nameText = view.findViewById(R.id.item_medicinename);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameText.setText(entry.getName());
        return view;
    }

    public class ViewHolder {
        TextView nameText;
    }
}
