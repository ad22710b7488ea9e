/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.synoren.activity.game;

public interface PullMarker
{
}
