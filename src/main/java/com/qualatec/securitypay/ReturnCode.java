/*
 * Integer result codes the SDK reports, grouped in blocks: 0 for success, 1000 to 1035 for payment
 * failures, 2000 for user cancel, small values for order-query status, and 3000 to 3005 for login.
 * The blocks do not overlap, so a code alone tells which block it belongs to. Some values equal
 * PayType constants, such as 1000 and 2000, so a number must be read as a result code or a pay
 * type by where it came from.
 */
package com.qualatec.securitypay;

public class ReturnCode {
    //成功
    public static final int PAY_MSG_SUCCESS = 0;//成功
   //支付
    public static final int PAY_MSG_FAILURE = 1000;//失败
    /**
     * Codes 1001 to 1035 each name a specific cause within the general failure 1000. A caller
     * comparing only against 1000 misses them.
     */
    public static final int PAY_MSG_FAILURE_INVALIDGOOD = 1001;//支付时,无效商品
    public static final int PAY_MSG_FAILURE_NOPAYINFO = 1002;//没有支付信息,即支付信息不存在
    public static final int PAY_MSG_FAILURE_NOPAYMETHOD = 1003;//不存在支付方式
    public static final int PAY_MSG_PAYSETTINGS_FAILURE = 1004;//支付初始化失败
    public static final int PAY_MSG_PAYSETTINGS_FAILURE_NOTINIT = 1005;//支付过程中sdk未初始化或者配置错误
    public static final int PAY_MSG_ALIPAY_CHECKSIGN_FAILURE = 1006;//支付宝:验证订单签名不通过
    public static final int PAY_MSG_ALIPAY_FAILURE_SPNOTEXIST = 1007;//支付宝:通知信息中不包含SP不存在
    public static final int PAY_MSG_ISREPEAT = 1008;//支付信息重复
    public static final int PAY_MSG_BILL_NOORDER = 1009;//移动话费订单不存在
    public static final int PAY_MSG_BILL_PAYCODE_ERR = 1010;//计费码不存在
    public static final int PAY_MSG_BILL_PAYCODE_NULL = 1011;//计费码为空
    public static final int PAY_MSG_BILL_INVALID_SIGN = 1012;//移动话费短信密钥无效
    public static final int PAY_MSG_BILL_SMS_ERR = 1013;//移动支付计费短信发送错误
    public static final int PAY_MSG_JSON_ERROR = 1014;//移动支付json解析错误
    public static final int PAY_MSG_FEEINFO_ERROR = 1015;//移动支付支付信息解析错误
    public static final int PAY_MSG_APPINFO_ERROR = 1016;//移动支付计费信息打包错误
    public static final int PAY_MSG_APP_CHECKSIGN_ERROR = 1017;//移动支付异步验证签名错误
    public static final int PAY_MSG_FEENAME_ERROR = 1018;//移动支付子计费信息错误
    public static final int PAY_MSG_CHANELID_ERROR = 1019;//移动支付没有访问到网络
    public static final int PAY_MSG_CTPAYINIT_ERROR = 1020;//电信没有初始化成功
    public static final int PAY_MSG_SERVICE_CODE_ERROR = 1021;//请求方式错误
    public static final int PAY_MSG_PARAM_ERROR = 1022;//参数传递错误
    public static final int PAY_MSG_METHOD_TOO_FAST_ERROR = 1023;//请求方式调用速度过快
    public static final int PAY_MSG_SEND_MESSAGE_ERROR = 1024;//发送短信错误
    public static final int PAY_MSG_PURCHASE_INIT_ERROR = 1025;//初始化短信错误
    public static final int PAY_MSG_TIME_OUT = 1026;//请求超时
    public static final int PAY_MSG_SIMCARD_ERROR = 1027;//获取卡号错误
    public static final int PAY_MSG_NUMBERFORMAT_ERROR = 1028;//卡号格式化错误
    public static final int PAY_MSG_CTCC_INVOKE_ERROR = 1029;//调用电信爱游戏接口错误
    public static final int PAY_MSG_UNCORRECT_BUILD_ERROR = 1030;//小米联机游戏版本不正确
    public static final int PAY_MSG_UNICOM_BROADBAND_INVOKE_ERROR = 1031;//联通宽带调用接口出错
    public static final int PAY_MSG_CUCC_INVOKE_ERROR = 1032;//调用联通支付错误
    public static final int PAY_MSG_MM_INVOKE_ERROR = 1033;//调用mm支付错误
    public static final int PAY_MSG_ESURFING_INVOKE_ERROR = 1034;//调用电信天翼空间支付错误
    public static final int PAY_MSG_MIGAME_INVOKE_ERROR = 1035;//调用小米联机网游支付错误

    /**
     * Cancel sits outside the failure range, so a cancelled payment does not match a 1000 to 1035
     * failure check.
     */
    public static final int PAY_MSG_CANCEL = 2000;//取消

    //支付订单查询状态
    public final static int PAY_MSG_STATUS_QUERY_FAILED = -1;//订单查询失败/订单未查询
    public final static int PAY_MSG_STATUS_REQUEST = 1;//申请中
    /**
     * Order success is 3, not PAY_MSG_SUCCESS (0), so query results and pay results use different
     * success values.
     */
    public final static int PAY_MSG_STATUS_SUCCESS = 3;//订单交易成功
    public final static int PAY_MSG_STATUS_PAYFAILED = 11;//支付失败
    /**
     * Refund states 4 and 5 are declared after 11, so the listing is not in numeric order.
     */
    public final static int PAY_MSG_STATUS_REFUNDING = 4; //退款处理中
    public final static int PAY_MSG_STATUS_REFUND_SUCCESS = 5; //退款成功

    //登录
    public static final int LOGIN_MSG_SUCCESS = 3000;//成功
    /**
     * Login codes start at 3000 with success, which keeps them apart from both pay and query
     * values.
     */
    public static final int LOGIN_MSG_FAILURE = 3001;//失败
    public static final int LOGIN_MSG_CANCEL = 3002;//取消
    public static final int LOGIN_MSG_WAITING = 3003;//稍候
    public static final int LOGIN_MSG_USERNAME_OR_PASSWARD_ERROR = 3004;//用户名或密码错误
    public static final int LOGIN_MSG_INTERNET_ERROR = 3005;//网络异常

}
