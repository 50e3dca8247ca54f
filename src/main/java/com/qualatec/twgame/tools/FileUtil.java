package com.qualatec.twgame.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Text files on external storage. IO and permission errors are logged, not thrown: a missing or
 * unreadable file reads as "".
 */
public class FileUtil {

	public static String readSDFile(String path) {
		try {
			File file = new File(path);
			// A missing file reads as "" just like an unreadable one, so callers cannot tell them
			// apart.
			if (!file.exists()) {
				return "";
			}
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			fis.close();
			// The bytes are decoded as UTF-8, matching writeSDFile.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.w("readSDFile failed:" + path + " " + e.getMessage());
			return "";
		}
	}

	/**
	 * Creates the parent folders, then replaces the file's content.
	 */
	public static void writeSDFile(String path, String content) {
		try {
			File file = new File(path);
			// getParentFile is null for a bare file name, and then no folder is made.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// FileOutputStream truncates, so old content is replaced, not appended. A null content
			// throws and is only logged.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(content.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			LogUtils.w("writeSDFile failed:" + path + " " + e.getMessage());
		}
	}

	/**
	 * Deletes the files in dirPath; the folder and its sub-folders stay.
	 */
	public static void cleanFiles(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// This is null when dirPath is missing or is not a folder.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				// A failed delete is ignored.
				file.delete();
			}
		}
	}
}
