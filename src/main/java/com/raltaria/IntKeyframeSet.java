/*
 * Keyframe set limited to IntKeyframe entries, as built by KeyframeSet.ofInt.
 */
package com.raltaria;

import java.util.ArrayList;

class IntKeyframeSet extends KeyframeSet {
  private boolean firstUse = true;
    public IntKeyframeSet(IntKeyframe... keyframes) {
        super(keyframes);
    }

    /**
     * Copies each keyframe through Keyframe.copy and casts it back, so the new set holds fresh
     * IntKeyframe objects; copy and clone both route here.
     */
    public IntKeyframeSet duplicate() {
    	ArrayList<Keyframe> list = keyframeList;
    	int i = keyframeList.size();
    	IntKeyframe akeyframe[] = new IntKeyframe[i];
    	for (int j = 0; j < i; j++) {
    		akeyframe[j] = (IntKeyframe) list.get(j).copy();
    	}
      return new IntKeyframeSet(akeyframe);
    }

	@Override
	public KeyframeSet copy() {
		 return duplicate();
	}
	@Override
	public Object clone(){
		return duplicate();
	}

}
