package com.uniplay.adsdk;

public final class R {
	public static final class xml {
		public static final int uniplay_file_path=0x7f080000;
	}
}
