package com.qualatec.securitypay;

/**支付方式常量**/
public class PayType {
	/**
	 * Each pay method has its own code; the value is passed as payType to MobilePayer.pay, so
	 * these numbers must not be changed or reused.
	 */
	public static final int YYB = 12000; //应用宝支付
	public static final int QIHU = 11000; //奇虎
	public static final int CUREADING = 10000; //联通阅读基地
	public static final int MIGAME = 9000; //小米联机网游
	public static final int CUBROADBAND = 8000; //联通宽带
	public static final int CMCARTOON = 7000; //mm动漫
	public static final int MM = 6000; //mm
	public static final int CTCC = 5000; //电信爱游戏
	/**
	 * Shares the 5000 range with CTCC, and CUCC uses 3001, so codes are not all multiples of 1000.
	 */
	public static final int CTESTORE = 5001; //天翼空间
	public static final int CMCC = 4000; //移动mm
	public static final int CUCC = 3001; //联通沃商店
	public static final int PHONEPAY = 2000; //移动话费支付
	public static final int ALIPAY = 1000; //支付宝支付
}
