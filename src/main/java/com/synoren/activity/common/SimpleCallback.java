package com.synoren.activity.common;

public interface SimpleCallback {
    void execute();
}
