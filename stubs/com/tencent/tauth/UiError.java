package com.tencent.tauth;

/** Stand-in for the QQ SDK's error report (the app only receives it, reading nothing from it). */
public class UiError {
}
