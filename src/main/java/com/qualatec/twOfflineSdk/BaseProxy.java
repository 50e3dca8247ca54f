/*
 * Picks a carrier-specific implementation of TwOfflineSDKImpl by class name at run time and
 * forwards lifecycle, init and order calls to it. syncCarrierService maps the id of the configured
 * pay way to a CarrierType and loads the matching class into carrierService by reflection; every
 * forwarding method checks carrierService for null first. When nothing is loaded, carrier pay,
 * order and query report code 1000 through CallbackManager, while channel pay, channel order and
 * cancel report 9999 without calling any implementation. launch follows its own path: in CHANNEL
 * mode it starts implementations chosen by the SIM operator, otherwise it launches carrierService.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.carrier.CarrierConstant;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;

/**
 * 根据PayConfig中的当前运营商支付方式实例化运营商实现类，并将支付等调用转发给它
 */

public class BaseProxy extends TwOfflineSDKImpl {
    /**
     * Set only by syncCarrierService; it stays null when no pay way is configured, the id matches
     * no type, or loading fails. A later sync that loads nothing leaves the earlier instance in
     * place, since only a successful load assigns it.
     */
    private TwOfflineSDKImpl carrierService;

    public BaseProxy () {
        // The field has just been given its default null, so this check always passes and every
        // new proxy syncs once during construction.
        if (carrierService == null) {
            syncCarrierService();
        }
    }

    /**
     * 同步当前运营商
     */
    public void syncCarrierService() {
        // The pay way is read from the shared config on every call, so a config change is picked
        // up on the next sync, which init triggers.
        PayWay payWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();

        if (payWay != null) {
            CarrierManager.CarrierType type = CarrierManager.CarrierType.getEnum(payWay.getId());
            if (type == null) {
                LogUtils.i("没有运营商支付");
            }else {
                LogUtils.i("当前运营商：" + type);
                String implClass = null;
                // Each of the four listed types maps to one class name constant; any other value
                // leaves implClass null, so nothing is loaded.
                switch (type) {
                    case MM:
                        implClass = CarrierConstant.MOBILEMARKER;
                        break;
                    case CM:
                        implClass = CarrierConstant.GAMEHALL;
                        break;
                    case CU:
                        implClass = CarrierConstant.UNICON;
                        break;
                    case CT:
                        implClass = CarrierConstant.EGAME;
                        break;
                    default :
                        LogUtils.i("没有运营商支付");
                        break;
                }

                if (implClass != null) {
                    try {
                        // Loading needs the named class to be present with a public no-argument
                        // constructor; any exception, including a class that is not a
                        // TwOfflineSDKImpl, is only logged and carrierService keeps its previous
                        // value.
                        carrierService = (TwOfflineSDKImpl) Class.forName(implClass).newInstance();
                    } catch (Exception e) {
                        LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
                    }
                }
            }
        }else {
            LogUtils.i("没有运营商支付");
        }
    }

