/*
 * Cloneable base whose copy clones the object and gives the clone its own keyframes list. The list
 * is new but holds the same Keyframe objects. Changing a keyframe through one copy is therefore
 * seen by the other, while adding or removing entries is not.
 */
package com.raltaria;

import java.util.ArrayList;

public abstract class KeyframeSetBase implements Cloneable{
	
	ArrayList keyframes = null; 
	
	public KeyframeSetBase copy() {
		try {
			KeyframeSetBase clone = (KeyframeSetBase) super.clone();

			if (keyframes != null) {
				ArrayList<Keyframe> oldKeyframes = keyframes;
				clone.keyframes = new ArrayList<Keyframe>();
				int numKeyframes = oldKeyframes.size();
				for (int i = 0; i < numKeyframes; ++i) {
					clone.keyframes.add(oldKeyframes.get(i));
				}
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(); // can't happen
		}
	}
	
	public Object clone() {
		return copy();
	}

}
