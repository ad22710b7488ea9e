package com.synoren.activity.view;

/**
 * Declares no methods; it only marks implementing types.
 */
public interface Marker {

}
