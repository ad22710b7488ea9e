package com.common.util;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelper {
    private Handler mainHandler = new Handler();
    private static HashSet taskSet = new HashSet();
    private static Map taskMap = new HashMap();
    public static RequestParams cacheSetter = new RequestParams(taskMap);
    private static ExecutorService executor;
    
    public static void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newFixedThreadPool(1);
        }
    }
    
    public ThreadPoolHelper(Context context){
        ensureExecutor();
        setCacheDir(context.getCacheDir().getAbsolutePath());
    }
    
    public void setCacheDir(String pathName) {
        cacheSetter.setName(pathName);
    }
    
}
