/*
 * Writes Android log lines under one tag, each prefixed with the name of the calling method, and
 * drops messages whose level is below the LEVEL threshold.
 */
package com.qualatec.twgame.tools;

import android.util.Log;

public class LogUtils{
    private static final String TAG = "TwGameSDK";
    private static final String SEPARATOR = ",";
    private static final int DEBUG = 2, INFO = 3, WARN = 4, ERROR = 5,VERBOSE=1;
    /**
     * With LEVEL 1, every i, w and e call logs; raising it to 4 would drop i and keep w and e.
     */
    private static int LEVEL = 1;

    public static void i(String string) {
        if (LEVEL <= INFO) {
            // The caller is read at a fixed stack depth, so calling i, w or e through another
            // helper method would log the helper's name instead.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.i(TAG,  getLogInfo(caller)+string);
        }
    }

    public static void w(String string) {
        if (LEVEL <= WARN) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.w(TAG,  getLogInfo(caller)+string);
        }
    }

    public static void e(String string) {
        if (LEVEL <= ERROR) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.e(TAG, getLogInfo(caller)+string);
        }
    }


    /**
     * For a caller method foo, the prefix is "[ methodName=foo, ] ".
     */
    public static String getLogInfo(StackTraceElement caller) {
        StringBuilder logInfoStringBuilder = new StringBuilder();
        String MethodName = caller.getMethodName();
        logInfoStringBuilder.append("[ ");
        logInfoStringBuilder.append("methodName=" + MethodName).append(SEPARATOR);
        logInfoStringBuilder.append(" ] ");

        return logInfoStringBuilder.toString();

    }
}
