/*
 * Builds fixed paths under the external storage root once, at class load. Pic_Path is a directory
 * under one hidden folder. The user, third-user, UUID and date text files share a folder under
 * another hidden folder, next to the TWGAME_Path directory.
 */
package com.qualatec.twgame.tools;

import android.os.Environment;

public class FilePath {
	
	public static String Pic_Path = Environment
			.getExternalStorageDirectory() + "/.qualatec/game/payTypeLogo/";
	
	public static String User_Path = Environment
			.getExternalStorageDirectory() + "/.com/game/userMsg/twUserTxt.txt" ;
	
	public static String ThirdUser_Path = Environment
			.getExternalStorageDirectory() + "/.com/game/userMsg/twThirdUserTxt.txt" ;
	
	public static String UUID_Path = Environment
			.getExternalStorageDirectory() + "/.com/game/userMsg/twUuidTxt.txt" ;
	public static String DATE_Path = Environment
			.getExternalStorageDirectory() + "/.com/game/userMsg/twDateTxt.txt" ;
	
	public static String TWGAME_Path = Environment
			.getExternalStorageDirectory() + "/.com/game/userMsg/twgame/" ;
}