    private void initAllCarrier(final Application application) {

        PayConfigUtil.ChannelType channelType = PayConfigUtil.ChannelType.getEnum(QualatecPayConfig.getPayConfig().getOperator());

        // In CHANNEL mode the SIM operator code picks which implementations to start, and
        // carrierService itself is not launched; any other mode launches only carrierService.
        if (channelType.equals(PayConfigUtil.ChannelType.CHANNEL)) {
            String simOperator = QualatecPayConfig.getSimState().getOperator();
            // With no SIM operator code, nothing is launched in CHANNEL mode.
            if (simOperator != null) {
                if (simOperator.equals(SimUtils.OPERATOR.CHINAMOBILE.getCode())) {
                    try {
                        // Instances created in this method are launched and then dropped; they are
                        // never stored, so later lifecycle and pay calls still go to
                        // carrierService.
                        TwOfflineSDKImpl tempService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.MOBILEMARKER).newInstance();
                        if (tempService != null) {
                            LogUtils.i("实例化mmService成功！");
                            tempService.launch(application);
                        }
                    } catch (Exception e) {
                        LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
                    }

                    try {//如果是移动，也实例化游戏大厅的实例
                        // Each class gets its own try block, so if loading or launching the first
                        // one fails, the second is still attempted.
                        TwOfflineSDKImpl tempService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.GAMEHALL).newInstance();
                        if (tempService != null) {
                            LogUtils.i("实例化cmService成功！");
                            tempService.launch(application);
                        }
                    } catch (Exception e) {
                        LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
                    }

                }else if (simOperator.equals(SimUtils.OPERATOR.CHINATELECOM.getCode())) {
                    try {
                        TwOfflineSDKImpl tempService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.EGAME).newInstance();
                        if (tempService != null) {
                            LogUtils.i("实例化ctService成功！");
                            tempService.launch(application);
                        }
                    } catch (Exception e) {
                        LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
                    }

                }else if (simOperator.equals(SimUtils.OPERATOR.CHINAUNICOM.getCode())) {
                    try {
                        TwOfflineSDKImpl tempService = (TwOfflineSDKImpl) Class.forName(CarrierConstant.UNICON).newInstance();
                        if (tempService != null) {
                            LogUtils.i("实例化cuService成功！");
                            tempService.launch(application);
                        }
                    } catch (Exception e) {
                        LogUtils.w("实例化运营商实现类失败:" + e.getMessage());
                    }
                }
            }

        }else {

            if (carrierService != null) {
                carrierService.launch(application);
            }
        }
    }


    @Override
    public void launch(Application application) {
        // launch takes an Application rather than an Activity, so it only starts implementations;
        // per-screen state comes later through init and the lifecycle calls.
        initAllCarrier(application);
    }

    @Override
    public void onResume(Activity activity) {
        if (carrierService != null) {
            carrierService.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (carrierService != null) {
            carrierService.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (carrierService != null) {
            carrierService.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (carrierService != null) {
            carrierService.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (carrierService != null) {
            carrierService.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (carrierService != null) {
            carrierService.onStart(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (carrierService != null) {
            carrierService.onCreate(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (carrierService != null) {
            carrierService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (carrierService != null) {
            carrierService.onNewIntent(intent);
        }
    }

    @Override
    public void init(Activity activity, String appId) {
        // Syncing first makes init use the pay way configured now; an exception thrown by the
        // implementation's init is logged and not passed on to the caller.
        syncCarrierService();
        if (carrierService != null) {
            try{
                carrierService.init(activity, appId);
            }catch (Exception e) {
                LogUtils.w("carrierService init failed!" + e.getMessage());
            }
        }
    }

    @Override
    public void carrierPay(PayWay payWay, String orderNumber, Activity activity) {
        LogUtils.i("进行运营商支付");
        if (carrierService != null) {
            // The current good and pay way are copied onto the implementation before each call,
            // because it is a separate instance with its own state from this proxy.
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierPay(payWay, orderNumber,  activity);
        }else {
            LogUtils.w("carrierService is null");
            // With no implementation loaded, the caller still gets a callback: code 1000,
            // orderNumber as both ids, and the pay way's real price, so payWay is read even on
            // this path.
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber,orderNumber, payWay.getRealPrice());
        }
    }


    @Override
    public void channelPay(PayWay payWay, String orderNumber, Activity activity) {
        // Channel pay does not use carrierService and always reports 9999 at once with the pay
        // way's real price.
        CallbackManager.onPayCallBack(9999, "支付成功", orderNumber,orderNumber, payWay.getRealPrice());
    }

    @Override
    public void channelOrder(PayWay payWay, String orderNumber, Activity activity) {
        CallbackManager.onPayCallBack(9999, "支付成功", orderNumber,orderNumber, payWay.getRealPrice());
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
        LogUtils.i("carrierOrder 进行运营商订购查询");
        if (carrierService != null) {
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierQueryOrder(payWay, orderNumber, activity);
        }else {
            LogUtils.w("carrierService is null");
            // A query with no implementation loaded goes through the pay callback with code 1000,
            // the same as a failed payment.
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber,orderNumber, payWay.getRealPrice());
        }
    }

    @Override
    public void channelQueryOrder(PayWay payWay, String orderNumber, Activity activity) {

    }

    @Override
    public void carrierOrder(PayWay payWay, String orderNumber, Activity activity) {
        LogUtils.i("carrierOrder 进行运营商订购");
        if (carrierService != null) {
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierOrder(payWay, orderNumber, activity);
        }else {
            LogUtils.w("carrierService is null");
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber,orderNumber, payWay.getRealPrice());
        }
    }

    @Override
    public void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity) {
        // Cancelling does not reach carrierService; it reports 9999 through the pay callback, the
        // same code a successful payment uses.
        LogUtils.i("取消订购成功");
        CallbackManager.onPayCallBack(9999, "订购成功", orderNumber,orderNumber, payWay.getRealPrice());
    }

    @Override
    public void openCommunity(Activity activity) {

    }
}
