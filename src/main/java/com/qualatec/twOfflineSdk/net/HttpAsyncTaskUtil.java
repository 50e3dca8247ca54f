/*
 * Starts an HttpAsyncTask for a request flag with either a string or a map parameter. It
 * guarantees the callback hears back even when the task cannot be started. Both overloads share
 * the same launch logic and differ only in which HttpAsyncTask constructor they use.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTaskUtil
{
	/**
	 * <br>
	 * 
	 * @param requestFlag
	 * @param msg
	 * @param callback
	 */
	public static void doRequest(int requestFlag, String msg, HttpTaskCallback callback)
	{
	    try
	    {
		    HttpAsyncTask httpAsyncTask = new HttpAsyncTask(msg, callback);
			// Build.VERSION.SDK is the API level as a string, hence the parse. From level 11,
			// executeOnExecutor with the thread pool lets several requests run in parallel. Below
			// that, execute is used.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) < 11)
			{
				httpAsyncTask.execute(requestFlag);
			}
			else
			{
				httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
			}
	    }
	    catch (Exception e)
	    {
	        LogUtils.w("doRequest failed " + requestFlag);
	        // When creation or start throws, the callback gets null right away on the calling
	        // thread rather than later in onPostExecute.
	        callback.responseData(null);
	    }
		
	}

	/**
	 * <br>
	 * 
	 * @param requestFlag
	 * @param msg
	 * @param callback
	 */
	public static void doRequest(int requestFlag, HashMap<String, String> msg, HttpTaskCallback callback)
	{
	    try
	    {
		    HttpAsyncTask httpAsyncTask = new HttpAsyncTask(msg, callback);
			if (Integer.parseInt(android.os.Build.VERSION.SDK) < 11)
			{
				httpAsyncTask.execute(requestFlag);
			}
			else
			{
				httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
			}
	    }
	    catch (Exception e)
	    {
	        LogUtils.w("doRequest failed " + requestFlag);
	        // Same synchronous null fallback as the string overload.
	        callback.responseData(null);
	    }
		
	}

}
