/*
 * Connects the game's native code to two Android SDKs (TwOfflineSDK and TwGameSDK) for startup,
 * login, exit, order checks and ads. Native code calls the public static methods, and most of them
 * post their work to the activity's UI thread with runOnUiThread. Results return through the
 * private native on* methods at the end of the class. Startup is ordered: initialize runs the SDK
 * init, and only an init result of 4000 goes on to login. The ad methods share static state: batch
 * ids for each ad kind, open flags for media positions 23, 47 and 48, timestamps for throttling,
 * and a map from native-ad position to batch id that click reports read. Ad results and gameplay
 * events become JsonObject payloads passed to HttpUtil.getQualatecUserBehavior, and the two name
 * dialogs are kept in static fields so showTWMsg can close them or show their error text.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cydevan.fusion.Globals;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only bridge; the private constructor stops anyone from making an instance, so all state
 * lives in static fields shared by every caller.
 */
public class QualaTec
{
	private static final String TAG = "QualaTec";
	/**
	 * Prefix for log lines written from code that runs inside a runOnUiThread runnable.
	 */
	private static final String UI_TAG = "(UI) " + TAG;
	/**
	 * Created in initialize; this class only keeps the reference.
	 */
	private static QualatecActivityListener activityListener;
	private QualaTec() {}
	
	/**
	 * Epoch seconds taken when the class loads; exitGame subtracts it to get the session length.
	 */
	static long startlifetime=System.currentTimeMillis()/1000;
	/**
	 * Open flags for media positions 23, 48 and 47, filled by the queryMediaState chain and read
	 * by showTwMediaView to decide what to show; all start false until answered.
	 */
	static boolean IsSingscopeIsOpen=false;
	static boolean IsNextLevelIsOpen=false;
	static boolean IsLever3StartCompleteIsOpen=false;
	
	/**
	 * Batch ids for screen views (cp), media (sp) and native ads (ys). Each is replaced with the
	 * current millis when a show result arrives, and clicks reuse the latest one; until then they
	 * hold the class-load time.
	 */
	private static String batchid_cp=""+System.currentTimeMillis();
	private static String batchid_sp=""+System.currentTimeMillis();
	private static String batchid_ys=""+System.currentTimeMillis();
	
