/*
 * Static helpers that read device identifiers and hardware details, plus a once-per-day device
 * report. Most single-value getters start from the string "-1" and keep it when a value is empty
 * or a read throws. birddevice ties them together: it compares the time stored under the
 * "loginTime" preference with now, and when the calendar day differs it collects serial, OS
 * version, total memory, IMEI, Android ID and MAC address into a JSON object. It then hands that
 * object to HttpUtil.getQualatecUserBehavior for an asynchronous post and stores the current time.
 * getUniqueId writes the same "imei" preference key that HttpUtil.getUserId reads, so either one
 * can seed the identifier the other returns.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

public class DeviceUtils {
	private static final String TAG = "DeviceInfo";
	
	/**
	 * Keys looked up in /proc/meminfo by getMemInfoType; a line matches when it merely contains
	 * the key, and the first such line wins.
	 */
	public static final String MEMTOTAL = "MemTotal";
	public static final String MEMFREE = "MemFree";
	private static final String MEM_INFO_PATH = "/proc/meminfo";
	
	/**
	 * Builds an identifier by hashing ANDROID_ID joined with the build serial, unless the serial
	 * is empty or "UNKNOWN", in which case a persisted random UUID replaces the hash.
	 */
	public static String getUniqueId(Context context){
		String udid = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Concatenation turns a null ANDROID_ID into the text "null", so the hash input is never
		// null here.
		udid = udid + Build.SERIAL;
		String uid = "";
		try {

			Log.d("QualaTec", "txh---->getUniqueId..id=" + udid);
			uid = toMD5(udid);

			// Without a usable serial the MD5 result is discarded; the value stored under "imei"
			// is reused, or a new UUID is generated and committed so later calls return the same
			// string.
			if (Build.SERIAL.isEmpty()
					|| Build.SERIAL.equalsIgnoreCase("UNKNOWN")) {
				SharedPreferences settings = context.getSharedPreferences("imei",0);
				uid = settings.getString("imei", UUID.randomUUID().toString());
				settings.edit().putString("imei", uid).commit();

			}

			Log.d("QualaTec", "txh---->getUniqueId..uid=" + uid);

		} catch (Exception ex) {
			// On any failure the raw, unhashed ANDROID_ID-plus-serial string is returned instead.
			uid = udid;
			ex.printStackTrace();
		}

		return uid;
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns lowercase hex, two
	 * characters per byte, so 16 digest bytes give 32 characters.
	 */
	private static String toMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] bs = md5.digest(str.getBytes());
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bs.length; i++) {
			// Masking turns a signed byte such as -1 into 255 ("ff"); a small value such as 10
			// gives "a", which the padding below makes "0a".
			int val = bs[i] & 0xff;
			String t = Integer.toHexString(val);
			if (t.length() < 2) {
				builder.append(0);
			}
			builder.append(t);
		}
		return builder.toString();
	}
	/**
	 * 获取IMEI号
	 * 需要Manifest.permission.READ_PHONE_STATE权限
	 */
	public static String getIMEI(Context mContext) {
		// Stays "-1" when the context is null, the permission is not granted, the device id is
		// null or empty, or a call throws.
		String IMEI = "-1";
		try {
			if(mContext != null){
				if (isAllowPermission(mContext, android.Manifest.permission.READ_PHONE_STATE)) {
					TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
					IMEI = telephonyManager.getDeviceId();
					if(isEmpty(IMEI)){
						IMEI = "-1";
					}
				}else{
					Log.e(TAG,"Get IMEI Failed. No READ_PHONE_STATE Permission.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return IMEI;
	}

	/**
	 * 获取设备序列号
	 */
	public static String getSerial() {
		String serial = "-1";
		try {
			// Reads SERIAL reflectively; a null field value makes toString throw, the catch keeps
			// "-1", and the empty check below covers an empty string.
			serial = Build.class.getField("SERIAL").get(null).toString();
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		if (isEmpty(serial)) {
			serial = "-1";
		}
		return serial;
	}
	
	/**
	 * 获取手机品牌
	 */
	public static String getBrand() {
		String brand = android.os.Build.BRAND;
		if (isEmpty(brand)) {
			brand = "-1";
		}
		return brand;
	}
	
	/**
	 * 获取手机型号
	 */
	public static String getModel() {
		String model = android.os.Build.MODEL;
		if (isEmpty(model)) {
			model = "-1";
		}
		return model;
	}
	
	/**
	 * 返回AndroidId
	 */
	public static String getAndroidId(Context mContext) {
		String androidId = "-1";
		try {
			androidId = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isEmpty(androidId)) {
			androidId = "-1";
		}
		return androidId;
	}
	
	/**
	 * 返回MAC地址
	 */
	public static String getMacAddress(Context mContext) {
		String macAddress = "-1";
		try {
			if(isAllowPermission(mContext, android.Manifest.permission.ACCESS_WIFI_STATE)){
				WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				macAddress = manager.getConnectionInfo().getMacAddress();
				// A bare 12-digit address gets a colon every third position: for "a1b2c3d4e5f6"
				// inserts happen at 2, 5, 8, 11 and 14, giving "a1:b2:c3:d4:e5:f6".
				if (macAddress.length() == 12 && macAddress.indexOf(':') == -1) {
					StringBuilder sb = new StringBuilder(macAddress);
					for (int i = 2; i < sb.length(); i += 3) {
						sb.insert(i, ':');
					}
					macAddress = sb.toString();
				}
				if (isEmpty(macAddress)) {
					macAddress = "-1";
				} else {
					// Lowercasing makes addresses reported with upper- or lower-case hex compare
					// equal.
					macAddress = macAddress.toLowerCase();
				}
			}else{
				Log.e(TAG,"Get MacAddress Failed. No ACCESS_WIFI_STATE Permission.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * 获取Android 系统版本号
	 */
	public static String getOSVersion() {
		String osVersion = android.os.Build.VERSION.RELEASE;
		if (isEmpty(osVersion)) {
			osVersion = "-1";
		}
		return osVersion;
	}
	
	/**
	 * 获取MEM_INFO信息
	 */
	public static String getMemInfoType(Context context,String type) {
		// Returns the named /proc/meminfo entry as a human-readable size from
		// Formatter.formatFileSize, or "-1" if the file cannot be read or the key is absent.
		String mi_value="-1";
		try {
			FileReader fr = new FileReader(MEM_INFO_PATH);
			BufferedReader br = new BufferedReader(fr, 4096);
			String line;
			// If no line contains the key, the loop ends with line null and the split below
			// throws, so the catch leaves "-1".
			while ((line = br.readLine()) != null)
				if (line.contains(type))
					break;
			br.close();
			String[] memstr = line.split("\\s+");
			// The second whitespace-separated field is in kB; "MemTotal:  2048 kB" gives 2048 *
			// 1024 = 2097152 bytes.
			long mem = Long.valueOf(memstr[1])*1024;
			mi_value = Formatter.formatFileSize(context, mem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mi_value;
	}

	/**
	 * 检查是否有相应的权限
	 */
	public static boolean isAllowPermission(Context mContext, String permission) {
		// Asks PackageManager whether this app holds the permission; a null context or any
		// exception yields false.
		boolean isAllow = false;
			if(mContext != null){
			try {
				PackageManager pm = mContext.getPackageManager();
				int state_access = pm.checkPermission(permission, mContext.getPackageName());
				if (state_access == PackageManager.PERMISSION_GRANTED) {
					isAllow = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isAllow;
	}
	
	public static boolean isEmpty(String val){
		if(val == null || val.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 客户关于设备信息的log
	 */
	public static void birddevice(Activity mContext){
		// Sends at most one device report per local calendar day, using the "loginTime" preference
		// as the last-sent marker.
		try{
			if(CompUserLoginTime(getUserLoginTime(mContext),
					new Date())){
				
				String devid = DeviceUtils.getSerial();
				String devtype = "android";
				String os = DeviceUtils.getOSVersion();
				String mem = getMemInfoType(mContext, MEMTOTAL);
				String IMEI = DeviceUtils.getIMEI(mContext);
				String androidId = DeviceUtils.getAndroidId(mContext);
				String macaddress = DeviceUtils.getMacAddress(mContext);
				
				JsonObject param = new JsonObject();
				param.addProperty("devid", devid);
				param.addProperty("devtype", devtype);
				param.addProperty("os", os);
				param.addProperty("mem", mem);
				param.addProperty("IMEI", IMEI);
				param.addProperty("ANDROIDID", androidId);
				param.addProperty("Macaddress", macaddress);
				
				String action = "birddevice";
				HttpUtil.getQualatecUserBehavior(mContext, action, param);
				
				// The marker is written as soon as the task is started, not when its post
				// completes, so a failed upload is not retried that day.
				setUserLoginTime(mContext,System.currentTimeMillis());
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * True when the two dates fall on different days, comparing year, month and day-of-month in
	 * the default time zone; a null date throws inside the try and yields false.
	 */
	public static boolean CompUserLoginTime(Date data1,Date data2)
    {
    	boolean isReply = false;
    	try{
    		if(data1.getYear()!=data2.getYear() || data1.getMonth()!=data2.getMonth()
    				|| data1.getDate()!=data2.getDate()){
    			isReply = true;
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	return isReply;
    }
    
    public static Date getUserLoginTime(Activity context)
    {
    	// A missing preference is stored as half the current epoch milliseconds, a moment years in
    	// the past, so the first comparison in birddevice always sees a different day.
    	long timemills = 0;
    	try{
			SharedPreferences settings = context.getSharedPreferences("loginTime",0);
			timemills = settings.getLong("loginTime", 0);
			if(timemills == 0){
				timemills = System.currentTimeMillis()/2;
				SharedPreferences.Editor editor = context.getSharedPreferences("loginTime",0).edit();
				editor.putLong("loginTime", timemills);
				editor.commit();
			}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
		return new Date(timemills);
    }
    
    /**
     * Overwrites the "loginTime" marker that getUserLoginTime reads.
     */
    public static void setUserLoginTime(Activity context,long uselogintime)
    {
    	try{
	  		SharedPreferences.Editor editor = context.getSharedPreferences("loginTime",0).edit();
			editor.putLong("loginTime", uselogintime);
			editor.commit();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
}
