/*
 * Shared log threshold; every implementer reads LEVEL, which is set to Debug.
 */
package com.synoren.newlock.base;

public interface LogConfig {
	LogLevel LEVEL = LogLevel.Debug;
}
