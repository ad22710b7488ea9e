package com.android.internal.util;

/**
 * Stand-in for the interface of older Android that Fresco 0.9.0 refers to and that SDK 35's
 * android-all no longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
