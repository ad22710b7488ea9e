/*
 * Declares one callback, setDisplayed, which a view calls with true or false as it shows or stops
 * showing the drawable.
 */
package cn.app.image.cache.bitmap.drawable;

/**
 * A drawable that a view tells whether it is shown, so that it can free its bitmap once no view
 * shows it.
 */
public interface RecyclableDrawable {
	void setDisplayed(boolean displayed);
}
