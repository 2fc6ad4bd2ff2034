/*
 * Binds a List to rows of a single layout looked up by name. getView inflates a row only when no
 * recycled one is offered, caches an ItemHolder in the row's tag and lets the BindListener fill it
 * on every call. setData swaps the list and redraws.
 */
package com.ew.intl.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ew.intl.util.ItemHolder;
import com.ew.intl.util.ResUtil;

import java.util.List;

/**
 * List adapter inflating one item layout (by name) per row; a BindListener fills each row.
 */
public class ItemAdapter<T> extends BaseAdapter {

    public interface BindListener<T> {
        void onBind(ItemHolder holder, int position, int rawPosition, List<T> list);
    }

    private final Context context;
    private final String itemLayoutName;
    private List<T> data;
    private BindListener<T> bindListener;

    public ItemAdapter(Context context, List<T> data, String itemLayoutName) {
        this.context = context;
        this.data = data;
        this.itemLayoutName = itemLayoutName;
    }

    public void setBindListener(BindListener<T> bindListener) {
        this.bindListener = bindListener;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflated against parent for its layout params but not attached; the list attaches
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, itemLayoutName), parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (bindListener != null) {
            // Recycled rows keep their old content, so onBind must set every field it uses.
            // position is passed as rawPosition too, since no rows are filtered here.
            bindListener.onBind(holder, position, position, data);
        }
        return convertView;
    }
}
