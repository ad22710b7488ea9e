/*
 * Ordered list of keyframes that caches its first and last entries and the last entry's
 * interpolator. ofInt spreads int values evenly across fractions 0 to 1. copy builds a new set
 * from copied keyframes, so editing one set leaves the other unchanged.
 */
package com.raltaria;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet{
	 int count;
	 Keyframe firstKeyframe;
	 Keyframe lastKeyframe;
	 /**
	  * Interpolator taken from the last keyframe.
	  */
	 Interpolator interpolator;
	 ArrayList<Keyframe> keyframeList;
        
      /**
       * At least one keyframe is required: count becomes the array length and first and last come
       * from indexes 0 and count - 1, so an empty array throws. count is fixed here and does not
       * follow later changes to keyframeList.
       */
      public KeyframeSet(Keyframe... keyframes) {
    	  count = keyframes.length;
    	  keyframeList = keyframeList = new ArrayList<Keyframe>();
    	  keyframeList.addAll(Arrays.asList(keyframes));
    	  firstKeyframe = keyframeList.get(0);
    	  lastKeyframe = keyframeList.get(count - 1);
    	  interpolator = lastKeyframe.getInterpolator();
    	  
      }
    
      public static KeyframeSet ofInt(int... values){
          int numKeyframes = values.length;
          IntKeyframe keyframes[] = new IntKeyframe[Math.max(numKeyframes,2)];
          // A single value becomes a start keyframe at fraction 0 with no value and an end
          // keyframe at fraction 1 that holds the value. An empty array fails on values[0] in the
          // other branch.
          if (numKeyframes == 1) {
              keyframes[0] = (IntKeyframe) Keyframe.ofInt(0f);
              keyframes[1] = (IntKeyframe) Keyframe.ofInt(1f, values[0]);
          } else {
              keyframes[0] =(IntKeyframe) Keyframe.ofInt(0f, values[0]);
              for (int i = 1; i < numKeyframes; ++i) {
                  // The fraction is i / (n - 1), e.g. values 10, 20, 30 give fractions 0, 0.5 and
                  // 1. The float division matters, because integer division would put every middle
                  // keyframe at 0.
                  keyframes[i] = (IntKeyframe) Keyframe.ofInt((float) i / (numKeyframes - 1f), values[i]);
              }
          }
          return new IntKeyframeSet(keyframes);
       }
      
      public KeyframeSet copy() {
          ArrayList<Keyframe> list = keyframeList;
          int i = keyframeList.size();
          Keyframe akeyframe[] = new Keyframe[i];
          for (int j = 0; j < i; j++) {
              akeyframe[j] = list.get(j).copy();
          }
          // Always returns a plain KeyframeSet; IntKeyframeSet overrides copy to keep its own
          // type.
          return new KeyframeSet(akeyframe);
      }
     
      public Object clone() {
          return copy();
      }
      
      public String toString() {
		// Starts with one space and appends each value followed by two spaces, e.g. values 10 and
		// 20 give " 10  20  ".
		String str = " ";
		for (int i = 0; i < count; i++) {
			str += keyframeList.get(i).getValue() + "  ";
		}
		return str;
	 }
	 
}
