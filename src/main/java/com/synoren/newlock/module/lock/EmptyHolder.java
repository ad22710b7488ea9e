/*
 * Declares an empty package-private class with no members.
 */
package com.synoren.newlock.module.lock;

class EmptyHolder{}
