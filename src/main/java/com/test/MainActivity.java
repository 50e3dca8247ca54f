/*
 * Test screen that drives each TwOfflineSDK feature from its own button: init, login, pay, order
 * query, stored-value lookup, code redemption, declaration messages and exit. onCreate registers
 * the activity with TwOfflineSDK, finds the views and attaches one listener per button. Most SDK
 * calls answer through a callback carrying a JSON string, which Tools.ToObject turns into a result
 * bean whose code field selects a toast or a log line. Lookup and redemption use their own
 * callback types that receive plain arguments instead.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.talkwebofflinesdk.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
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

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Views are looked up once in onCreate and then read by the click listeners.
	 */
	private Button initBtn;
	private Button btnPay;
	private	Button login;
	private Button declareBtn;
	private Button exitBtn;
	private Button setBtn,getBtn;
	private EditText key,value;
	private Button redeem;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// TwOfflineSDK.onCreate receives the activity right after the layout is set and before any
		// button can call the SDK.
		TwOfflineSDK.onCreate(this);
		
		initBtn = (Button) findViewById(R.id.init);
		btnPay = (Button) findViewById(R.id.pay);
		login = (Button) findViewById(R.id.login);
		declareBtn = (Button) findViewById(R.id.getDeclareMsg);
		exitBtn = (Button) findViewById(R.id.exit);
		setBtn = (Button) findViewById(R.id.setBtn);
		getBtn = (Button) findViewById(R.id.getBtn);
		key = (EditText) findViewById(R.id.setKey);
		value = (EditText) findViewById(R.id.setValue);
		redeem = (Button) findViewById(R.id.redeem);
		
		
		
		/*查询订单*/
		setBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Despite its name, setBtn triggers an order query, passing empty strings for both
				// string arguments.
				TwOfflineSDK.queryOrder("", "", MainActivity.this, new TwOfflineCallback() {
				 
					@Override
					public void onResponse(int eventCode, String message) {
						QueryOrderResultBean queryResultBean = (QueryOrderResultBean) Tools.ToObject(message, QueryOrderResultBean.class);
						// Codes 0 to 4 map to subscribed, not subscribed, init failed, no network
						// and query failed; any other code is ignored.
						switch (queryResultBean.code) {
						case 0:
							System.err.println("已订购----------------");
							break;
						case 1:
							System.err.println("未订购----------------");
							break;
						case 2:
							System.err.println("初始化失败----------------");
							break;
						case 3:
							System.err.println("无网络连接----------------");
							break;
						case 4:
							System.err.println("查询失败----------------");
							break;
						default:
							break;
						}
					}
				});
			}
		});
		/*获取游戏存档数据*/
		getBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text in the key field is used as the storage key; the answer arrives through
				// onSuccess or onError together with that key.
				TwOfflineSDK.get(key.getText().toString(), new TwStorageGetCallBack() {
					
					@Override
					public String onSuccess(String key, String value) {
						// Both storage callbacks only show a toast with the key and either the
						// stored value or the error code.
						Toast.makeText(MainActivity.this, "onSuccess key is "+ key + " value is " +value, 2).show();
						return null;
					}
					
					@Override
					public String onError(String key, int errorCode) {
						Toast.makeText(MainActivity.this, "onError key is "+key+ " errorCode is "+errorCode, 2).show();
						return null;
					}
				});
			}
		});
		
		/*激活码兑换业务*/
		redeem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Redeems a fixed code; on error the toast shows the current key field text
				// alongside the SDK's error code and message.
				TwOfflineSDK.redeemCode("012000169489", new TwRedeemCallback() {
					@Override
					public String onSuccess(String code,String product) {
						Toast.makeText(MainActivity.this, "onSuccess code "+ code + " product is "+product, 5).show();
						return null;
					}
					
					@Override
					public String onError(int errorCode, String errorMsg) {
						Toast.makeText(MainActivity.this, "onError key is "+key.getText()+ " errorCode is "+errorCode+" errorMsg:"+errorMsg, 5).show();
						return null;
					}
				});
			}
		});
		
		
		//初始化SDK
		initBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//第二个参数  开发商代码
				TwOfflineSDK.init(MainActivity.this,"109" ,new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is "+result);
						InitResultBean initResultBean = Tools.ToObject(result, InitResultBean.class);
						switch (initResultBean.code) {
						case 4000:
							Toast.makeText(MainActivity.this, "Init game successful", Toast.LENGTH_LONG).show();
							break;
						case 4001:
							Toast.makeText(MainActivity.this, "Init game failed ", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
		//登陆
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TwOfflineSDK.login(MainActivity.this,new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is "+result);
						LoginResultBean loginResultBean = Tools.ToObject(result, LoginResultBean.class);
						// 3000 reports success with the user ID from the bean, 3006 reports
						// success without one, 3001 failure and 3002 cancellation.
						switch (loginResultBean.code) {
						case 3000:
							Toast.makeText(MainActivity.this, "login success--uid===" + loginResultBean.userId, Toast.LENGTH_SHORT).show();
							break;
						case 3001:
							Toast.makeText(MainActivity.this, "login failed", Toast.LENGTH_SHORT).show();
							break;
						case 3002:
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
	
		//支付
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU);
				String payCode = "40010904";
				//订单号随机生成（此处测试随机生成17位订单）
				String orderNumber =  UUID.randomUUID().toString().substring(0, 17);
				// The order number is the first 17 characters of a random UUID string, so it keeps
				// the UUID's first two hyphens: "123e4567-e89b-42d3-..." gives
				// "123e4567-e89b-42d", 15 hex digits and 2 hyphens.
				System.out.println("orderNumber is "+orderNumber);
				/****传入支付代码
				 *  订单号（唯一标识即可）
				 * 	Activity对象
				 *  判断支付状态的回调*/
				TwOfflineSDK.pay(payCode,orderNumber, MainActivity.this, new TwOfflineCallback() {

					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is "+result);
						PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
						// 9999 is success, 2000 is cancellation, and 1000 or any unlisted code is
						// shown as a failure with the bean's msg.
						switch (payResultBean.code) {
						case 9999:
							System.err.println("支付成功了----------------");
							Toast.makeText(MainActivity.this, "successful orderNumber is "+ payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						case 1000:
							Toast.makeText(MainActivity.this, "failed error msg is "+payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						case 2000:
							Toast.makeText(MainActivity.this, "cancer orderNumber is "+ payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						default:
							Toast.makeText(MainActivity.this, "failed error msg is "+payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						}
					}
				});
			}
		});
		
		//获取声明信息
		declareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getDeclareMsg returns its data directly as a JSON array string rather than
				// through a callback.
				String msgList = TwOfflineSDK.getDeclareMsg();
				System.out.println(msgList);
				try {
					JSONArray jsonArray = new JSONArray(msgList);
					JSONObject jsonObject = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = (JSONObject) jsonArray.get(i);
						System.out.println(jsonObject.toString());
						// Only entries whose type is 1 are toasted, though every entry is printed.
						// A missing type or msg field throws JSONException, which ends the loop at
						// that entry.
						if(jsonObject.getInt("type") == 1)
						{
							Toast.makeText(MainActivity.this, "declareMsg is "+jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		//退出
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Exit also goes through the SDK: 5000 means the user confirmed and the process is
				// ended, 5001 means the exit was cancelled and the game keeps running.
				TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is "+result);
						ExitResultBean exitResultBean = Tools.ToObject(result, ExitResultBean.class);
						switch (exitResultBean.code) {
						case 5000:
							Toast.makeText(MainActivity.this, "User exited games", Toast.LENGTH_LONG).show();
							System.exit(0);
							finish();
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
	}
}
