/*
 * Empty package-private class with no fields or methods.
 */
package com.synoren.guide.ui;

class LockPlaceholder {

}
