/*
 * Wraps the input and callback in an HttpAsyncTask for the given flag and starts it. The two
 * overloads differ only in whether the input is a string or a map.
 */
package com.qualatec.twgame.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;

@SuppressLint("NewApi")
public class HttpAsyncTaskUtil {

    public static void doRequest(int requestFlag, String msg, HttpTaskCallback callback) {
        try {
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(msg, callback);
            // Build.VERSION.SDK is the API level as text. From level 11 on, requests go to the
            // shared thread pool, so they run concurrently instead of queuing on the serial
            // default executor.
            if (Integer.parseInt(Build.VERSION.SDK) < 11) {
                httpAsyncTask.execute(requestFlag);
            } else {
                httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
            }

        } catch (Exception e) {
            // If building or starting the task throws, the callback is called at once on the
            // caller's thread with null.
            System.err.println("doRequest failed " + requestFlag);
            callback.responseData(null);
        }
    }

    public static void doRequest(int requestFlag, Map<String, String> msg, HttpTaskCallback callback) {
        try {
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(msg, callback);
            if (Integer.parseInt(Build.VERSION.SDK) < 11) {
                httpAsyncTask.execute(requestFlag);
            } else {
                httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
            }

        } catch (Exception e) {
            System.err.println("doRequest failed " + requestFlag);
            callback.responseData(null);
        }
    }

}
