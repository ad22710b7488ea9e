/*
 * GridView that measures to the full height of all its rows rather than scrolling, for use inside
 * another scrolling container.
 */
package com.synoren.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GameGridView extends GridView
{

    public GameGridView(Context context)
    {
        super(context);
    }

    public GameGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GameGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 高度按内容完全展开，不在内部滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE >> 2.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
