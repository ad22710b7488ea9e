package com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean.SwipeMenu;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.creator.SwipeMenuCreator;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.refresh.listener.OnFooterRefreshListener;

/**
 * Stand-in for the pull-to-refresh swipe-menu list library the app keeps in its package (not
 * served by a registry): a ListView whose header, pulled down past its height and let go,
 * refreshes; whose foot loads more when tapped or scrolled to; and whose rows slide left to show
 * the buttons the SwipeMenuCreator made, a tap on one going to the OnMenuItemClickListener.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /** Told the row (its position in the app's adapter) and the index of the button tapped. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    static final int REFRESH_HEIGHT = 120;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private boolean refreshEnabled;
    private boolean loadEnabled;
    boolean refreshing;
    boolean loading;
    private String refreshTime = "";
    private OnFooterRefreshListener listener;
    SwipeMenuCreator menuCreator;
    OnMenuItemClickListener menuListener;
    private float downX;
    private float downY;
    /** 0 none, 1 pulling the header, 2 sliding a row. */
    private int mode;
    private Row touchedRow;
    Row openRow;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addHeaderView(header, null, false);
        setHeaderHeight(0);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setOnClickListener(v -> loadMore());
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        footer.setText("查看更多");
    }

    public void setXListViewListener(OnFooterRefreshListener listener) {
        this.listener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        setHeaderHeight(header.getLayoutParams().height);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void setHeaderHeight(int height) {
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(0, height)));
        header.setText(refreshing ? "正在刷新..." : (height > REFRESH_HEIGHT ? "松开刷新" : "下拉刷新")
                + (refreshTime.isEmpty() ? "" : "\n上次更新：" + refreshTime));
    }

    private void loadMore() {
        if (loadEnabled && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onFooterRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            mode = 0;
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof Row ? (Row) child : null;
            if (openRow != null && openRow != touchedRow) {
                openRow.slide(0);
                openRow = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (mode == 0 && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                mode = 2;
            } else if (mode == 0 && refreshEnabled && !refreshing && dy > touchSlop && getFirstVisiblePosition() == 0) {
                mode = 1;
            } else if (mode == 0) {
                break;
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (mode == 2) {
                touchedRow.slide((touchedRow == openRow ? -touchedRow.menuWidth() : 0) + dx);
            } else {
                setHeaderHeight((int) (dy / 2));
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mode == 2) {
                boolean open = -touchedRow.content.getTranslationX() > touchedRow.menuWidth() / 2f;
                touchedRow.slide(open ? -touchedRow.menuWidth() : 0);
                openRow = open ? touchedRow : null;
            } else if (mode == 1) {
                if (header.getLayoutParams().height > REFRESH_HEIGHT && listener != null) {
                    refreshing = true;
                    setHeaderHeight(REFRESH_HEIGHT);
                    listener.onHeaderRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            if (mode != 0) {
                mode = 0;
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the app's view over its menu, which shows as the view slides left. */
    static final class Row extends FrameLayout {
        final SwipeMenu menu;
        final View menuView;
        View content;
        int position;

        Row(Context context, SwipeMenu menu, SwipeMenu.OnItemClick click) {
            super(context);
            this.menu = menu;
            menuView = menu.buildView(click);
            menuView.setVisibility(View.INVISIBLE);
            addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        int menuWidth() {
            return menu.getWidth();
        }

        void slide(float x) {
            float offset = Math.max(-menuWidth(), Math.min(0, x));
            content.setTranslationX(offset);
            menuView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The app's adapter, each row wrapped over its swipe menu once a creator is set. */
    final class MenuAdapter extends BaseAdapter {
        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                return inner.getView(position, convertView, parent);
            }
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                Row[] made = new Row[1];
                made[0] = row = new Row(getContext(), menu, index -> {
                    if (menuListener != null) {
                        menuListener.onMenuItemClick(made[0].position, made[0].menu, index);
                    }
                    made[0].slide(0);
                    openRow = null;
                });
            }
            row.position = position;
            View content = inner.getView(position, row.content, row);
            if (content != row.content) {
                if (row.content != null) {
                    row.removeView(row.content);
                }
                row.content = content;
                row.addView(content);
            }
            row.slide(row == openRow ? -row.menuWidth() : 0);
            return row;
        }
    }
}
