/*
 * Forwards host activity lifecycle events to the two SDK classes after registering itself with
 * Globals in its constructor. Each callback looks up the current activity through
 * Globals.getActivity and posts the SDK call to that activity's UI thread with runOnUiThread,
 * which runs it at once when already on that thread. onDestroy, onResume and onPause forward to
 * both SDKs; the other callbacks forward to TwOfflineSDK only. Destroy, resume, pause and stop
 * wrap their SDK calls in try/catch; the remaining callbacks do not.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cydevan.fusion.Globals;
import com.cydevan.fusion.IActivityListener;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twgame.TwGameSDK;

public class QualatecActivityListener implements IActivityListener {
    private final static String TAG = "QualatecActivityListener";

    /**
     * Constructing an instance is what hooks it up: Globals.registerActivityListener adds it to
     * the set of listeners that receive lifecycle callbacks.
     */
    public QualatecActivityListener()
    {
        Log.d(TAG, "Constructor QualatecActivityListener");
        Globals.registerActivityListener(this);
        Log.d(TAG, "Activity listener registered to Globals");
    }
    
    @Override
    public void onDestroy() {
  	  // The activity is captured in a final local so the posted Runnable uses the activity current
  	  // at callback time.
  	  final Activity activity = Globals.getActivity();
  	  Log.d(TAG, "onDestroy Qualatec");
  		activity.runOnUiThread(new Runnable() {
	  		@Override
	  		public void run() {
		  		try{
		  			TwOfflineSDK.onDestroy(activity);
		  			TwGameSDK.onDestory(activity);
		  		}catch(Exception ex){
		  			ex.printStackTrace();
		  		} 
        }});
    }
    
    @Override
    public void onResume() {
    	final Activity activity = Globals.getActivity();
    	Log.d(TAG, "onResume Qualatec");
    	activity.runOnUiThread(new Runnable() {
  		@Override
  		public void run() {
	 		try{
	 			TwOfflineSDK.onResume(activity);
	 			TwGameSDK.onResume(activity);
	  		}catch(Exception ex){
	  			ex.printStackTrace();
	  		}
	    }});
  	}
  	
  	@Override
  	public void onPause() {
  		final Activity activity = Globals.getActivity();
  		Log.d(TAG, "onPause Qualatec");
  		activity.runOnUiThread(new Runnable() {
	  		@Override
	  		public void run() {
		  		try{
		  			TwOfflineSDK.onPause(activity);
		  			TwGameSDK.onPause(activity);
		  		}catch(Exception ex){
		  			ex.printStackTrace();
		  		}
	      }});
  	}
  	
  	public void onStop(){
  		final Activity activity = Globals.getActivity();
  		Log.d(TAG, "onStop Qualatec");
  		// Only the offline SDK receives stop; the game SDK is not called here.
  		activity.runOnUiThread(new Runnable() {
	  		@Override
	  		public void run() {
	  	  		try{
	  	  			TwOfflineSDK.onStop(activity);
	  	  		}catch(Exception ex){
	  	  			ex.printStackTrace();
	  	  		}
	    }});
  	}
  	
  	public void onRestart(){
  		final Activity activity = Globals.getActivity();
  		Log.d(TAG, "onRestart Qualatec");
  		activity.runOnUiThread(new Runnable() {
	  		@Override
	  		public void run() {
      		TwOfflineSDK.onRestart(activity);
    	}});
  	}
  	
  	public void onStart() {
  		final Activity activity = Globals.getActivity();
	  	Log.d(TAG, "onStart Qualatec");
	  	activity.runOnUiThread(new Runnable() {
				@Override
			  	public void run() {
          		TwOfflineSDK.onStart(activity);
	    	}});
  	}
    
    @Override
    public void onNewIntent(final Intent intent) {
    	// The intent is declared final so the posted Runnable can pass it along unchanged.
    	final Activity activity = Globals.getActivity();
    	Log.d(TAG, "onNewIntent Qualatec");
    	activity.runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  				TwOfflineSDK.onNewIntent(intent);
    	}});
  	}

    public void onCreate() {
  	  	final Activity activity = Globals.getActivity();
  	  	Log.d(TAG, "onCreate Qualatec");
  	  	activity.runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  				TwOfflineSDK.onCreate(activity);
    	}});
    }
    
  	@Override
  	public void onActivityResult(final int fRequestCode, final int fResultCode, final Intent fIntent) {
  		// Request code, result code and intent are final so the Runnable forwards exactly the
  		// values delivered to this callback.
  		final Activity activity = Globals.getActivity();
  		Log.d(TAG, "onActivityResult Qualatec");
  		activity.runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  				TwOfflineSDK.onActivityResult(fRequestCode, fResultCode, fIntent);
    	}});
  	}
}
