package com.qualatec.twgamesdk;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f040000;
		public static final int activity_vertical_margin=0x7f040001;
	}
	public static final class drawable {
		public static final int game_loading_1=0x7f05001c;
		public static final int game_loading_2=0x7f05001d;
		public static final int game_loading_3=0x7f05001e;
		public static final int game_loading_4=0x7f05001f;
		public static final int game_loading_5=0x7f050020;
		public static final int game_loading_6=0x7f050021;
		public static final int game_loading_7=0x7f050022;
		public static final int game_loading_8=0x7f050023;
		public static final int ic_launcher=0x7f050026;
	}
	public static final class id {
		public static final int action_settings=0x7f060000;
		public static final int id_tv_loadingmsg=0x7f060011;
		public static final int init=0x7f060013;
		public static final int loadingImageView=0x7f060017;
		public static final int media=0x7f060018;
		public static final int screen=0x7f06005b;
	}
	public static final class layout {
		public static final int activity_main=0x7f080000;
		public static final int game_progressdialog=0x7f080002;
	}
	public static final class menu {
		public static final int main=0x7f090000;
	}
	public static final class string {
		public static final int action_settings=0x7f0a0000;
		public static final int app_name=0x7f0a0001;
		public static final int hello_world=0x7f0a0031;
	}
	public static final class anim {
		public static final int progress_round=0x7f010002;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b0000;
		public static final int AppTheme=0x7f0b0003;
		public static final int CustomDialog=0x7f0b0004;
		public static final int CustomProgressDialog=0x7f0b0005;
	}
}
