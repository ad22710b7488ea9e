package com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.creator;

import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean.SwipeMenu;

/**
 * Stand-in for the pull-to-refresh swipe-menu list library the app keeps in its package (not
 * served by a registry): fills the menu a row shows when swiped left.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
