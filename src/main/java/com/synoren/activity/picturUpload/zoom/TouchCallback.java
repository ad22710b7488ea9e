/*
 * Receives the gestures that the touch handlers recognize: drag deltas, pinch scale around a
 * pivot, and fling velocities with the release point.
 */
package com.synoren.activity.picturUpload.zoom;

public interface TouchCallback {

    // Indicates a finger drag
    void onPan(float deltaX, float deltaY);

    // Indicates a two-finger pinch
    void onScale(float factor, float pivotX, float pivotY);

    // Indicates that a finger was flung
    void onFling(float pivotX, float pivotY, float velocityX, float velocityY);
}
