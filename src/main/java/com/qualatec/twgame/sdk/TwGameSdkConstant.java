/*
 * Holds the string codes shared by the SDK: numeric channel ids, fully qualified proxy class names
 * that SDKConfig pairs with those ids, and "0"/"1" switch values. Ids are compared as strings, so
 * "9" and "09" are different keys. Every field is public static, so any code can reassign it.
 * SDKConfig copies the id and class fields into its map once, in its static initializer, so a
 * later reassignment does not change that map.
 */
package com.qualatec.twgame.sdk;

public class TwGameSdkConstant {
	
	/**
	 * The ids used in SDKConfig are 1 to 15, 20 to 23 and 28. Any other value has no entry there
	 * and yields a null proxy.
	 */
	public static String TWGAME_YUMI = "1"; // 雅米杯
	
	public static String TWGAME_ADVIEW = "2"; // 智汇云AdView

	public static String TWGAME_TW= "3"; // 同为支付
	
	public static String TWGAME_YODO1 = "4"; // Yodo1支付
	
	public static String TWGAME_OPPO = "5"; // OPPO 支付
	
	public static String TWGAME_VIVO = "6"; // vivo支付
	
	public static String TWGAME_BD = "7"; // 百度
	
	public static String TWGAME_XM = "8"; // 小米
	
	public static String TWGAME_360 = "9";// 360
	
	public static String TWGAME_UC = "10"; // uc
	
	public static String TWGAME_HEMEDIA = "11"; // 与讯
	
	public static String TWGAME_ANZHI = "12"; // 安智
	
	public static String TWGAME_JINSHANYUN = "13";// 金山云
	
	public static String TWGAME_MTG = "14"; //魔天轮
	
	public static String TWGAME_ANZHI_VEDIO = "15";//安智视频
	
	public static String TWGAME_DYDANDLM_VEDIO = "21";//大羽点动
	
	public static String TWGAME_DOUYIN = "22";//抖音
	
	public static String TWGAME_JINLI = "23";//金立
	
	public static String TWGAME_HUAWEI = "28";//华为
	
	/**
	 * Each class name is loaded with Class.forName and cast to ITwGameSDKBase. A name that is not
	 * on the classpath, or whose class does not extend that type, makes getTwGameSDKInstance
	 * return null.
	 */
	public static String TWGAME_YUMI_CLASS = "com.qualatec.twgame.yumi.YumiProxy"; // 雅米杯
	
	public static String TWGAME_ADVIEW_CLASS = "com.qualatec.twgame.adview.AdViewProxy"; // 智汇云

	public static String TWGAME_TW_CLASS = "com.qualatec.twgame.tw.TWProxy"; // 同为支付
	
	public static String TWGAME_YODO1_CLASS = "com.qualatec.twgame.yodo1.YoDo1Proxy"; // Yodo1支付
	
	/**
	 * No id constant goes with this class, so SDKConfig's id map leaves it out. Only the overload
	 * that takes a class name can create it.
	 */
	public static String TWGAME_LEND_CLASS = "com.qualatec.twgame.lend.LendProxy"; // 掌灵
	
	public static String TWGAME_OPPO_CLASS = "com.qualatec.twgame.Oppo.OppoProxy"; // OPPO支付
	
	public static String TWGAME_VIVO_CLASS = "com.qualatec.twgame.vivo.VivoProxy";// VIVO支付
	
	public static String TWGAME_BD_CLASS = "com.qualatec.twgame.bd.BDProxy"; // 百度
	
	public static String TWGAME_XM_CLASS = "com.qualatec.twgame.xm.XiaoMiProxy"; // 小米
	
	public static String TWGAME_360_CLASS = "com.qualatec.twgame.qiho.QHProxy";// 360
	
	public static String TWGAME_UC_CLASS = "com.qualatec.twgame.uc.UCProxy";// UC
	
	public static String TWGAME_HEMEDIA_CLASS = "com.qualatec.twgame.hemedia.HeMediaProxy";// 与讯
	
	public static String TWGAME_ANZHI_CLASS = "com.qualatec.twgame.anzhi.AnZhiProxy";// 安智
	
	public static String TWGAME_JINSHANYUN_CLASS = "com.qualatec.twgame.JinShanYun.JinShanYunProxy";// 金山云
	
	public static String TWGAME_MTG_CLASS = "com.qualatec.twgame.mtg.MtgProxy";// 魔天轮
	
	public static String TWGAME_ANZHI_VEDIO_CLASS = "com.qualatec.twgame.anzhivideo.AnZhiVedioProxy";// 安智
	
	public static String TWGAME_DYDANDLM_VEDIO_CLASS = "com.qualatec.twgame.dydlm.DYDLMProxy";// 大羽点动
	
	/**
	 * Declared apart from the other ids; SDKConfig pairs it with TWGAME_4399_VEDIO_CLASS.
	 */
	public static String TWGAME_4399 = "20"; // 4399
	
	public static String TWGAME_4399_VEDIO_CLASS = "com.qualatec.twgame.tw4399.TW4399Proxy"; // 4399视频

	public static String TWGAME_DOUYIN_CLASS = "com.qualatec.twgame.douyin.DouYinProxy";// 抖音
	
	public static String TWGAME_JINLI_CLASS = "com.qualatec.twgame.jinli.TWJinLiProxy";// 金立
	
	public static String TWGAME_HUAWEI_CLASS = "com.qualatec.twgame.hw.HWProxy";// 华为
	
	/**
	 * === 游戏支付开关相关 === start
	 */
	public static String TWGAME_GAMESWITH_CLOSE = "0"; // 关，直走官方
	
	/**
	 * Each switch uses the same "1" for open and "0" for close, so a stored value alone does not
	 * show which switch it belongs to.
	 */
	public static String TWGAME_SCREENSWITH_OPEN = "1";  // 横版或者竖版 开
	
	public static String TWGAME_SCREENSWITH_CLOSE = "0"; // 横版或者竖版 关
	
	public static String TWGAME_MIDEASWITH_OPEN = "1"; // 中移的开关 开
	
	public static String TWGAME_MIDEASWITH_CLOSE = "0"; // 中移的开关 关
	
	/**
	 * === 游戏支付开关相关 === end
	 */
	
}
