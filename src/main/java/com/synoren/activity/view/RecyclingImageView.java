package com.synoren.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.app.image.cache.bitmap.drawable.RecyclableDrawable;

/**
 * Subclass of {@link ImageView} that tells its drawables whether they are
 * being displayed, so their bitmaps can be recycled.
 */
@SuppressWarnings("deprecation")
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Drawables can have multiple internal Drawables (Layers). When we want to recycle
     * we need to walk through all of those recycling as we go.
     * @param drawable
     */
    private static void setRecycledRecursive(Drawable drawable, boolean recycled) {
        if (drawable instanceof RecyclableDrawable) {
            ((RecyclableDrawable) drawable).setDisplayed(recycled);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layer = (LayerDrawable) drawable;
            int N = layer.getNumberOfLayers();
            for (int i = 0; i < N; i++) {
                setRecycledRecursive(layer.getDrawable(i), recycled);
            }
        }
    }
    
    /**
     * Clearing the drawable flags it as not displayed, so its bitmap can be released once the view
     * is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
    
    /**
     * The new drawable is flagged before the old one is released. Setting the same drawable again
     * therefore never leaves it flagged as not displayed between the two calls.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();
        
        // Call super to set new Drawable
        super.setImageDrawable(drawable);
        
        // Notify new Drawable that it is being displayed
        setRecycledRecursive(drawable, true);
        // Notify old Drawable so it is no longer being displayed
        setRecycledRecursive(previousDrawable, false);
        
    }
}
