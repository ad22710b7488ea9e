package com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean;

/**
 * Stand-in for the pull-to-refresh swipe-menu list library the app keeps in its package (not
 * served by a registry): one button of a row's swipe menu (its title, colours and width in px).
 */
public class SwipeMenuItem {
    String title;
    int titleColor = 0xFFFFFFFF;
    int background = 0xFF888888;
    int width;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(int color) {
        this.background = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
