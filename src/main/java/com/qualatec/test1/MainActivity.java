/*
 * Demo screen that wires each button to one call on the static TwOfflineSDK facade and shows the
 * SDK's answer. Each SDK callback gets a result string, turns it into a result bean with
 * Tools.ToObject, and switches on the bean's code to show a toast or print a line.
 * TwOfflineSDK.onCreate is called in onCreate before any listener is attached, so every button
 * call follows it. The activity also forwards permission results and activity results to the SDK,
 * so flows the SDK starts from this screen can report back.
 */
package com.qualatec.test1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.uniplay.adsdk.R;

import java.util.Map;

public class MainActivity extends Activity {

    private Button initBtn;
    private Button btnPay;
    private Button login;
    private Button declareBtn;
    private Button exitBtn;
    private Button setBtn;
    private Button getBtn;
    /**
     * The text of this field is the storage key passed to TwOfflineSDK.get; the redeem error toast
     * also shows it.
     */
    private EditText key;
    private EditText value;
    private Button redeem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.xml.uniplay_file_path);

        // Hands this activity to the SDK first, so every SDK call made from the listeners below
        // comes after this one.
        TwOfflineSDK.onCreate(this);
        initBtn = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        btnPay = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge);
        login = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_Theme_AppCompat_DialogWhenLarge);
        declareBtn = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_TextAppearance_AppCompat_Inverse);
        exitBtn = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_TextAppearance_AppCompat_Large_Inverse);
        setBtn = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse);
        getBtn = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_TextAppearance_AppCompat_Title_Inverse);
        key = (EditText)findViewById(com.cydevan.fusion.pf.R.style.Base_TextAppearance_AppCompat_Medium_Inverse);
        value = (EditText)findViewById(com.cydevan.fusion.pf.R.style.Base_TextAppearance_AppCompat_Small_Inverse);
        redeem = (Button)findViewById(com.cydevan.fusion.pf.R.style.Base_Theme_AppCompat_Dialog);
        initBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The init result code alone decides the toast: 4000 gives the success toast, 4001
                // the failure toast, and any other code is dropped without a message.
                TwOfflineSDK.init(MainActivity.this, "219", new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        System.out.println("onResponse result is "+result);
                        // The switch reads code straight from the parsed bean, so this handler
                        // depends on ToObject returning a bean for every response the SDK sends.
                        InitResultBean initResultBean = Tools.ToObject(result,InitResultBean.class);
                        switch (initResultBean.code) {
                            case 4000://初始化成功
                                Toast.makeText(MainActivity.this, "Init game successful", Toast.LENGTH_LONG).show();
                                break;
                            case 4001://初始化失败
                                Toast.makeText(MainActivity.this, "Init game failed ", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        login.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Login codes 3000 and 3006 both count as success, 3001 as failure and 3002 as
                // cancel; other codes show nothing.
                TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        System.out.println("onResponse result is "+result);
                        LoginResultBean loginResultBean = Tools.ToObject(result, LoginResultBean.class);
                        switch (loginResultBean.code) {
                            case 3000://登录成功
                                // Only the 3000 branch shows the user id from the bean; the 3006
                                // branch below shows a success toast without it.
                                Toast.makeText(MainActivity.this, "login success--uid===" + loginResultBean.userId, Toast.LENGTH_SHORT).show();
                                break;
                            case 3001://登录失败
                                Toast.makeText(MainActivity.this, "login failed", Toast.LENGTH_SHORT).show();
                                break;
                            case 3002://登录取消
                                Toast.makeText(MainActivity.this, "login cancer", Toast.LENGTH_SHORT).show();
                                break;
                            case 3006:
                                Toast.makeText(MainActivity.this, "login success", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Both branches of the carrier check give the same pay code, so payCode is the
                // same string whatever getCarrierPayType returns.
                final String payCode = TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU) ? "40020404" : "40020404";
                // The device id is used as the order number, so every purchase from one device is
                // sent with the same order number.
                final String orderNumber = TwOfflineSDK.getDeviceId();
                // userInfo is called before pay with the same pay code and order number that pay
                // receives, passing the pay code in two positions.
                TwOfflineSDK.userInfo(MainActivity.this,payCode,orderNumber,payCode);
                System.out.println("orderNumber is "+orderNumber);
                TwOfflineSDK.pay(payCode,orderNumber,MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        System.out.println("onResponse result is "+result);
                        PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
                        // 9999 is handled as success and 2000 as cancel; 1000 and every unlisted
                        // code end in the same failure toast that shows the bean's msg.
                        switch (payResultBean.code) {
                            case 9999: //支付成功
                                System.err.println("支付成功了----------------");
                                Toast.makeText(MainActivity.this,"successful orderNumber is "+payResultBean.orderId, Toast.LENGTH_LONG).show();
                                break;
                            case 2000://支付取消
                                Toast.makeText(MainActivity.this,"cancer orderNumber is "+payResultBean.orderId,Toast.LENGTH_LONG).show();
                                break;
                            case 1000://支付失败
                                Toast.makeText(MainActivity.this,"failed error msg is "+payResultBean.msg,Toast.LENGTH_LONG).show();
                                break;
                            default://支付失败
                                Toast.makeText(MainActivity.this,"failed error msg is "+payResultBean.msg,Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            }
        });
        declareBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Checks for orders the SDK reports as not yet completed; only code 6000 carries a
                // map to walk, and 6001 or other codes only print or do nothing.
                TwOfflineSDK.checkOrder(MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String message) {
                        System.out.println("onResponse result is "+message);
                        CheckOrderResultBean checkOrderResultBean = (CheckOrderResultBean) Tools.ToObject(message, CheckOrderResultBean.class);
                        switch (checkOrderResultBean.code) {
                            case 6000: //存在未完成订单
                                System.out.println("存在未完成訂單----------------");
                                // The map is keyed by order time, and each value holds that
                                // order's payCode; one toast is queued per entry, so with three
                                // pending orders three toasts show one after another.
                                Map<String,CheckOrderResult> checkOrderMap = checkOrderResultBean.checkOrderMap;
                                for (Map.Entry<String,CheckOrderResult> entry : checkOrderMap.entrySet()) {
                                    System.out.println(entry+ "   "+entry.getKey() + ":" + entry.getValue());
                                    String orderTime = entry.getKey();
                                    String payCode = entry.getValue().payCode;
                                    Toast.makeText(MainActivity.this,"successful payCode is:"+payCode+" orderTime is:"+orderTime, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 6001://不存在未完成订单
                                System.out.println("不存在未完成訂單----------------");
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Code 5000 shows a toast and then ends the whole process with System.exit(0);
                // 5001 keeps the app running, and other codes do nothing.
                TwOfflineSDK.destory(MainActivity.this,new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        System.out.println("onResponse result is "+result);
                        ExitResultBean exitResultBean = Tools.ToObject(result,ExitResultBean.class);
                        switch (exitResultBean.code) {
                            case 5000:
                                Toast.makeText(MainActivity.this, "User exited games", Toast.LENGTH_LONG).show();
                                System.exit(0);
                                MainActivity.this.finish();
                                break;
                            case 5001:
                                Toast.makeText(MainActivity.this, "User canceled exit ", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        setBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //查询订单参数payCode支付参数orderId
                String payCode="";
                String orderId="";

                // Despite the button's name this runs an order query; result codes 0 to 4 are only
                // printed to standard error, and nothing is shown on screen.
                TwOfflineSDK.queryOrder(payCode, orderId, MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String message) {
                        QueryOrderResultBean queryResultBean = (QueryOrderResultBean) Tools.ToObject(message, QueryOrderResultBean.class);
                        switch (queryResultBean.code) {
                            case 0:
                                //已订购成功
                                System.err.println("已订购----------------");
                                break;
                            case 1:
                                //未订购
                                System.err.println("未订购----------------");
                                break;
                            case 2:
                                //初始化失败
                                System.err.println("初始化失败----------------");
                                break;
                            case 3:
                                //无网络连接
                                System.err.println("无网络连接----------------");
                                break;
                            case 4:
                                //查询失败
                                System.err.println("查询失败----------------");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        getBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The key is read from the field at click time; both callbacks only show a toast
                // with what the SDK passed back and return null.
                TwOfflineSDK.get(key.getText().toString(), new TwStorageGetCallBack(){
                    @Override
                    public String onSuccess(String key, String value){
                        Toast.makeText(MainActivity.this, "onSuccess key is "+key+" value is "+value, 2).show();
                        return null;
                    }

                    @Override
                    public String onError(String key, int errorCode){
                        Toast.makeText(MainActivity.this, "onError key is "+key+" errorCode is "+errorCode, 2).show();
                        return null;
                    }
                });
            }
        });

        redeem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Redeems one fixed code; success shows the code and product from the SDK, and the
                // error toast shows the current key field text with the error code and message.
                TwOfflineSDK.redeemCode("0320859160573090", new TwRedeemCallback() {
                    @Override
                    public String onSuccess(String code, final String product) {
                        Toast.makeText(MainActivity.this, "onSuccess code "+code+" product is "+product, 5).show();
                        return null;
                    }

                    @Override
                    public String onError(int errorCode, String errorMsg){
                        Toast.makeText(MainActivity.this, "onError key is "+key.getText()+" errorCode is "+errorCode+" errorMsg:"+errorMsg, 5).show();
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Calls the framework first, then passes the same request code, permissions and grant results
     * to the SDK so its own permission requests can finish.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwOfflineSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same order as for permissions: the framework handles the result first, then the SDK receives
     * the unchanged request code, result code and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwOfflineSDK.onActivityResult(requestCode, resultCode, data);
    }
}
