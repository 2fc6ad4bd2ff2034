/*
 * A horizontal LinearLayout that builds its own children in the constructor, so it can be placed
 * in XML without child views. Insertion order gives the left-to-right order. One click listener
 * serves all three buttons, tells them apart by identity and forwards each click to the
 * TitleBarListener.
 */
package com.ew.intl.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ew.intl.util.ResUtil;

/**
 * Title bar of the web screen: back on the left, the title, then refresh and close.
 */
public class TitleBar extends LinearLayout {

    public interface TitleBarListener {
        void onBackClick();

        void onCloseClick();

        void onRefreshClick();
    }

    private final TextView titleView;
    private final ImageView closeView;
    private final ImageView backView;
    private final ImageView refreshView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Views must be added in this order (back, title, refresh, close) because addView appends.
        backView = addButton("ew_title_back");
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the space the buttons leave, which keeps
        // the buttons at the edges and the title centred between them.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        refreshView = addButton("ew_title_refresh");
        closeView = addButton("ew_title_close");
    }

    private ImageView addButton(String drawableName) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(ResUtil.getDrawableId(getContext(), drawableName));
        addView(view);
        return view;
    }

    /** Every button click goes to the listener; host is the screen the bar sits in. */
    public void setActionListener(Activity host, final TitleBarListener listener) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing references works because the same listener object is attached to all
                // three buttons below.
                if (v == backView) {
                    listener.onBackClick();
                } else if (v == closeView) {
                    listener.onCloseClick();
                } else {
                    listener.onRefreshClick();
                }
            }
        };
        backView.setOnClickListener(click);
        closeView.setOnClickListener(click);
        refreshView.setOnClickListener(click);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setExitVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the title's weight takes over the freed space.
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }
}
