/*
 * Describes one animated property: its name, value type, keyframe set and evaluator, plus an
 * AnimationTarget. Holders come from ofInt, which builds an IntPropertyValuesHolder, or from
 * setIntValues. setIntValues sets the value type to int and replaces the keyframes with
 * KeyframeSet.ofInt output. copy and clone give a holder that shares the name, target and
 * evaluator but owns a copied keyframe set, and toString shows the name followed by the keyframe
 * values.
 */
package com.raltaria;

import com.tween.target.AnimationTarget;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PropertyValuesHolder implements Cloneable {

       /**
        * Single instances shared by every holder rather than created per holder.
        */
       private static final TypeEvaluator FLOAT_EVALUATOR = new FloatEvaluator();
       private static final TypeEvaluator OBJECT_EVALUATOR = new ObjectEvaluator();                           
       
       private static Class[] FLOAT_CONVERTIBLE_TYPES = {
               float.class, Float.class, double.class, int.class,
               Double.class, Integer.class
       };
       private static Class[] INT_CONVERTIBLE_TYPES = {
               int.class, Integer.class, float.class, double.class, Float.class, Double.class
       };
       private static Class[] DOUBLE_CONVERTIBLE_TYPES = {
               double.class, Double.class, float.class, int.class, Float.class, Integer.class
       };
       private static final HashMap GETTER_CACHE = new HashMap();

       private static final HashMap SETTER_CACHE = new HashMap();

       /**
        * Shared by reference with any holder made by copy.
        */
       protected AnimationTarget target;
       
       /**
        * The name of the animated property.
        */
       String propertyName;
       
       /**
        * Value type of this property.
        */
       Class valueType;
       
       /**
        * The setter function, if needed.
        */
       Method setter = null;
       
       /**
        * The getter function.
        */
       private Method getter = null;

       /**
        * The type evaluator used to calculate the animated values.
        */
       private TypeEvaluator evaluator;

       /**
        * The keyframes of this property.
        */
       KeyframeSet keyframeSet = null;

       /**
        * The animated value.
        */
       private Object animatedValue;

       final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

       final Object[] tempArray = new Object[1];
       
       /**
        * Create a PropertyValuesHolder object with a property name only.
        */
       PropertyValuesHolder(String propertyName) {
           // Leaves valueType and keyframeSet null; toString and copy both need keyframeSet, so
           // values must be set before either is called.
           this.propertyName = propertyName;
       }

       
       /**
        * Constructs and returns a PropertyValuesHolder with a given property name and integer values.
        *
        * @param propertyName The property name associated with this PropertyValuesHolder
        * @param values The values that the named property will animate between.
        */
       public static PropertyValuesHolder ofInt(String propertyName, int... values) {
           // The result is an IntPropertyValuesHolder built from the same name and values.
           return new IntPropertyValuesHolder(propertyName, values);
       }

       /**
        * Returns a copy of this holder with a copied keyframe set.
        * @return The copy, or null if cloning is not supported.
        */
       public PropertyValuesHolder copy() {
    	   PropertyValuesHolder newValuesHolder;
           try {
        	   // Object.clone already copies every field shallowly, and only keyframeSet gets a
        	   // real copy, so the two holders never share keyframes. valueType, setter, getter
        	   // and animatedValue keep their cloned values, and the final lock and tempArray
        	   // objects are shared with the original. A null keyframeSet throws
        	   // NullPointerException here, and the catch does not cover it.
        	   newValuesHolder = (PropertyValuesHolder) super.clone();
        	   newValuesHolder.propertyName = propertyName;
        	   newValuesHolder.target = target;
        	   newValuesHolder.keyframeSet = keyframeSet.copy();
        	   newValuesHolder.evaluator = evaluator;
           } catch (CloneNotSupportedException e) {
        	   // Reached only if cloning is refused, which cannot happen while the class
        	   // implements Cloneable.
        	   newValuesHolder = null;
           }
           return newValuesHolder;
       }
       
       /**
        * Sets the values to animate between for this property. If values have already been given
        * for this property, then the previous values are overwritten.
        *
        * @param values The values which create the keyframes. 
        */
       public void setIntValues(int... values) {
           // E.g. setIntValues(0, 100) gives keyframes at fractions 0 and 1. A single value starts
           // from a keyframe that has no value, and an empty call throws.
           valueType = int.class;
           keyframeSet = KeyframeSet.ofInt(values);
       }

       /**
        * Returns the name of this PropertyValuesHolder object.
        *
        * @return The property name of this object.
        */
       public String getPropertyName() {
           return propertyName;
       }

       /**
        * Gets the animated value.
        *
        * @return The animated value.
        */
       Object getAnimatedValue() {
           return animatedValue;
       }

       public Object clone() {
          // Same as copy, so a refused clone gives null rather than throwing.
          return copy();
      }

       @Override
       public String toString() {
           // E.g. name x with values 0 and 100 prints as x:  0  100 followed by two spaces.
           return propertyName + ": " + keyframeSet.toString();
       }
	   
}
