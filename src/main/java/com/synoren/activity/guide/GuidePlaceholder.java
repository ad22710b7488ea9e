/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.synoren.activity.guide;

class GuidePlaceholder {
}
