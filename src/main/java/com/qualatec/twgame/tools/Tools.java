/*
 * Static helpers for the SDK. They store key/value strings in one SharedPreferences file and read
 * files and XML tags from assets. They query device, SIM, network and package info, apply a
 * percentage discount and build a query string. They keep a UUID in an external-storage file,
 * format a timestamp and drive one shared loading dialog. Several helpers catch their own
 * exceptions and return a fallback (empty string, null, 0 or false) instead of throwing. The
 * dialog field is the only mutable state. startProgressDialog must run on a thread with a Looper,
 * because it creates a Handler.
 */
package com.qualatec.twgame.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.qualatec.twgame.Param.GameConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class Tools {

	/**
	 * 存储信息
	 * @param key
	 * @param data
	 * @param activity
	 */
	@SuppressLint("NewApi")
	public static void storeData(String key, String data, Context activity) {
		// All keys share one private preferences file named "qualatec".
		SharedPreferences prefs = activity
				.getSharedPreferences("qualatec",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, data);
		// apply updates the in-memory copy at once and writes to disk in the background, so a
		// getData right after this call already sees the new value.
		editor.apply();
	}

	/**
	 * 从已存储的信息中获得内容
	 * @param key
	 * @param activity
	 * @return
	 */
	public static String getData(String key, Context activity) {
		SharedPreferences prefs = activity
				.getSharedPreferences("qualatec",
						Context.MODE_PRIVATE);
		// A missing key reads as "" rather than null, so callers cannot tell an unset key from one
		// stored empty.
		return prefs.getString(key, "");
	}

	/**
	 * 根据文件名称获得assets目录下的文件并返回输入流对象
	 * @param mContext
	 * @param fileName
	 * @return
	 */
	public static InputStream getInputStreamFromAssetsByFileName(Context mContext,String fileName)
	{
		InputStream ins =null;
		
		if(null == mContext || !StringUtils.isStrValid(fileName) )
		{
			LogUtils.e("getInputStreamFromAssetsByFileName方法参数不正确");
		}
		
		try
		{
			// The caller owns the returned stream and must close it; a missing asset is logged and
			// gives null.
			ins = mContext.getAssets().open(fileName);
		}
		catch(Exception e)
		{
			LogUtils.e("打开assets目录下的"+fileName+"文件出错"+e.getMessage());
			ins =null;
		}
		
		return ins;
	}
	
	public static String getContentFromAssetsByFileName(Context mContext,String fileName){
		if(null == mContext || !StringUtils.isStrValid(fileName) )
		{
			LogUtils.e("getContentFromAssetsByFileName方法参数不正确");
		}
		
		String fileContent = "";
		String encoding = "UTF-8";
		
		try
		{
			InputStreamReader read = new InputStreamReader(mContext.getAssets().open(fileName), encoding);
			
			BufferedReader bufferedReader = new BufferedReader(read);   
            String lineTXT = null;   
            // Lines are joined with no separator, so "a\nb" comes back as "ab". A read error
            // returns whatever was gathered before it, which is "" if nothing was read.
            while((lineTXT = bufferedReader.readLine()) != null){   
                fileContent += lineTXT;   
            }   
            read.close();   
            bufferedReader.close();
		}
		catch(Exception e)
		{
			LogUtils.e("打开assets目录下的"+fileName+"文件出错:"+e.getMessage());
		}
		
		return fileContent;
	}

	
	/**
	 * 获得assets目录下各个xml文件中各个标签对应的值
	 * @param mContext
	 * @param configFile
	 * @param labelName
	 * @return
	 */
	public static String getValueFromAssetsByParamName(Context mContext,String configFile,String labelName){
		String channelId = "";
		InputStream is = null;
		try {
			is = mContext.getAssets().open(configFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			// Visits every start tag. If several tags match labelName, the last one's text wins;
			// no match or a parse error leaves "".
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (labelName.equals(parser.getName())) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the parser.next() below moves past that element.
						channelId = parser.nextText();
					}
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			LogUtils.w("获取参数异常:"+e.getMessage());
		} finally {
			try { if (is != null) is.close(); } catch (Exception e) { }
		}
		return channelId;
	}
	
	/**
	 * 获得assets目录下twgame_config.xml里的渠道标示(TWGAME_PAYTYPE)
	 * @param mContext 上下文对象
	 * @param configFile  配置文件
	 * @param channelSign  渠道标示
	 * @return
	 */
	public static String getChannelFromAssets(Context mContext,String configFile,String channelSign) {
		// Same scan as getValueFromAssetsByParamName, except that no match or an error gives null
		// instead of "", and errors are printed rather than logged.
		String channelId = null;
		InputStream is = null;
		try {
			// 读取assets目录下的twgame_config.xml文件，获得渠道标示
			is = mContext.getResources().getAssets().open(configFile);

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (channelSign.equals(parser.getName())) {
						channelId = parser.nextText();
					}
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (is != null) is.close(); } catch (Exception e) { }
		}
		return channelId;
	}

	/***
	 * 通过AppOpsManager.checkOp判断24号操作对当前应用是否被允许
	 * @param context  Context
	 * @return
	 */
	public static boolean getAppOps(Context context){
		// Calls checkOp by reflection with op 24, the calling uid and this package. A missing
		// service, a reflection error or any mode other than MODE_ALLOWED gives false.
		boolean bQuery = false;
		try {
			Object object = context.getSystemService(Context.APP_OPS_SERVICE);
			if (object == null) {
				bQuery = false;
			} else {
				Class appOpsClass = object.getClass();
				Class[] paramTypes = new Class[3];
				paramTypes[0] = Integer.TYPE;
				paramTypes[1] = Integer.TYPE;
				paramTypes[2] = String.class;
				// getMethod throws when checkOp is absent; that case ends in the catch as false.
				Method method = appOpsClass.getMethod("checkOp", paramTypes);
				if (method == null) {
					bQuery = false;
				} else {
					Object[] args = new Object[3];
					args[0] = Integer.valueOf(24);
					// Outside a binder call this is the app's own uid.
					args[1] = Binder.getCallingUid();
					args[2] = context.getPackageName();
					int mode = ((Integer) method.invoke(object, args)).intValue();
					bQuery = mode == AppOpsManager.MODE_ALLOWED;
				}
			}
		}
		catch (Exception e) {
			bQuery = false;
		}
		return bQuery;
	}
	
	/**
	 * 根据折扣获得支付金额
	 * @param price  原价
	 * @param sellOff   折扣率
	 * @param isFloor   是否需要向下取整
	 * @return
	 */
	public static float getPriceBySellOff(float price,String sellOff,boolean isFloor){
		
		// A null rate or a price below 1 skips discounting, so 0.5 is returned unchanged.
		if(sellOff==null || price < 1 ){
			
			return price;
			
		}
		// sellOff is a whole percentage. Price 9.9 with "80" gives 7.92, or 7.0 when isFloor is
		// set. A string that is not an integer throws NumberFormatException to the caller.
		int sell = Integer.parseInt(sellOff);
		if(isFloor){
			return  (float) Math.floor(price*sell/100f);
		}else{
			return (price*sell/100f);
		}
		
	}
	
	/**
	 * 根据传入的context获得包名
	 * @param context Context对象
	 * @return 包名
	 */
	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	
	/**
	 * 获取当前网络状况
	 * @param context
	 * @return
	 */
	public static boolean haveInternet(Context context) {
		if(context==null){
			return false;
		}
		
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked; null means no network is active.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 根据Map里的数值构造带参数的url
	 * @param params  Map<String, String> 上传到服务器的参数集合
	 * @return 根据Map里的数值构造带参数的url
	 */
	public static String getUrlParamsByMap(Map<String, String> params) {
		if(params==null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Keys and values are written as they are. {a=1, b=2} gives "a=1&b=2" in the map's
		// iteration order, and an empty map gives "" after the trailing '&' is trimmed.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue());
			sb.append("&");
		}
		String s = sb.toString();
		if (s.endsWith("&")) {
			s = s.substring(0, s.length() - 1);
		}
		LogUtils.i("s:" + s);
		return s;
	};
	
	/**
	 * 获得UUID
	 * @return 返回UUID的值
	 */
	public static String genarateUUID(){
		// Reuses the UUID kept in the UUID_Path file. Only a null or empty read makes a new random
		// UUID and writes it back, so later calls return the same value while that file can be
		// read.
		String uuid = FileUtil.readSDFile(FilePath.UUID_Path);
		if(uuid==null || TextUtils.isEmpty(uuid)){
			// 获得8-4-4-4-12 的唯一数
			uuid = UUID.randomUUID().toString();
			FileUtil.writeSDFile(FilePath.UUID_Path, uuid);
		}
		return uuid;
	}
	
	/**
	 * 获得Sim卡对应的运营商标示  00：未知,01:移动,02:联通,03:电信
	 * @param context
	 * @return  00：未知,01:移动,02:联通,03:电信
	 */
	public static String getOperatorSign(Context context){
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any code other than the five listed, including an empty one when no SIM is present, maps
		// to "00".
		String imsi = mTelephonyMgr.getSimOperator();
		if(imsi.equals("46001")){
			return "02";
		}else if(imsi.equals("46003")){
			return "03";
		}else if(imsi.equals("46000")||imsi.equals("46002")||imsi.equals("46007")){
			return "01";
		}else{
			return "00";
		}
	}
	
	/** 
	* 判断用户SIM卡属于哪个省市 
	* @param context 
	* @return 
	*/  
	public static String getProvinceSign(Context context) {
		ICCID iccid = new ICCID(context);
		return iccid.getArea();  
	}
	
	public static void showToast(final Activity activity,final String msg){
		// Toasts only in debug mode. runOnUiThread lets this be called from any thread, since a
		// Toast must be shown on the UI thread.
		if (GameConstant.isDebugMode()) {
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}
			});
		}else{
			LogUtils.i("DEBUG_MODE is false");
		}
	}

	@SuppressLint({ "NewApi", "MissingPermission" })
	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// An exception, such as a SecurityException when the phone permission is missing,
			// leaves ""; getDeviceId may also return null itself.
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
	}

	public static String getIccid(Context context) {
		String iccid = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Same fallback as getImei: "" on an exception, or null if the platform returns none.
			iccid = tm.getSimSerialNumber();
		} catch (Exception e) {
		}
		return iccid;
	}
	
	/** 返回 yyyyMMddHHmmss */
	public static String getTime() {
		// All fields come from one Calendar snapshot, so they describe the same instant. MONTH is
		// zero-based, hence the +1, and each field below 10 gets a leading zero: month index 2
		// becomes "03" and hour 8 becomes "08".
		Calendar calendar = Calendar.getInstance();
		String year = "" + calendar.get(calendar.YEAR);
		String month = "";
		if ((calendar.get(calendar.MONTH) + 1) < 10) {
			month = "0" + (calendar.get(calendar.MONTH) + 1);
		} else {
			month = "" + (calendar.get(calendar.MONTH) + 1);
		}
		String day = "";
		if (calendar.get(calendar.DAY_OF_MONTH) < 10) {
			day = "0" + calendar.get(calendar.DAY_OF_MONTH);
		} else {
			day = "" + calendar.get(calendar.DAY_OF_MONTH);
		}
		String hour = "";
		if (calendar.get(calendar.HOUR_OF_DAY) < 10) {
			hour = "0" + calendar.get(calendar.HOUR_OF_DAY);
		} else {
			hour = "" + calendar.get(calendar.HOUR_OF_DAY);
		}
		String minute = "";

		if (calendar.get(calendar.MINUTE) < 10) {
			minute = "0" + calendar.get(calendar.MINUTE);
		} else {
			minute = "" + calendar.get(calendar.MINUTE);
		}
		String second = "";
		if (calendar.get(calendar.SECOND) < 10) {
			second = "0" + calendar.get(calendar.SECOND);
		} else {
			second = "" + calendar.get(calendar.SECOND);
		}

		String time = year + month + day + hour + minute + second;
		LogUtils.i("time："+time);
		return time;
	}
	
	
	/** 判断是否 横屏 */
	public static boolean isLandScape(Context context) {
        // A null context is treated as landscape.
        if(context == null){
            return true;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * A single shared dialog. It is reused while it shows; once it is dismissed in any way, the
	 * next start creates a new one with that caller's context.
	 */
	private static TwgameProgressDialog progressDialog = null;

	/***
	 * 开始loading
	 */
	public static void startProgressDialog(Context context) {
		// A new dialog is made only when none is showing, and show() is called either way.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = TwgameProgressDialog.createDialog(context);
		}
		progressDialog.show();
		
		// 10秒后自动关闭loading
		new Handler().postDelayed(new Runnable() {
			// Runs 10 seconds later on the Looper of the thread that called startProgressDialog,
			// and closes whatever dialog the field holds at that moment.
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					stopProgressDialog();
				}
			}
		}, 10000);
	}

	/***
	 * 停止loading
	 */
	public static void stopProgressDialog() {
		// Nulls the field only after a dismiss; a dialog dismissed elsewhere is replaced at the next start.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/***
	 * 获得当前版本号
	 * @param mContext 上下文Context对象
	 * @return
	 */
	public static int getVersionCode(Context mContext) {
		// Returns 0 when the package lookup fails.
		int versionCode = 0;
		try {
			// ---get the package info---  
			PackageManager pm = mContext.getPackageManager();
			// Flag 0 asks for no optional package details; versionCode is filled in regardless.
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/***
	 * 获取版本名
	 * @return 当前应用的版本名
	 */
	public static String getVerName(Context context) {
		// Returns "" when the lookup fails; versionName itself can be null if the package declares
		// none.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
	


}
