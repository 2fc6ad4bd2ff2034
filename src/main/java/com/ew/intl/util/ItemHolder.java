/*
 * Wraps one inflated row view and caches its child views by id name, so rebinding the row resolves
 * each name through ResUtil and findViewById only once.
 */
package com.ew.intl.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * One list row: its root view and its child views looked up by id name (cached).
 */
public class ItemHolder {
    private final View itemView;
    private final Map<String, View> views = new HashMap<>();

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View findView(String idName) {
        View view = views.get(idName);
        // A name whose view was not found is cached as null, so it is looked up again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(ResUtil.getId(itemView.getContext(), idName));
            views.put(idName, view);
        }
        return view;
    }
}
