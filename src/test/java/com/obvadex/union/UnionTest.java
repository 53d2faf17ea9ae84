/*
 * Robolectric tests that drive the app's plug-in against a local stub union server and stub
 * channel SDK. Each callback is recorded as a string in heard. Helpers complete the login dialog,
 * poll until an expected result arrives, and build minimal role and pay objects.
 */
package com.obvadex.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import com.obvadex.union.api.*;
import com.obvadex.union.impl.*;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.pay.GameState;
import com.obvadex.union.pay.PayHelper;
import com.obvadex.union.server.UnionServer;
import com.wancms.sdk.WancmsSDKManager;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Plays the game on the union layer as the start joined it. */
@RunWith(RobolectricTestRunner.class)
public class UnionTest implements OnResultListener {
  /**
   * Callbacks and hooks in arrival order; the tests compare against it and await its size.
   */
  final List<String> heard = new ArrayList<>();
  /**
   * Read when the test object is built, so the Application's init has already run; the start test
   * checks which plug-in it holds.
   */
  final AbsSdkPlugin plugin = GameState.getSdkPlugin();
  UnionServer server;
  Activity activity;

  public void onLoginSuccess(UserInfo user) { heard.add("login " + user.getUserId()); }
  public void onLoginFailed(String msg) { heard.add("login failed: " + msg); }
  public void onPaySuccess() { heard.add("paid"); }
  public void onPayFailed(String msg) { heard.add("pay failed: " + msg); }

  @Before
  public void setUp() throws Exception {
    // Binds the port of union_server_url, the URL HttpHelper posts to, so the plug-in's requests
    // reach this server.
    server = new UnionServer(GameState.getContext());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    plugin.setOnResultListener(this);
  }

  @After
  public void tearDown() {
    // Frees the port so the next setUp can bind it again, and makes billing refuse again.
    server.stop();
    WancmsSDKManager.paidForTests = false;
  }

  void login(String name) {
    plugin.login(activity);
    // Completes the dialog that plugin.login leaves open: its custom view is the name field, and
    // the positive button submits it.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(name);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  static void await(BooleanSupplier done) throws InterruptedException {
    // Each round advances the paused main looper by 20 ms and sleeps 20 ms for the server thread.
    // The looper step runs posted notify and splash runnables. At 250 rounds, that is about 5 s
    // before the assert fails.
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
    assertTrue(done.getAsBoolean());
  }

  static RoleInfo role(String roleId) {
    RoleInfo role = new RoleInfo();
    role.setRoleId(roleId);
    role.setServerId("s2");
    return role;
  }

  static PayInfo payInfo(String orderId) {
    PayInfo payInfo = new PayInfo();
    payInfo.setOrderId(orderId);
    payInfo.setPrice(6);
    return payInfo;
  }

  ViewGroup content() {
    return activity.findViewById(android.R.id.content);
  }

  @Test
  public void start() {
    assertTrue(GameState.getContext() instanceof EGameMiLiYouApplication);
    assertTrue(plugin instanceof EGameMiLiYouSDKPlugin);
    assertTrue(GameState.getSplashPlugin() instanceof EGameMiLiYouSplashPlugin);
    assertNotNull(WancmsSDKManager.getInstance(activity));
  }

  @Test
  public void splash() throws Exception {
    GameState.getSplashPlugin().showSplash(activity, () -> heard.add("game"));
    assertTrue(content().getChildAt(0) instanceof ImageView);
    await(() -> !heard.isEmpty());
    assertEquals(0, content().getChildCount());
  }

  @Test
  public void exit() {
    plugin.exit(activity, null, () -> heard.add("exit"));
    assertEquals(List.of("exit"), heard);
  }

  @Test
  public void resumeDestroyAndLogout() throws Exception {
    ComponentName launcher = new ComponentName(activity, Activity.class);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    // Registers a MAIN/LAUNCHER activity so that getLaunchIntentForPackage, which restartApp uses,
    // finds one.
    packages.addActivityIfNotPresent(launcher);
    packages.addIntentFilterForActivity(launcher, filter);
    plugin.login(activity);
    plugin.onResume(activity);
    plugin.onDestroy(activity);
    assertEquals(0, content().getChildCount());
    plugin.onResume(activity);
    // The click is expected to start the registered launcher activity.
    content().getChildAt(0).performClick();
    assertEquals(launcher, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
  }

  @Test
  public void loginAndRefusal() throws Exception {
    login("alice");
    await(() -> content().getChildCount() == 1); // the float view
    assertEquals(List.of("login egame_miliyou_alice"), heard);
    assertNotNull(GameState.getToken());
    // doLogin is private, so it is reached by reflection; the empty sign makes the stub server
    // refuse the verify with the message asserted below.
    var doLogin = EGameMiLiYouSDKPlugin.class.getDeclaredMethod("doLogin", String.class, long.class, String.class);
    doLogin.setAccessible(true);
    doLogin.invoke(plugin, "bob", 1L, ""); // no sign
    await(() -> heard.size() == 2);
    assertEquals("login failed: username or sign missing", heard.get(1));
  }

  @Test
  public void enterGameAndPay() throws Exception {
    login("carol");
    await(() -> heard.size() == 1);
    plugin.onEnterGame(role("r7"));
    PayHelper.getInstance().startPay(activity, payInfo("order-1"));
    // Started while order-1 is still pending; the test expects it to be dropped, leaving the order
    // id at order-1.
    PayHelper.getInstance().startPay(activity, payInfo("order-9"));
    assertEquals("order-1", PayHelper.getInstance().getOrderId());
    await(() -> heard.size() == 2);
    // r7 and s2 can only come from the RoleInfo given to onEnterGame, since payInfo sets no role
    // or server.
    assertEquals("pay failed: unpaid roleId=r7 serverId=s2 money=6 attach=order-1", heard.get(1));
    WancmsSDKManager.paidForTests = true;
    PayHelper.getInstance().startPay(activity, payInfo("order-2"));
    await(() -> heard.size() == 3);
    assertEquals("paid", heard.get(2));
    assertEquals("order-2", PayHelper.getInstance().getOrderId());
  }

  @Test
  public void payErrorsToast() throws Exception {
    PayHelper.getInstance().startPay(activity, payInfo(""));
    assertEquals(activity.getString(R.string.order_id_empty), ShadowToast.getTextOfLatestToast());
    GameState.setCurrentUser(new UserInfo("u", "not issued"));
    // The stub server never issued this token, so the pay is refused and a pay_failed toast is
    // expected.
    PayHelper.getInstance().startPay(activity, payInfo("order-3"));
    await(() -> activity.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
  }
}
