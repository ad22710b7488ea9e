/*
 * Declares an empty final class with no members.
 */
package com.velrelin.android.basic;

public final class R$attr {
}
