/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.synoren.lock.view;

class UnusedHolder {
}
