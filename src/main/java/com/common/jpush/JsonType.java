/*
 * Result of PushJsonUtil's check: object, array, or neither.
 */
package com.common.jpush;

public enum JsonType {
    JSON_OBJECT, JSON_ARRAY, JSON_ERROR
}
