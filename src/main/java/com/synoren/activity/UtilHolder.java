/*
 * Empty final class with no members, fields or constructors.
 */
package com.synoren.activity;

public final class UtilHolder {

}
