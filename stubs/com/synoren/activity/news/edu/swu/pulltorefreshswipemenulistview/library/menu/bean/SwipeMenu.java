package com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh swipe-menu list library the app keeps in its package (not
 * served by a registry): the buttons a row shows when swiped left, as the list's creator made them.
 */
public class SwipeMenu {
    private final Context context;
    final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    /** The width of all its buttons. */
    public int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) {
            width += item.width;
        }
        return width;
    }

    /** The buttons in a row, each told its index. */
    public LinearLayout buildView(OnItemClick click) {
        LinearLayout layout = new LinearLayout(context);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            button.setBackgroundColor(item.background);
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(v -> click.onClick(index));
            layout.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /** Told which button of the menu was tapped. */
    public interface OnItemClick {
        void onClick(int index);
    }
}
