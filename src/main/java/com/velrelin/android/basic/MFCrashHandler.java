/*
 * Installs one process-wide default handler for uncaught exceptions, which stores each crash as a
 * "crash" event through the database manager and then kills the process. Only the first init call
 * installs it and captures the manager.
 */
package com.velrelin.android.basic;

import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class MFCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String LOG_TAG = "Mofang_Debug_MFCrashHandler";

    private static MFCrashHandler self = null;
    private MFDatabaseManager dbManager;

    private MFCrashHandler(MFDatabaseManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Later calls change nothing, so a different manager passed after the first call is ignored.
     */
    synchronized static void init(MFDatabaseManager dbManager) {
        if (self == null) {
            self = new MFCrashHandler(dbManager);
            Thread.setDefaultUncaughtExceptionHandler(self);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(LOG_TAG, "[uncaughtException]Find uncaught exception");

        ex.printStackTrace();

        // assemble event data
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", ex.toString());
            obj.put("stack", Log.getStackTraceString(ex));
            // Passing null means no default value when no recorded activities exist.
            obj.put("path", MFStatInfo.getString("user_activities", null));

            // date
            Date current = new Date();
            // "yyyyMMdd" gives an eight-digit string that fits an int; "H" gives the hour 0 to 23
            // without padding.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat hourFormat = new SimpleDateFormat("H");

            MFStatEvent.addEvent(dbManager, "crash", Integer.parseInt(dateFormat.format(current)),
                    Integer.parseInt(hourFormat.format(current)), obj.toString());
        } catch (JSONException e) {
            // won't happen
        }
        // Runs after the event is stored; no previously installed handler is called.
        Process.killProcess(Process.myPid());
    }
}
