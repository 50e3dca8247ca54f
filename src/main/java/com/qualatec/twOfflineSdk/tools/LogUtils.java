/*
 * Wraps android.util.Log with a level filter and puts the calling method's name in front of each
 * message, read from the current thread's stack trace. Every level has two forms: one uses the
 * fixed default tag, and one takes a tag that falls back to the default. Each form passes the
 * caller's stack frame to getLogInfo, which builds that prefix.
 */
package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils{
    private static final String TAG = "ExampleOfflineSDK";
    private static final String SEPARATOR = ",";
    /**
     * Levels run from VERBOSE=1 up to ERROR=5, and a message is printed only when LEVEL is at or
     * below its level.
     */
    private static final int DEBUG = 2, INFO = 3, WARN = 4, ERROR = 5,VERBOSE=1;
    /**
     * At 1 every level passes; at 4 the v, d and i calls would print nothing while w and e still
     * would.
     */
    private static int LEVEL = 1;

    public static void v(String string) {
        if (LEVEL <= VERBOSE) {
            // Index 3 is taken as the caller's frame, counting past the frames of getStackTrace
            // itself and of this method. This only holds when the method is called directly,
            // because a wrapper in between would put the wrapper's name in the prefix.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.v(TAG, getLogInfo(caller)+string);
        }
    }

    public static void v(String tag, String string) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            // TextUtils.isEmpty is true for both null and "", so either one falls back to the
            // default tag.
            if(!TextUtils.isEmpty(tag)){
                Log.v(tag, getLogInfo(caller)+string);
            }else{
                Log.v(TAG, getLogInfo(caller)+string);
            }
        }
    }

    public static void d(String string) {
        if (LEVEL <= DEBUG) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.d(TAG, getLogInfo(caller)+string);
        }
    }

    public static void d(String tag, String string) {
        if (LEVEL <= DEBUG) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            if (!TextUtils.isEmpty(tag)) {
                Log.d(tag, getLogInfo(caller) + string);
            } else {
                Log.d(TAG, getLogInfo(caller) + string);
            }
        }
    }

    public static void i(String string) {
        if (LEVEL <= INFO) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.i(TAG,  getLogInfo(caller)+string);
        }
    }

    public static void i(String tag, String string) {
        if (LEVEL <= INFO) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            if(!TextUtils.isEmpty(tag)){
                Log.i(tag, getLogInfo(caller)+string);
            }else{
                Log.i(TAG, getLogInfo(caller)+string);
            }
        }
    }

    public static void w(String string) {
        if (LEVEL <= WARN) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.w(TAG,  getLogInfo(caller)+string);
        }
    }

    public static void w(String tag, String string) {
        if (LEVEL <= WARN) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            if(!TextUtils.isEmpty(tag)){
                Log.w(tag, getLogInfo(caller)+string);
            }else{
                Log.w(TAG, getLogInfo(caller)+string);
            }
        }
    }

    public static void e(String string) {
        if (LEVEL <= ERROR) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.e(TAG, getLogInfo(caller)+string);
        }
    }

    public static void e(String tag, String string) {
        if (LEVEL <= ERROR) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            if(!TextUtils.isEmpty(tag)){
                Log.e(tag, getLogInfo(caller)+string);
            }else{
                Log.e(TAG, getLogInfo(caller)+string);
            }
        }
    }


    /**
     * For a caller frame of onCreate it returns "[ methodName=onCreate, ] ". The comma from
     * SEPARATOR sits before the closing bracket, and the trailing space keeps the message apart
     * from the prefix.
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