	/**
	 * Must run once Globals holds an activity. It creates the listener and seeds the native batch
	 * map, then on the UI thread runs the SDK init calls; login is reached only from the init
	 * callback.
	 */
	public static void initialize()
	{
		Log.d(TAG, "initialize Qualatec");
        // getTaskId is called right away, so a null activity fails here before anything is set up.
        final Activity activity = Globals.getActivity();
        Log.d(TAG, "activity task id: " + activity.getTaskId());

        Log.d(TAG, "Initializing QualatecActivityListener");
		activityListener = new QualatecActivityListener();
		Log.d(TAG, "QualatecActivityListener running");
    		
		// Seeds native positions 50–53 with batch id "-1", so a click on one of them before it is
		// ever shown reports "-1" and not the latest native batch id. The containsKey("50") guard
		// keeps a second initialize from wiping ids that were already stored.
		if(!NativeAdvertisingIdbatchid_ys.containsKey("50")){
			NativeAdvertisingIdbatchid_ys.put("50", "-1");
			NativeAdvertisingIdbatchid_ys.put("51", "-1");
			NativeAdvertisingIdbatchid_ys.put("52", "-1");
			NativeAdvertisingIdbatchid_ys.put("53", "-1");
		}
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	// Any exception from these three calls is swallowed so that TwOfflineSDK.init
            	// below still runs. TwGameSDK.init is called twice: once with the user id and once
            	// without.
            	try{
            		String UniqueId=HttpUtil.getUserId(activity);
            		TwGameSDK.init(activity,UniqueId);
            		TwGameSDK.init(activity);
            		TwOfflineSDK.onCreate(activity);
            	}
            	catch(Exception exx){			    
            		
    		    }
            	Log.d(UI_TAG,"initialize");
                TwOfflineSDK.init(activity, "210", new TwOfflineCallback() {

                    @Override
                    public void onResponse(int eventCode, String result) {
                        Log.d(UI_TAG,"initialize completed, eventCode: " + eventCode + ", result: " + result);
                        // Tools.ToObject turns the JSON result into a bean. Only code 4000 starts
                        // login; any other code ends startup quietly, and native code is not told.
                        InitResultBean initResultBean = Tools.ToObject(result, InitResultBean.class);

                        switch (initResultBean.code) {
                            case 4000:
                                //init success
                            	login();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            
        });
	}
	
	/**
	 * Starts the SDK login, whose callback only logs the outcome. Without waiting for that result,
	 * it passes a "login" event with an empty payload to HttpUtil, calls DeviceUtils.birddevice,
	 * and passes the user id as all three arguments of TwOfflineSDK.userInfo.
	 */
	private static void login() {
		final Activity activity = Globals.getActivity();
		Log.d(UI_TAG,"login");
        TwOfflineSDK.login(activity, new TwOfflineCallback() {

            @Override
            public void onResponse(int eventCode, String result) {
                Log.d(UI_TAG,"login completed, eventCode: " + eventCode + ", result: " + result);
                LoginResultBean loginResultBean = Tools.ToObject(result, LoginResultBean.class);

                switch (loginResultBean.code) {
                    case 3000:
                        //login success
                    	Log.d(UI_TAG,"login success");
                        break;
                    case 3001:
                        //login failure
                    	Log.d(UI_TAG,"login failure");
                        break;
                    case 3002:
                        //login cancel
                    	Log.d(UI_TAG,"login cancel");
                        break;
                    case 3006:
                        //login guest success
                    	Log.d(UI_TAG,"login guest success");
                        break;
                    default:
                        break;
                }
            }
        });
        
        try
		{        	
			JsonObject json = new JsonObject();
			HttpUtil.getQualatecUserBehavior(activity,"login", json);
        	DeviceUtils.birddevice(activity);	
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
        
        // Kept in its own try so that the user info is still set when the event or device step
        // above throws.
        try
    	{
        	String UniqueId=HttpUtil.getUserId(activity);
			TwOfflineSDK.userInfo(activity, UniqueId, UniqueId, UniqueId);
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
	}
	
	/**
	 * Asks the offline SDK for unfinished orders. Code 6000 means some exist, and each one's
	 * payCode is handed to native onDropOrder so the item can be delivered again; 6001 means there
	 * are none; other codes are ignored.
	 */
	public static void checkOrder(){
		final Activity activity = Globals.getActivity();
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	TwOfflineSDK.checkOrder(activity,new TwOfflineCallback() {
    				@Override
    				public void onResponse(int eventCode, String message) {
    					System.out.println("onResponse result is " + message);
    					CheckOrderResultBean checkOrderResultBean = Tools.ToObject(message, CheckOrderResultBean.class);

    					switch (checkOrderResultBean.code) {
    						case 6000:
    							System.out.println("存在未完成訂單----------------");
    							Map<String, CheckOrderResult> checkOrderMap = checkOrderResultBean.checkOrderMap;
    							// onDropOrder is called once per map entry, in the map's iteration
    							// order, so native code can get several calls from one check.
    							for (Map.Entry<String, CheckOrderResult> item : checkOrderMap.entrySet()) {
    								System.out.println(item + "   " + item.getKey() + ":" + item.getValue());
    								String key = item.getKey();
    								String payCode = item.getValue().payCode;
    								onDropOrder(payCode);
    							}
    							break;
    						case 6001:
    							System.out.println("不存在未完成訂單----------------");
    							break;
    						default:
    							break;
    					}

    				}
    			});
            }
        });
	}
	/**
	 * 游戏公告
	 */
	public static void getNotice()
	{
		// Reads the declare message from TwOfflineSDK on the UI thread and passes it unchanged to
		// native onContentReceived.
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "getNotice()");
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				onContentReceived(TwOfflineSDK.getDeclareMsg());
			}
		});
	}
	/**
	 * Asks TwGameSDK whether a media position is available and passes the boolean to native
	 * onMediaStateReceived. Only position 23 also stores a flag and starts the Java-side chain for
	 * 47 and 48.
	 */
	public static void queryMediaState(int mediaPostion){
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "queryMediaState()");
		final int postion=mediaPostion;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TwGameSDK.queryMediaState(postion,new QueryMediaStateCallback() {
					@Override
					public void isMedialState(boolean state) {
						if(state){
							onMediaStateReceived(true);
						} else {
							onMediaStateReceived(false);
						}
						// position 23 also starts the chained queries for positions 47 and 48
						if(postion==23){
							// showTwMediaView reads this flag to swap position 23 for 45 when it
							// is closed.
							IsSingscopeIsOpen=state;
							javaCallqueryMediaState(47);
						}
					}
				});
			}
		});
	}
	/**
	 * Java-only version of the query: results go into static flags and are never sent to native
	 * code. The queries run one after another: 48 is asked only once 47 has answered, and 48 ends
	 * the chain. Answers for other positions are dropped.
	 */
	public static void javaCallqueryMediaState(int mediaPostion){
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "javaCallqueryMediaState()");
		final int postion=mediaPostion;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TwGameSDK.queryMediaState(postion,new QueryMediaStateCallback() {
					@Override
					public void isMedialState(boolean state) {
						if(postion==47){
							IsLever3StartCompleteIsOpen=state;
							javaCallqueryMediaState(48);
						}
						if(postion==48){
							IsNextLevelIsOpen=state;
						}
					}
				});
			}
		});
	}
	/**
	 * Destroys the offline SDK on the UI thread. Native onExitResult gets true only for result
	 * code 5000, which also sends a "logout" event carrying the session length.
	 */
	public static void exitGame()
	{
		Log.d(TAG, "exitGame");
		
		final Activity activity = Globals.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(UI_TAG,"exitGame");
				TwOfflineSDK.destory(activity,new TwOfflineCallback() {

		            @Override
		            public void onResponse(int eventCode, String result) {
		                Log.d(TAG,"destroy completed, eventCode: " + eventCode + ", result: " + result);
		                ExitResultBean exitResultBean = Tools.ToObject(result, ExitResultBean.class);

		                switch (exitResultBean.code) {
		                    case 5000:
		                		JsonObject json = new JsonObject();
		                		// Elapsed whole seconds since class load; for example, loaded at 1
		                		// 000 000 s and exiting at 1 000 600 s gives lifetime 600.
		                		json.addProperty("lifetime", ((System.currentTimeMillis()/1000)-startlifetime));
		                		HttpUtil.getQualatecUserBehavior(activity,"logout", json);
		                        break;
		                    default:
		                    
		                        break;
		                }
		                onExitResult(exitResultBean.code == 5000);
		            }
		        });
			}
		});
	}
	/**
	 * Native ad position (as a string) to the batch id of its last show result.
	 * getNativeAdvertisingReceived writes it, initialize seeds it, and the click branch of
	 * showTWMsg reads it.
	 */
	static HashMap<String, String> NativeAdvertisingIdbatchid_ys=new HashMap<String, String>();//原生广告> batchid <
	/**
	 * Dispatches a message type from native code on the UI thread. Most types are matched exactly,
	 * but any type containing "onClickNativeAD" goes to the native-click branch; unknown types do
	 * nothing.
	 */
	public static void showTWMsg(String strmsgType)
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "txh--->showTWMsg，msgType="+strmsgType);
		
		final String msgType = strmsgType;

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(UI_TAG,"showMsg");
				try
				{
					// The first branches only show a fixed toast through CustomToast; the three
					// rate-limit types share one message.
					if("dhmCode".equals(msgType)){
						CustomToast.makeText(activity,"兑换码领取成功",Toast.LENGTH_SHORT).show();
					} else if("DropOrder".equals(msgType)){
						CustomToast.makeText(activity,"道具补发成功", Toast.LENGTH_SHORT).show();
					} else if ("CionsOutofUpperLimit".equals(msgType)) {
						CustomToast.makeText(activity,"金币已达上限，不能再获得更多金币了，请先尝试购买道具。", Toast.LENGTH_SHORT).show();
					} else if(
								"onDailyRewardMsg".equals(msgType)||
								"onInsufficientcurrencyMsg".equals(msgType)||
								"onDailyChallengeMsg".equals(msgType)
					      ) {
						Log.d(TAG, "txh--->showTWMsg，观看过于频繁，请稍候再试");
						CustomToast.makeText(activity, "观看过于频繁，请稍候再试", Toast.LENGTH_SHORT).show();
					}  else if ("abc_userlogin_close".equals(msgType)) {
						// The close messages dismiss the dialog and null the static field, so
						// later failure messages find no dialog and do nothing.
						try{
							if(loginDialog!=null){
								loginDialog.dismiss();
								loginDialog=null;
							}
				        }
						catch(Exception ex){
					        ex.printStackTrace();
					    }
					} else if ("abc_useredit_close".equals(msgType)) {
						try{
							if(loginEditDialog!=null){
								loginEditDialog.dismiss();
								loginEditDialog=null;
							}
				        }
						catch(Exception ex){
					        ex.printStackTrace();
					    }
					} else if ("abc_user_failed".equals(msgType)) {
						try{
							// The failure messages reveal the error text view, which is set to
							// GONE when the dialog is built; nothing changes when that dialog is
							// not open.
							if(loginDialog!=null && abc_login_textview_txt!=null){
								abc_login_textview_txt.setVisibility(View.VISIBLE);
							}
				        }
						catch(Exception ex){
					        ex.printStackTrace();
					    }
					} else if ("abc_useredit_failed".equals(msgType)) {
						try{
							if(loginEditDialog!=null && abc_loginedit_textview_txt!=null){
								abc_loginedit_textview_txt.setVisibility(View.VISIBLE);
							}
				        }
						catch(Exception ex){
					        ex.printStackTrace();
					    }
					} else if(msgType.indexOf("onClickNativeAD")>=0){
						// Expected form is "onClickNativeAD|<position>", split on a literal pipe
						// after trim. For "onClickNativeAD|51" adid is "51"; "onClickNativeAD"
						// alone or "onClickNativeAD|51|x" does not give exactly two parts, so it
						// falls back to NativeAdvertisingId, the last requested position.
						String[] params = msgType.trim().split("\\|");
						String adid=""+NativeAdvertisingId;
						if (params.length == 2) {
							adid=params[1];
						}
						try{
							// The click goes to the SDK with the window's decor view. If that call
							// throws, the outer catch skips the report; a failed report does not
							// undo the click.
							TwGameSDK.onClickNativeAD(activity.getWindow().getDecorView());
							try
							{
								JsonObject json = new JsonObject();
								// The click is reported with the batch id stored for the clicked
								// position; a position with none keeps the latest native batch id.
								String batchid=batchid_ys;
								if(NativeAdvertisingIdbatchid_ys.containsKey(adid)){
									batchid=NativeAdvertisingIdbatchid_ys.get(adid);
								}
								json.addProperty("batchid", batchid);
								json.addProperty("adid", adid);
								json.addProperty("css", "1");
								HttpUtil.getQualatecUserBehavior(activity,"birdadclick", json);
				         	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
				        }
						catch(Exception ex){
					        ex.printStackTrace();
					    }
						
					}
				}
				catch(Exception ex){
			        ex.printStackTrace();
			    }
			}
		});
	}
	
	/**
	 * Shows a screen ad of the given type and reports its outcome. Types 1, 2 and 22 are skipped
	 * when fewer than Custom_ADS_DELAY_Time ms have passed since lastCustomShowTime. That
	 * timestamp is shared with showTwMediaView, where a rewarded media also sets it.
	 */
	public static void showTwScreenView(int viewType){
		Log.d(TAG, "txh--->showTwScreenView");
		final Activity activity = Globals.getActivity();
		final int viewType1=viewType;
		// Captured before posting. The exposure callback stores this request time, not the time
		// the ad actually appeared.
		long currentTime = System.currentTimeMillis();
		if(viewType==1 || viewType==2 || viewType==22){
			if(currentTime-lastCustomShowTime<Custom_ADS_DELAY_Time){
				Log.d(TAG, "txh--->showTwScreenView 在时间保护内: currentTime="+currentTime+"; lastCustomShowTime="+lastCustomShowTime+" ;Custom_ADS_DELAY_Time="+Custom_ADS_DELAY_Time);
				return;
			} else {
				Log.d(TAG, "txh--->showTwScreenView 超过允许时间: currentTime - lastCustomShowTime="+(currentTime - lastCustomShowTime)+" ;Custom_ADS_DELAY_Time="+Custom_ADS_DELAY_Time);
			}
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(UI_TAG,"txh--->showTwScreenView");
				try
				{
					
					TwGameSDK.showScreenView(new ScreenCallback() {
						@Override
						public void onScreenPreparedFailed(String arg0) {
							Log.d(UI_TAG,"txh--->showTwScreenView==>onScreenPreparedFailed ");
							try
							{
								JsonObject json = new JsonObject();
								// Each show result starts a new screen batch id: a failed prepare
								// reports hasshow 0 and an exposure reports hasshow 1.
								batchid_cp=""+System.currentTimeMillis();
								json.addProperty("batchid", batchid_cp);
								json.addProperty("adid", ""+viewType1);
								json.addProperty("hasshow", "0");
								HttpUtil.getQualatecUserBehavior(activity,"birdadshow", json);
				         	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
						}
						
						@Override
						 public void onScreenExposure() {
							Log.d(UI_TAG,"txh--->showTwScreenView==>onScreenExposure ");
							lastCustomShowTime=currentTime;
							try
							{
								JsonObject json = new JsonObject();
								batchid_cp=""+System.currentTimeMillis();
								json.addProperty("batchid", batchid_cp);
								json.addProperty("adid", ""+viewType1);
								json.addProperty("hasshow", "1");
								HttpUtil.getQualatecUserBehavior(activity,"birdadshow", json);
				         	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
						}
						
						@Override
						public void onScreenClosed() {
							Log.d(UI_TAG,"txh--->showTwScreenView==>onScreenClosed ");
						}
						
						@Override
						public void onScreenClicked() {
							Log.d(UI_TAG,"txh--->showTwScreenView==>onScreenClicked ");
							try
							{
								JsonObject json = new JsonObject();
								// A click reuses the batch id from the latest exposure, so the
								// click and the show it belongs to share an id.
								json.addProperty("batchid", batchid_cp);
								json.addProperty("adid", ""+viewType1);
								json.addProperty("css", "1");
								HttpUtil.getQualatecUserBehavior(activity,"birdadclick", json);
				        	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
						}
					},viewType1);
				}
				catch(Exception ex){
			        ex.printStackTrace();
			    }
			}
		});
	}
	
	/**
	 * Shows a banner for the given type. Type 41 gets left margin 10 and 42 gets 20, both not
	 * centred; every other type is centred with margin 0. The position argument is always 2. The
	 * callbacks are empty, so nothing is reported or sent back to native code.
	 */
	public static void showTwBannerScreenView(int viewType){
		Log.d(TAG, "txh--->showTwScreenView");
		final Activity activity = Globals.getActivity();
		final int viewType1=viewType;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(UI_TAG,"txh--->showTwScreenView");
				try
				{
					int leftMagin=0;
					int pos=2;
					boolean isCenterHorizontal=true;
					if(viewType1==41){
						leftMagin=10;
						isCenterHorizontal=false;
					} else if(viewType1==42){
						leftMagin=20;
						isCenterHorizontal=false;
					} else if(viewType1==43){
						leftMagin=0;
						isCenterHorizontal=true;
					} else if(viewType1==44){
						leftMagin=0;
						isCenterHorizontal=true;
					} else {
						leftMagin=0;
						isCenterHorizontal=true;
					}
					
					TwGameSDK.showBanner(new BannerCallback() {
						@Override
						public void onAdShow() {
						}
						@Override
						public void onAdFailed(String arg0) {
						}
						@Override
						public void onAdclick() {
						}
						@Override
						public void onAdClose() {
						}
					},viewType1,pos,isCenterHorizontal,leftMagin);
				}
				catch(Exception ex){
			        ex.printStackTrace();
			    }
			}
		});
	}
	
	/**
	 * Hides the banner of the given type through TwGameSDK.hideBanner on the UI thread.
	 */
	public static void hideTwBannerScreenView(int viewType){
		Log.d(TAG, "txh--->showTwScreenView");
		final Activity activity = Globals.getActivity();
		final int viewType1=viewType;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(UI_TAG,"txh--->showTwScreenView");
				try
				{
					TwGameSDK.hideBanner(viewType1);
				}
				catch(Exception ex){
			        ex.printStackTrace();
			    }
			}
		});
	}
	/**
	 * Set to the request time of the last rewarded media.
	 */
	private static long firstTime = 0;  //中间变量  
	/**
	 * Milliseconds that must pass after lastCustomShowTime before a throttled screen view or media
	 * type 48 may show; it is not final, so code in the package can change it.
	 */
	static long Custom_ADS_DELAY_Time=1; //自定义广告时间保护
	/**
	 * Request time of the last screen exposure or rewarded media. It starts at 0, so the first
	 * check always passes.
	 */
	private static long lastCustomShowTime = 0;
	/**
	 * Time of the last media request that got past the click guard.
	 */
	private static long lastClickTime = 0;
	/**
	 * Shows a rewarded media ad after several checks on the UI thread: a 15 s guard between
	 * requests, the delay for type 48, swapping 23 to 45 when Singscope is closed, and the open
	 * flags for 48 and 47. Native onTwMediaViewResult gets "true" when the reward is given and
	 * "false" when the ad fails to prepare.
	 */
	public static void showTwMediaView(int viewType){
		Log.d(TAG, "txh--->showTwMediaView0");
		
		final Activity activity = Globals.getActivity();
		final int viewType1=viewType;
		
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				long secondTime = System.currentTimeMillis(); 
				long currentTime = System.currentTimeMillis();
				// Example: with the last accepted request at 10 000 ms, a request at 20 000 gives
				// 10 000 < 15 000, so it is refused with a wait toast; a request at 25 000 passes.
				if(currentTime-lastClickTime<MIN_CLICK_DELAY_TIME){
					Log.d(TAG, "txh--->视频加载中，请稍等...");
					CustomToast.makeText(activity, "视频加载中，请稍等...",Toast.LENGTH_LONG).show();
					return;
				}
				// The stamp is taken before the gates below, so a request that the 47 or 48 flags
				// drop still blocks the next 15 s.
				lastClickTime=currentTime;
				int myviewType=viewType1;
				if(viewType1==48 && (currentTime-lastCustomShowTime<Custom_ADS_DELAY_Time)){
					return;
				}
				// Only the id sent to the SDK changes; reports still use the requested type, so a
				// swapped 23 is reported as 23.
				if(viewType1==23){
					if(IsSingscopeIsOpen==false){
						myviewType=45;
					}
				}
				if(myviewType==48 && IsNextLevelIsOpen!=true){
					return;
				}
				if(myviewType==47 && IsLever3StartCompleteIsOpen!=true){
					return;
				}
				
				// Static and shared by every request. It is reset for each show, set by
				// onChangeNativeAD, and then makes reports use "<type>_cp", for example "23_cp".
				isChangeNativeAD=false;
				
				Log.d(UI_TAG,"txh--->showTwMediaView1");
				try
				{
					TwGameSDK.showMedia(new MediaCallback() {
						@Override
						public void onMediaPreparedFailed(String arg0) {
							Log.d(UI_TAG,"txh--->showTwMediaView==>onMediaPreparedFailed ");
							
							CustomToast.makeText(activity,"视频加载失败",Toast.LENGTH_SHORT).show();
							
							onTwMediaViewResult("false");
							// Moves the stamp back by the guard time so a retry passes at once.
							// Example: stamped at 40 000, it becomes 25 000; a retry at 41 000
							// gives 16 000 ≥ 15 000.
							lastClickTime=lastClickTime-MIN_CLICK_DELAY_TIME;
							try
							{
								JsonObject json = new JsonObject();
								batchid_sp=""+System.currentTimeMillis();
								json.addProperty("batchid", batchid_sp);
								if(isChangeNativeAD){
									json.addProperty("adid", viewType1+"_cp");
								} else {
									json.addProperty("adid", ""+viewType1);
								}
								json.addProperty("hasshow", "0");
								HttpUtil.getQualatecUserBehavior(activity,"birdadshow", json);
				         	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
						}
						
						@Override
						public void onMediaIncentived() {
							Log.d(UI_TAG,"txh--->showTwMediaView==>onMediaIncentived ");
							
							// Recording the request time here also makes screen views of types 1,
							// 2 and 22, and media type 48, wait out Custom_ADS_DELAY_Time.
							firstTime=secondTime;
							lastCustomShowTime=currentTime;
							onTwMediaViewResult("true");
							try
							{
								JsonObject json = new JsonObject();
								batchid_sp=""+System.currentTimeMillis();
								json.addProperty("batchid", batchid_sp);
								if(isChangeNativeAD){
									json.addProperty("adid", viewType1+"_cp");
								} else {
									json.addProperty("adid", ""+viewType1);
								}
								json.addProperty("hasshow", "1");
								HttpUtil.getQualatecUserBehavior(activity,"birdadshow", json);
				         	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
						}
						
						@Override
						public void onMediaExposure() {
							Log.d(UI_TAG,"txh--->showTwMediaView==>onMediaExposure ");
						}
						@Override
						public void onMediaClosed() {
							Log.d(UI_TAG,"txh--->showTwMediaView==>onMediaClosed ");
						}
						@Override
						public void onMediaClicked() {
							Log.d(UI_TAG,"txh--->showTwMediaView==>onMediaClicked ");
							try
							{
								JsonObject json = new JsonObject();
								json.addProperty("batchid", batchid_sp);
								if(isChangeNativeAD){
									json.addProperty("adid", viewType1+"_cp");
								} else {
									json.addProperty("adid", ""+viewType1);
								}
								json.addProperty("css", "1");
								HttpUtil.getQualatecUserBehavior(activity,"birdadclick", json);
				        	}
				    		catch(Exception ex){
						        ex.printStackTrace();
						    }
						}
						@Override
						public void onChangeNativeAD(boolean isChange) {
							Log.d(UI_TAG,"txh--->onChangeNativeAD==>isChange="+isChange);
							if(isChange){
								isChangeNativeAD=true;
					        }
						}
					},myviewType);
				}
				catch(Exception ex){
			        ex.printStackTrace();
			    }
			}
		});
	}
	/**
	 * Asks TwGameSDK.adType for the current ad type and passes it to native onTwMediaResult as a
	 * decimal string; exceptions are ignored and then nothing is sent.
	 */
	public static void getTwMediaType(){
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "getTwMediaType()");
		Log.e(TAG, "txh-->0402开始--getTwMediaType()");
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					TwGameSDK.adType(activity,new ADTypeCallback() {
						@Override
						public void resultAdType(int typeId) {
							String strTypeId=""+typeId;
							onTwMediaResult(strTypeId);  
							Log.d(TAG, "getTwMediaType-->"+strTypeId);
							Log.e(TAG, "txh-->0402结束--getTwMediaType()"+strTypeId);
						}
					});
				}
				catch(Exception ex){
			        
			    }
			}
		});
	}
	/**
	 * Last native ad position requested; showTWMsg uses it when a click message carries no
	 * position.
	 */
	static int NativeAdvertisingId=0;
	/**
	 * Requests native ad data for a position. On success it takes a file name from the image URL,
	 * shortens the description, records an exposure and passes url, name, title and message to
	 * native code. On a failure code it only reports hasshow 0.
	 */
	public static void getNativeAdvertisingReceived(int type){
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "getNativeAdvertisingReceived()");
		Log.e(TAG, "txh-->0402开始--getNativeAdvertisingReceived()"+type);
		final int nativePosition=type;
		// Set on the caller's thread before posting, so a later request overwrites it even if an
		// earlier response has not yet arrived.
		NativeAdvertisingId=nativePosition;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					TwGameSDK.showNativeAD(new NativeCallback(){

						@Override
						public void resultData(String resultStr) {
							Log.d(TAG,"resultStr："+resultStr);
							// A null or empty response gives native code four empty strings and
							// sends no report.
							if(resultStr!=null && !"".equals(resultStr)){
								 NativeData data = new Gson().fromJson(resultStr, NativeData.class);
								 // A null code from getCode throws here, and the outer catch
								 // swallows it, so native code gets nothing.
								 if(data.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)){
									 Log.d(TAG,"获取数据成功!");
									String url=data.getImgUrl();/* 图片地址*/
							         String msg=data.getConten();/* 描述内容*/
							         String title=data.getTitle();/* 描述标题*/
									 
									String suffixes = "jpeg|gif|jpg|png";
									// Finds word characters, a dot and an image suffix; the first
									// match becomes the name. Example: ".../ads/bird_01.png?v=2"
									// gives "bird_01.png". A URL with no such match, such as one
									// ending in ".webp", delivers nothing and reports nothing.
									Pattern pat = Pattern.compile("[\\w]+[\\.]("+ suffixes+")");//正则判断
									Matcher mc = pat.matcher(url);//条件匹配
									if(mc.find()){
										String substring=mc.group();//截取带后缀的文件名
										Log.e("substring:", substring);
										String name=substring;
										if(msg==null){
											msg="";
										}
										if(title==null){
											title="";
										}
										// A message longer than 11 characters becomes its first 9
										// plus "..." (12 in all); messages of 10 or 11 characters
										// are kept as they are.
										if(msg.length()>11){
											msg=msg.substring(0, 9)+"...";
										}
										Log.e(TAG, "txh-->0402结束--getNativeAdvertisingReceived() name="+name);
										// The exposure call is posted as a separate UI-thread
										// task, and its errors are ignored.
										activity.runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												try
												{
													/**曝光广告*/
													TwGameSDK.onExposuredNativeAD(activity.getWindow().getDecorView());
												}
												catch(Exception ex){
											    }
											}
										});
										
										onTwNativeAdvertisingResult(url,name,title,msg);
										try
										{
											JsonObject json = new JsonObject();
											// The new batch id is also stored under this position,
											// so a later click on it reports the same id.
											batchid_ys=""+System.currentTimeMillis();	  							
												NativeAdvertisingIdbatchid_ys.put(""+nativePosition, batchid_ys);
											json.addProperty("batchid", batchid_ys);
											json.addProperty("adid", ""+nativePosition);
											json.addProperty("hasshow", "1");
											HttpUtil.getQualatecUserBehavior(activity,"birdadshow", json);
							         	}
							    		catch(Exception ex){
									        ex.printStackTrace();
									    }
									}
								 } else {
									 // On a non-success code native code receives nothing; the
									 // failed show still gets a fresh batch id stored under the
									 // position.
									 try
										{
											JsonObject json = new JsonObject();
											batchid_ys=""+System.currentTimeMillis();							
											NativeAdvertisingIdbatchid_ys.put(""+nativePosition, batchid_ys);
											json.addProperty("batchid", batchid_ys);
											json.addProperty("adid", ""+nativePosition);
											json.addProperty("hasshow", "0");
											HttpUtil.getQualatecUserBehavior(activity,"birdadshow", json);
							         	}
							    		catch(Exception ex){
									        ex.printStackTrace();
									    }
								 }
								
							} else {
								onTwNativeAdvertisingResult("","","","");
							}
						}
						
					},nativePosition);
				}
				catch(Exception ex){
			    }
			}
		});
	}
	
	/**
	 * Passes the app's package name to native onTwPackageNameResult on the UI thread.
	 */
	public static void getTwPackageName(){
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "getTwPackageName()");
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String pkName=activity.getPackageName();
					onTwPackageNameResult(pkName);
				}
				catch(Exception ex){
			        
			    }
			}
		});
	}
	
	/**
	 * Sends true to native code only when the carrier pay type equals
	 * CarrierManager.CarrierType.CU as a string; any exception, such as a null pay type, sends
	 * false.
	 */
	public static void getTwIsExitCUOrderMonthResult(){
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "getTwIsExitOrderMonthResult()");
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					boolean tempstr=false;
					if(TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU.toString())){
                		tempstr=true;
                	} else {	                	
                		tempstr=false;
                	}
					onTwIsExitCUOrderMonthResult(tempstr);
				}
				catch(Exception ex){
					onTwIsExitCUOrderMonthResult(false);
			    }
			}
		});
	}
	
	/**
	 * Set by showConfirmDialog and cleared by the "abc_userlogin_close" message.
	 */
	static Dialog loginDialog=null;
	static TextView abc_login_textview_txt=null;
	
	/**
	 * Profile image number sent as the fourth value when the edit dialog's OK is pressed; it is
	 * updated when the dialog opens and on each picker choice.
	 */
	static String editlogin_imgId="1";
	static Dialog loginEditDialog=null;
	static TextView abc_loginedit_textview_txt=null;
	/**
	 * Known service ids run fixed actions. Any other id is parsed as JSON, and only cmd
	 * "abc_useredit" opens the edit dialog. Text that is not JSON opens the edit dialog with an
	 * empty name and profile image 1.
	 */
	public static void showTwCommonResult(String serviceId){
		// Every branch runs on the UI thread; "abc_userlogin" calls showConfirmDialog, which posts
		// its work once more.
		final Activity activity = Globals.getActivity();
		final String strserviceId = serviceId;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(UI_TAG,"txh---->showTwCommonResult..serviceId="+strserviceId);
				if ("abc_userlogin".equals(strserviceId)) {
					
					try{
						showConfirmDialog();
					}
					catch(Exception ex){
						ex.printStackTrace();
			    	}
					
				} else if("abc_uuid".equals(strserviceId)){
					try{
						String userid=HttpUtil.getUserId(activity);
						Log.d(UI_TAG,"txh---uuid="+userid);
						onTwCommonResult("abc_uuid", userid, "", "");
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				} else if("abc_channelId".equals(strserviceId)){
					Log.d(TAG,"getNotice abc_channelId");
					try{
						String channelId= TwOfflineSDK.getChannelId();
						Log.d(TAG,"getNotice abc_channelId="+channelId);
						onTwCommonResult("abc_channelId", channelId, "", "");
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				} else if("abc_copyToClipboard".equals(strserviceId)){
					String text=HttpUtil.getUserId(activity);
					try{
						Log.d(TAG,"getNotice abc_copyToClipboard text="+text);
						ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Copied Text", text);
						clipboard.setPrimaryClip(clip);
						CustomToast.makeText(activity, "复制成功",Toast.LENGTH_SHORT).show();
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					
				} else {
					try{
						// Example input
						// {"cmd":"abc_useredit","name":"Bird","imageId":"random_profile_4"} opens
						// the edit dialog filled with "Bird" and image 4; valid JSON with another
						// cmd does nothing.
						JSONObject obj=new JSONObject(strserviceId);
						String cmd=obj.optString("cmd", "");
						String name=obj.optString("name", "");
						String imageId=obj.optString("imageId", "");
						Log.d(UI_TAG,"txh---->showTwCommonResult..cmd="+cmd+";name="+name+";imageId="+imageId);
						if ("abc_useredit".equals(cmd)) {
							showEditConfirmDialog(name,imageId);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						showEditConfirmDialog("","random_profile_1");
					}
					
				}
			}
		});
	}
	/**
	 * Builds the name dialog from resources looked up by name at runtime and stores it in
	 * loginDialog. OK sends ("abc_userlogin", name, "ok", "1") and leaves the dialog open; close
	 * sends ("abc_userlogin", "", "close", "") and dismisses it.
	 */
	public static void showConfirmDialog(){
		Log.d(UI_TAG,"txh------showConfirmDialog");
		final Activity activity = Globals.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try{

					LayoutInflater inflater = activity.getLayoutInflater();
					String	   layoutName = "confirm_pay_dialog_txh";
					// getIdentifier returns 0 for a missing name; the resulting resource error
					// lands in the catch, which shows a toast about dialog permission.
					int layoutId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
                    // The inflated view is dropped; the window gets its content from
                    // setContentView with the same layout id.
                    inflater.inflate(layoutId,  null);
					int styleId = activity.getResources().getIdentifier("abc_AsyncTaskDialog", "style", activity.getPackageName());  
					Dialog dialog = new Dialog(activity,styleId);  
					dialog.setCanceledOnTouchOutside(false);  
					loginDialog=dialog;
					Window window = dialog.getWindow();  
					dialog.show();  
					window.setContentView(layoutId);  //为确认框设置布局
					window.setGravity(Gravity.CENTER);  
					// No dim behind, a transparent background, full screen width and content
					// height.
					window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
					window.setBackgroundDrawable(new ColorDrawable());  //设置window背景 
					android.view.WindowManager.LayoutParams lp = window.getAttributes();  
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    
					window.setAttributes(lp);	    
					
					ImageView imgclose = (ImageView) window.findViewById(activity.getResources().getIdentifier("abc_login_btn_close", "id", activity.getPackageName()));  
					imgclose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onTwCommonResult("abc_userlogin", "", "close", "");
							dialog.dismiss();
						}
					});
					
					final EditText content = (EditText)window.findViewById(activity.getResources().getIdentifier("abc_login_edit_txt", "id", activity.getPackageName()));
					// The name field starts with a generated name, and the auto-name button below
					// replaces it with a new one.
					String autoUerName=AutoGenerateUserName.getAutoUserName();
					content.setText(autoUerName);
					
					Button btnok = (Button) window.findViewById(activity.getResources().getIdentifier("abc_login_btn_ok", "id", activity.getPackageName()));  
					btnok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String name = content.getText().toString().trim();
							// The name is trimmed, so a name of spaces only is refused with a
							// toast and nothing is sent.
							if(name==null || "".equals(name)){
								Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_LONG).show();
								return;
							}
							onTwCommonResult("abc_userlogin", name,"ok","1");
							Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin name="+name);
						}
					});
					// Hidden until showTWMsg receives "abc_user_failed".
					abc_login_textview_txt = (TextView) window.findViewById(activity.getResources().getIdentifier("abc_login_textview_txt", "id", activity.getPackageName()));  
					abc_login_textview_txt.setVisibility(View.GONE);
					ImageView imgbtnAutoUserName = (ImageView) window.findViewById(activity.getResources().getIdentifier("abc_login_btn_autoUserName", "id", activity.getPackageName()));  
					imgbtnAutoUserName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String autoUerName=AutoGenerateUserName.getAutoUserName();
							Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin AutoGenerateUserName="+autoUerName);
							content.setText(autoUerName);
						}
					});
				}  catch(Exception ex){
					ex.printStackTrace();
					Toast.makeText(activity, "请开启对话框的权限", Toast.LENGTH_LONG).show();   
			    }
			    
				
				
			}
		});
	}
	
	/**
	 * Builds the edit dialog from the "txh3" layout and the abc_editlogin ids, filled with the
	 * given name and image. OK sends ("abc_useredit", name, "ok", editlogin_imgId); close sends
	 * the "close" result and dismisses it. Tapping the image opens a picker of nine images.
	 */
	public static void showEditConfirmDialog(final String username,final String picId){
		Log.d(UI_TAG,"txh------showEditConfirmDialog");
		final Activity activity = Globals.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try{

					LayoutInflater inflater = activity.getLayoutInflater();
					String	   layoutName = "confirm_pay_dialog_txh3";
					int layoutId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
                    inflater.inflate(layoutId,  null);
					int styleId = activity.getResources().getIdentifier("abc_AsyncTaskDialog", "style", activity.getPackageName());  
					Dialog dialog = new Dialog(activity,styleId);  
					dialog.setCanceledOnTouchOutside(false);  
					loginEditDialog=dialog;
					Window window = dialog.getWindow();  
					dialog.show();  
					window.setContentView(layoutId);  //为确认框设置布局
					window.setGravity(Gravity.CENTER);  
					window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
					window.setBackgroundDrawable(new ColorDrawable());  //设置window背景 
					android.view.WindowManager.LayoutParams lp = window.getAttributes();  
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    
					window.setAttributes(lp);	    
					
					ImageView imgclose = (ImageView) window.findViewById(activity.getResources().getIdentifier("abc_editlogin_btn_close", "id", activity.getPackageName()));  
					imgclose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onTwCommonResult("abc_useredit", "", "close", "");
							dialog.dismiss();
						}
					});
					
					final EditText content = (EditText)window.findViewById(activity.getResources().getIdentifier("abc_editlogin_edit_txt", "id", activity.getPackageName()));
					content.setText(username);
					Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin username="+username);
					abc_loginedit_textview_txt = (TextView) window.findViewById(activity.getResources().getIdentifier("abc_editlogin_textview_txt", "id", activity.getPackageName()));  
					abc_loginedit_textview_txt.setVisibility(View.GONE);
					Button btnok = (Button) window.findViewById(activity.getResources().getIdentifier("abc_editlogin_btn_ok", "id", activity.getPackageName()));  
					btnok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = content.getText().toString().trim();
							if(name==null || "".equals(name)){
								Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_LONG).show();
								return;
							}
							onTwCommonResult("abc_useredit", name,"ok",editlogin_imgId);
							Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin name="+name);
						}
					});
					final ImageView abc_editlogin_btn_changeimgButton = (ImageView) window.findViewById(activity.getResources().getIdentifier("abc_editlogin_btn_changeimg", "id", activity.getPackageName()));  
					// The image name is lowercased before lookup, and the number after the prefix
					// becomes editlogin_imgId. Example: "Random_Profile_15" gives drawable
					// "random_profile_15" and id "15"; a name without the prefix keeps the whole
					// lowercased string.
					String newpicId=picId.toLowerCase();
					int newresId=activity.getResources().getIdentifier(newpicId, "drawable", activity.getPackageName());
					abc_editlogin_btn_changeimgButton.setImageResource(newresId);
					editlogin_imgId=newpicId.replace("random_profile_", "");
					Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin newpicId="+newpicId);
					Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin newresId="+newresId);
					Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin editlogin_imgId="+editlogin_imgId);
					abc_editlogin_btn_changeimgButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							int abc_editlogin_LinearLayout_imagesd = activity.getResources().getIdentifier("abc_editlogin_LinearLayout_images", "id", activity.getPackageName());
							final LinearLayout abc_editlogin_LinearLayout_images = (LinearLayout) window.findViewById(abc_editlogin_LinearLayout_imagesd);  
							abc_editlogin_LinearLayout_images.setVisibility(View.VISIBLE);
						
						}
					});
					// Wires the picker views abc_editlogin_imgdemo1 to 9. Each click hides the
					// picker and maps the view's String tag to 1, 2, 4, 5, 9, 10, 11, 15 or 18; a
					// missing or other tag gives 1.
					for(int i=1;i<=9;i++){
						int abc_editlogin_imgdemoid = activity.getResources().getIdentifier("abc_editlogin_imgdemo"+i, "id", activity.getPackageName());
						ImageView abc_editlogin_imgdemoButton = (ImageView) window.findViewById(abc_editlogin_imgdemoid);  
						abc_editlogin_imgdemoButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									
									int abc_editlogin_LinearLayout_imagesd = activity.getResources().getIdentifier("abc_editlogin_LinearLayout_images", "id", activity.getPackageName());
									final LinearLayout abc_editlogin_LinearLayout_images = (LinearLayout) window.findViewById(abc_editlogin_LinearLayout_imagesd);  
									abc_editlogin_LinearLayout_images.setVisibility(View.GONE);
									
									int id=1;
									if("1".equals(v.getTag())){
										id=1;
									} else if("10".equals(v.getTag())){
										id=10;
									} else if("11".equals(v.getTag())){
										id=11;
									} else if("15".equals(v.getTag())){
										id=15;
									} else if("18".equals(v.getTag())){
										id=18;
									} else if("2".equals(v.getTag())){
										id=2;
									} else if("4".equals(v.getTag())){
										id=4;
									} else if("5".equals(v.getTag())){
										id=5;
									} else if("9".equals(v.getTag())){
										id=9;
									}
									// The choice only takes effect when OK is pressed, which sends
									// this value.
									editlogin_imgId=""+id;
									Log.d(UI_TAG,"txh--showConfirmDialog_abc_userLogin editlogin_imgId="+editlogin_imgId);
									int resId=activity.getResources().getIdentifier("random_profile_"+id, "drawable", activity.getPackageName());
									abc_editlogin_btn_changeimgButton.setImageResource(resId);
								}
						});
					}
					
				}  catch(Exception ex){
					ex.printStackTrace();
					Toast.makeText(activity, "请开启对话框的权限", Toast.LENGTH_LONG).show();   
			    }
			    
				
				
			}
		});
	}
	
	/**
	 * Maps a gameplay module id to a behavior event name and JSON payload. Spaces are removed from
	 * parm1 and parm2, but not from levelnum. An unknown module id sends nothing, and a null parm1
	 * or parm2 throws into the outer catch, so nothing is sent.
	 */
	public static void jniUserBehavior(String moduleId, String levelnum, String parm1,String parm2){
		Log.d(TAG, "用户行为分析: moduleId: "+moduleId+"; levelnum: "+levelnum+"; param1:"+parm1+"; param2="+parm2 );
		
		final Activity activity = Globals.getActivity();
		final String moduleIdfinal = moduleId;
		final String levelnumfinal = levelnum;
		final String parm1final = parm1;
		final String parm2final = parm2;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				{
					try{
						String param1=parm1final.replaceAll(" ", "");
						String param2=parm2final.replaceAll(" ", "");
						try
						{
							String twModeId="";
							JsonObject json = new JsonObject();
							// A win sends "birduserallstar" with levelnum as allstar before
							// "birdfight". If levelnum is not an integer, the return drops the
							// fight event too.
							if("eagleguanka_win".equals(moduleIdfinal)){    
								twModeId="birdfight";
								String levelid=param1;
								json.addProperty("levelid", levelid);
								json.addProperty("result", 1);
								json.addProperty("retype", 1);
								try{
									/*如果未获取到平台参数，则传-1*/
									json.addProperty("starnum", Integer.parseInt(param2));
								}
						        catch(Exception ex)
						        {
									json.addProperty("starnum", -1);
						        }
								
								String temptwModeId="birduserallstar";
								JsonObject tempjson = new JsonObject();
								try{
									tempjson.addProperty("allstar", Integer.parseInt(levelnumfinal));
									HttpUtil.getQualatecUserBehavior(activity,temptwModeId, tempjson);
								}
						        catch(Exception ex)
						        {
									return;
						        }
								
							} else if("eagleguanka_lose".equals(moduleIdfinal)){   
								twModeId="birdfight";
								String levelid=param1;
								json.addProperty("levelid", levelid);
								json.addProperty("result", 0);
								json.addProperty("retype", 1);
								try{
									/*如果未获取到平台参数，则传-1*/
									json.addProperty("starnum", Integer.parseInt(param2));
								}
						        catch(Exception ex)
						        {
									json.addProperty("starnum", -1);
						        }
								
							} else if("guanka_win".equals(moduleIdfinal)){    
								twModeId="birdfight";
								String levelid=param1;
								json.addProperty("levelid", levelid);
								json.addProperty("result", 1);
								// guanka_win differs from eagleguanka_win only in retype 0 instead
								// of 1.
								json.addProperty("retype", 0);
								try{
									/*如果未获取到平台参数，则传-1*/
									json.addProperty("starnum", Integer.parseInt(param2));
								}
						        catch(Exception ex)
						        {
									json.addProperty("starnum", -1);
						        }
								
								String temptwModeId="birduserallstar";
								JsonObject tempjson = new JsonObject();
								try{
									tempjson.addProperty("allstar", Integer.parseInt(levelnumfinal));
									HttpUtil.getQualatecUserBehavior(activity,temptwModeId, tempjson);
								}
						        catch(Exception ex)
						        {
									return;
						        }
								
							} else if("guanka_lose".equals(moduleIdfinal)){   
								twModeId="birdfight";
								String levelid=param1;
								json.addProperty("levelid", levelid);
								json.addProperty("result", 0);
								json.addProperty("retype", 0);
								json.addProperty("starnum", 0);
							}else if("EID_IGC_INVENTORY_USED".equals(moduleIdfinal)){   
								twModeId="birdpropuse";
								json.addProperty("levelid", param1);
								json.addProperty("itemid", param2);
							}else if("EID_IGC_INVENTORY_GAINED".equals(moduleIdfinal)){   
								twModeId="birdpropget";
								json.addProperty("gettype", param1);
								json.addProperty("iteminfo", param2);
								// missionid is added only when gettype is "activity".
								if("activity".equals(param1)){
									json.addProperty("missionid", levelnumfinal);
								}
							} else if("activation".equals(moduleIdfinal)){
								twModeId="birdmission";
								try{
									/*如果未获取到平台参数，则传-1*/
									json.addProperty("njn", Integer.parseInt(param1));
									json.addProperty("ajn", Integer.parseInt(param2));
								}
						        catch(Exception ex)
						        {
									// If either number fails to parse, both become -1, because
									// addProperty replaces a value already added.
									json.addProperty("njn", -1);
									json.addProperty("ajn", -1);
						        }
								
								json.addProperty("missionid", levelnumfinal);
							} else if("leagueguanka_win".equals(moduleIdfinal)){
								twModeId="leaguefight";
								String levelid=param1;
								json.addProperty("levelid", levelid);
								// An unparsable star count stays 0, and 0 stars is reported as a
								// loss. Example: "3" gives result 1 with starnum 3, while "" gives
								// result 0 with starnum 0.
								int starnum=0;
								try{
									starnum= Integer.parseInt(param2);
								}
						        catch(Exception ex)
						        {
									
						        }
								if(starnum==0){
									json.addProperty("result", 0);
								} else {
									json.addProperty("result", 1);
								}
								json.addProperty("starnum", starnum);
								json.addProperty("retype", 0);
								
							} else if("league_convert".equals(moduleIdfinal)){
								twModeId="leagueconvert";
								try{
									json.addProperty("useditemid", "coins");
									json.addProperty("usednum", Integer.parseInt(levelnumfinal));
									json.addProperty("itemid", param1);
									json.addProperty("itemnum", Integer.parseInt(param2));
								}
						        catch(Exception ex)
						        {
						        	// Any parse failure drops the whole convert event.
						        	return;
						        }
								
							}
							
							// An empty event name means no branch matched, so nothing is sent.
							if(!twModeId.equals("")){
								HttpUtil.getQualatecUserBehavior(activity,twModeId, json);
							}
			         	}
			    		catch(Exception ex){
					        ex.printStackTrace();
					    }
					}
					catch(Exception ex){
				        ex.printStackTrace();
				    }
				}
			}
		});
	}
	/** Implemented in native code */
	////库方法////得到游戏的公告
	private static native void onContentReceived(String content);
	/**
	 * Receives the availability answer for the position passed to queryMediaState.
	 */
	private static native void onMediaStateReceived(boolean state);
	/**
	 * true only when the offline SDK's exit result code is 5000.
	 */
	private static native void onExitResult(boolean exitOk);
	////库方法////补发
	private static native void onDropOrder(String payCode);
	private static native void onTwMediaResult(String TypeId);
	/**
	 * Receives the string "true" after a rewarded media or "false" when one fails to prepare.
	 */
	private static native void onTwMediaViewResult(String TypeState);
	/**
	 * Four empty strings mean the response had no data.
	 */
	private static native void onTwNativeAdvertisingResult(String url,String name,String title,String msg);
	private static native void onTwPackageNameResult(String packageName);
	private static native void onTwIsExitCUOrderMonthResult(boolean isExit);
	/**
	 * Receives service results, for example ("abc_uuid", userId, "", "") or ("abc_userlogin",
	 * name, "ok", "1") from the name dialog.
	 */
	private static native void onTwCommonResult(String serviceId, String id1,String id2, String id3);

	/**
	 * Milliseconds that must pass between accepted showTwMediaView requests.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 15000;  //时间保护
	/**
	 * Set when TwGameSDK reports a changed native ad during the current media show; reset at the
	 * start of each show.
	 */
	static boolean isChangeNativeAD=false;
}
