package com.cydevan.fusion.pf;

public final class R {
	public static final class style {
		public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x7f060013;
		public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x7f060100;
		public static final int Base_Theme_AppCompat_DialogWhenLarge=0x7f060101;
		public static final int Base_TextAppearance_AppCompat_Inverse=0x7f060102;
		public static final int Base_TextAppearance_AppCompat_Large_Inverse=0x7f060103;
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=0x7f060104;
		public static final int Base_TextAppearance_AppCompat_Title_Inverse=0x7f060105;
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse=0x7f060106;
		public static final int Base_TextAppearance_AppCompat_Small_Inverse=0x7f060107;
		public static final int Base_Theme_AppCompat_Dialog=0x7f060108;
	}
}
