/*
 * Reads and writes whole text files in UTF-8 by path. Both methods catch I/O errors: reading then
 * returns null, and writing only logs.
 */
package com.qualatec.twOfflineSdk.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

	/**
	 * 读取文件内容（UTF-8）；文件不存在或读取失败时返回null
	 */
	public static String readSDFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from the file length. The loop keeps reading because one read
			// may return fewer bytes, and it stops early at end of stream.
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return new String(buffer, 0, read, "UTF-8");
		} catch (Exception e) {
			LogUtils.w("readSDFile failed:" + path);
			return null;
		}
	}

	/**
	 * 写入文件（覆盖），需要时创建上级目录；失败只记录日志
	 */
	public static void writeSDFile(String path, String content) {
		try {
			File file = new File(path);
			// Parent directories are created first so that writes into a new cache path can
			// succeed.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			LogUtils.w("writeSDFile failed:" + path);
		}
	}
}
