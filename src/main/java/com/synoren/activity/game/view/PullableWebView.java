/*
 * WebView that answers the Pullable checks: pulling down is allowed only when the page is scrolled
 * to its very top, and pulling up never is.
 */
package com.synoren.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.synoren.activity.game.Pullable;

public class PullableWebView extends WebView implements Pullable
{
    public PullableWebView(Context context)
    {
        super(context);
    }
    
    public PullableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PullableWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean canPullDown()
    {
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }
    
    @Override
    public boolean canPullUp()
    {
        return false;
    }
    
}
