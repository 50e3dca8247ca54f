/*
 * Looks up resource ids by name in the calling app's package; each public getter delegates to
 * getIdentifier with a fixed type name.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

/**
 * 按名称取得应用包中的资源id
 */
public class Resource {

	private static int getIdentifier(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource matches the name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static String getString(Context context, String name) {
		// A missing string resource leads to getString(0), which throws
		// Resources.NotFoundException.
		return context.getString(getIdentifier(context, name, "string"));
	}

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}
}
