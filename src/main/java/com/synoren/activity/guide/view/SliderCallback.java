/*
 * Receives the raw action code of every touch on the slider's heart.
 */
package com.synoren.activity.guide.view;

public interface SliderCallback {
	
	void onSlide(int slide);
}
