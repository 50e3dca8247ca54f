package com.qualatec.twgame.tools;

import android.content.Context;

/**
 * Resources looked up by name in the app's package; 0 when the name is missing.
 */
public class Resource {

	/**
	 * The colour value itself (ARGB), not its id.
	 */
	public static int getColor(Context context, String name) {
		// A missing name gives id 0, and getColor(0) throws Resources.NotFoundException rather
		// than returning 0.
		return context.getResources().getColor(getIdentifier(context, name, "color"));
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

	private static int getIdentifier(Context context, String name, String type) {
		// This returns 0 when the name is not found. Check for that before using the id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
