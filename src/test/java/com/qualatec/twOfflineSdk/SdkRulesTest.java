/*
 * Checks the rules the SDK's jobs depend on, with no BackendServer started. These cover the pay
 * config parsed at launch, init's app id check, and CallbackManager turning each result into its
 * bean's JSON on the main thread. They also cover login types, lifecycle hooks, pay config sync
 * from the cache, and the meta-data, 3DES, ID-number and file helpers. Most answers are read
 * through Answers and decoded with Tools.ToObject. The sync test deletes the cache files it
 * writes, and the file test writes only inside a TemporaryFolder.
 */
package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.launch.LaunchApplication;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.DesUtil;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.test.MainActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the offline SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    /**
     * JUnit deletes this folder after each test, so fileUtilWritesAndReadsBack leaves no files
     * behind.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launchParsesTheBundledPayConfig() {
        // The application Robolectric built is LaunchApplication, and LaunchManager reports that
        // launch has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LaunchApplication);
        assertTrue(LaunchManager.isLaunched());
        reset();
        PayConfig config = QualatecPayConfig.getPayConfig();
        assertEquals("109", config.getApplicationId());
        assertEquals("10001", TwOfflineSDK.getChannelId());
        assertEquals("unknown", TwOfflineSDK.getCarrierPayType());
        Goods goods = TwOfflineSDK.getGoodsById("40010904");
        // 40010904 has a single third way at 6.00. 40010905 has two ways, which is what makes a
        // plain pay open the choice dialog.
        assertEquals(1, goods.getPayWayList().size());
        assertEquals("6.00", goods.getPayWayList().get(0).getRealPrice());
        assertEquals("third", goods.getPayWayList().get(0).getOperators());
        assertEquals(2, TwOfflineSDK.getGoodsById("40010905").getPayWayList().size());
    }

    @Test
    public void initRefusesAnAppIdThePayConfigDoesNotHold() {
        MainActivity a = startScreen();
        Answers answers = new Answers();
        // 999 is not in the pay config, so init answers 4001 and opens no dialog.
        TwOfflineSDK.init(a, "999", answers);
        settle();
        assertEquals(4001, Tools.ToObject(answers.last(), InitResultBean.class).code);
        assertNull(topDialog());
    }

    @Test
    public void callbackManagerSendsEachResultAsItsBeanJson() {
        Answers answers = new Answers();
        // Each setter registers the collector, and each on call sends one JSON. That makes 7
        // answers: init, login, pay, two check-order results, query and exit, so none is dropped
        // or doubled. A null amount and a null map still decode.
        CallbackManager.setInitCallBack(answers);
        CallbackManager.onInitCallBack(4000, "10001");
        assertEquals("10001", Tools.ToObject(answers.last(), InitResultBean.class).channelId);
        CallbackManager.setLoginCallBack(answers);
        CallbackManager.onLoginCallBack(3000, "u1", "nick", "t");
        assertEquals("u1", Tools.ToObject(answers.last(), LoginResultBean.class).userId);
        CallbackManager.setPayCallBack(answers);
        CallbackManager.onPayCallBack(1000, "支付失败", "o1", "o1", null);
        PayResultBean pay = Tools.ToObject(answers.last(), PayResultBean.class);
        assertEquals(1000, pay.code);
        assertEquals("支付失败", pay.msg);
        assertEquals("o1", pay.orderId);
        CallbackManager.setCheckOrderCallBack(answers);
        CheckOrderResult order = new CheckOrderResult();
        order.payCode = "40010904";
        CallbackManager.onCheckOrderCallBack(6000, Collections.singletonMap("t1", order));
        assertEquals("40010904", Tools.ToObject(answers.last(), CheckOrderResultBean.class).checkOrderMap.get("t1").payCode);
        CallbackManager.onCheckOrderCallBack(6001, null);
        assertNull(Tools.ToObject(answers.last(), CheckOrderResultBean.class).checkOrderMap);
        CallbackManager.setQueryCallBack(answers);
        CallbackManager.onQueryCallBack(4);
        assertEquals(4, Tools.ToObject(answers.last(), QueryOrderResultBean.class).code);
        CallbackManager.setExitCallBack(answers);
        CallbackManager.onExitCallBack(5001);
        assertEquals(5001, Tools.ToObject(answers.last(), ExitResultBean.class).code);
        assertEquals(7, answers.list.size());
    }

    @Test
    public void resultsFromAWorkerThreadReachTheCallbackOnTheMainThread() throws Exception {
        // on is a one-element array so the lambda can write to it. Nothing runs until the main
        // looper is idled, and then the callback runs on the main looper's thread.
        final Thread[] on = new Thread[1];
        CallbackManager.setExitCallBack((code, json) -> on[0] = Thread.currentThread());
        Thread worker = new Thread(() -> CallbackManager.onExitCallBack(5000));
        worker.start();
        worker.join();
        assertNull(on[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), on[0]);
    }

    @Test
    public void loginTypesAndLoginWithoutUi() {
        MainActivity a = startScreen();
        Answers answers = new Answers();
        // Before init, loginWithoutUI answers 3001. After init the only listed type is 101, and it
        // answers 3000.
        TwOfflineSDK.loginWithoutUI(a, answers, 101);
        assertEquals(3001, Tools.ToObject(answers.last(), LoginResultBean.class).code);
        initAndLogin(a);
        List<LoginTypeBean> types = TwOfflineSDK.getLoginTypeList();
        assertEquals(1, types.size());
        assertEquals(101, types.get(0).getLoginType());
        assertEquals("游客登录", types.get(0).getLoginTypeName());
        TwOfflineSDK.loginWithoutUI(a, answers, 101);
        assertEquals(3000, Tools.ToObject(answers.last(), LoginResultBean.class).code);
        int before = answers.list.size();
        // Type 100 with a network up sends no answer. With the active network removed it answers
        // 3001 and shows the network error toast.
        TwOfflineSDK.loginWithoutUI(a, answers, 100);
        assertEquals("online, the network check answers nothing", before, answers.list.size());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TwOfflineSDK.loginWithoutUI(a, answers, 100);
        settle();
        assertEquals(3001, Tools.ToObject(answers.last(), LoginResultBean.class).code);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleHooksFollowTheForegroundActivity() {
        MainActivity a = startScreen();
        // startScreen sets mainActivity, and onResume with another activity moves the game context
        // to it. The other hooks accept null intents without throwing, and onDestroy clears
        // mainActivity.
        assertSame(a, TwOfflineSDK.mainActivity);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).get();
        TwOfflineSDK.onResume(other);
        assertSame(other, QualatecPayConfig.getGameContext());
        TwOfflineSDK.onPause(other);
        TwOfflineSDK.onStop(other);
        TwOfflineSDK.onRestart(other);
        TwOfflineSDK.onStart(other);
        TwOfflineSDK.onNewIntent(null);
        TwOfflineSDK.onActivityResult(1, 0, null);
        TwOfflineSDK.onDestroy(a);
        assertNull(TwOfflineSDK.mainActivity);
        assertNull(TwOfflineSDK.getGoodsById(null));
    }

    @Test
    public void payConfigSyncFinishesOnceWithoutAServerAndAppliesTheCachedSwitches() {
        // version.txt names cached version 3, whose data is in 3.data. With no server, init still
        // finishes once and takes cuSwitch false from the cache, while cmSwitch, absent from the
        // data, reads true.
        String dir = FilePath.TWPAY_Path + "109" + File.separator + "10001" + File.separator;
        FileUtil.writeSDFile(dir + "version.txt", "3");
        FileUtil.writeSDFile(dir + "3.data", "{\"cuSwitch\":false}");
        AtomicInteger finished = new AtomicInteger();
        new SimpleManager().init("109", "10001", finished::incrementAndGet);
        settle();
        assertEquals(1, finished.get());
        assertFalse(SimpleManager.isCuSwitch());
        assertTrue(SimpleManager.isCmSwitch());
        // After 3.data is rewritten, a second init reads cuSwitch true, so each init rereads the
        // cached data.
        FileUtil.writeSDFile(dir + "3.data", "{\"cuSwitch\":true}");
        new SimpleManager().init("109", "10001", finished::incrementAndGet);
        settle();
        assertEquals(2, finished.get());
        assertTrue(SimpleManager.isCuSwitch());
        new File(dir + "version.txt").delete();
        new File(dir + "3.data").delete();
    }

    @Test
    public void metaDataIsNullWithoutAnyMetaData() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With meta-data present the value is returned. Once the application info's metaData is
        // null, getMetaData returns null rather than throwing.
        assertEquals("bly0a1b2c3d4e", Tools.getMetaData("buglyAppid", app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertNull(Tools.getMetaData("buglyAppid", app));
    }

    @Test
    public void desRoundTrip() throws Exception {
        String key = "PLACEHOLDER_3DES_KEY_24B";
        String cipher = DesUtil.encrypt3des("{\"key\":\"存档\",\"data\":\"42\"}", key);
        // The cipher text uses only Base64 characters, and it decrypts back to the same JSON,
        // non-ASCII text included.
        assertTrue(cipher.matches("[A-Za-z0-9+/=]+"));
        assertEquals("{\"key\":\"存档\",\"data\":\"42\"}", DesUtil.decrypt3des(cipher, key));
    }

    @Test
    public void idCardChecksum() {
        // Both the upper-case and the lower-case check character X are accepted. A wrong check
        // digit, month 13, a 16-character string, the empty string and null are all refused.
        assertTrue(IDCardUtil.isValid("11010519491231002X"));
        assertTrue(IDCardUtil.isValid("11010519491231002x"));
        assertFalse(IDCardUtil.isValid("110105194912310021"));
        assertFalse(IDCardUtil.isValid("110105194913310024"));
        assertFalse(IDCardUtil.isValid("1101051949123100"));
        assertFalse(IDCardUtil.isValid(""));
        assertFalse(IDCardUtil.isValid(null));
    }

    @Test
    public void fileUtilWritesAndReadsBack() throws Exception {
        String path = tmp.getRoot() + "/a/b/twUuidTxt.txt";
        // readSDFile gives null for a missing file. writeSDFile creates the missing a/b
        // directories, and a second write replaces the content rather than appending.
        assertNull(FileUtil.readSDFile(path));
        FileUtil.writeSDFile(path, "设备-1");
        assertEquals("设备-1", FileUtil.readSDFile(path));
        FileUtil.writeSDFile(path, "2");
        assertEquals("2", FileUtil.readSDFile(path));
    }
}
