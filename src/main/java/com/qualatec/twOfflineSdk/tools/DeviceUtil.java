/*
 * Static helpers that read device and app state through Android services: screen orientation,
 * signing certificate digest, connectivity, device model and OS release, telephony identifiers,
 * the current process name, and orientation-dependent layout inflation. Each helper is
 * independent. Several of them catch failures and return a fallback value instead of throwing.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import java.security.MessageDigest;

public class DeviceUtil {

	/** 判断是否 横屏 */
	public static boolean isLandScape(Context context) {
		if (context == null) {
			// A null context counts as landscape.
			return true;
		}
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 应用签名的MD5（十六进制）；取不到时为空字符串
	 */
	@SuppressLint("PackageManagerGetSignatures")
	public static String getSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			// Only the first signature is hashed.
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives two lowercase hex digits, even when the byte is negative, so the
				// result is 32 characters; byte 0x0a becomes "0a".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtils.w("getSignature failed:" + e.getMessage());
			return "";
		}
	}

	/** 获取当前网络状况 */
	public static boolean haveInternet(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Only a connected network counts as online; no active network gives false.
		return info != null && info.isConnected();
	}

	/**
	 * 设备信息：[0]设备标识，[1]机型，[2]系统版本
	 */
	public static String[] getDeviceInfo(Context context) {
		// The first element comes from Tools.genarateUUID, not from telephony.
		return new String[] { Tools.genarateUUID(), Build.MODEL, Build.VERSION.RELEASE };
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission, leaves the empty string; the platform
			// may also return null here.
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getIMSI(Context context) {
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
		}
		return imsi;
	}

	/**
	 * 当前进程名；找不到时为null
	 */
	public static String getCurProcessName(Context context) {
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The process list can be null; in that case, as when no entry has this pid, the method
		// returns null.
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 按横竖屏加载对应布局
	 */
	public static View setSDKDialogScreen(boolean isLandScape, LayoutInflater inflater, int portLayoutId,
			int landLayoutId) {
		// Inflated with a null parent, so the root's layout params are not resolved against any
		// container.
		return inflater.inflate(isLandScape ? landLayoutId : portLayoutId, null);
	}
}
