/* Stand-in for the channel's sign-in and billing SDK: only what the plug-in calls. */
package com.wancms.sdk;

import android.app.*;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.*;

import com.wancms.sdk.domain.*;

public class WancmsSDKManager {
  /** Only tests set this: billing then answers paid. */
  public static boolean paidForTests;
  private static WancmsSDKManager instance;
  private Context context;
  private Button floatView;

  public static void HumdataInit(Application application) {
    instance = new WancmsSDKManager();
  }

  public static WancmsSDKManager getInstance(Context context) {
    instance.context = context;
    return instance;
  }

  public void showLogin(Context ctx, boolean autoLogin, OnLoginListener listener) {
    EditText name = new EditText(ctx);
    new AlertDialog.Builder(ctx).setTitle("User name").setView(name)
        .setPositiveButton("Login", (dialog, which) -> {
          LogincallBack login = new LogincallBack();
          login.username = name.getText().toString().trim();
          login.logintime = System.currentTimeMillis() / 1000;
          login.sign = Integer.toHexString((login.username + login.logintime).hashCode());
          if (!login.username.isEmpty()) {
            listener.loginSuccess(login);
          } else {
            LoginErrorMsg error = new LoginErrorMsg();
            error.msg = "no user name";
            listener.loginError(error);
          }
        }).show();
  }

  public void showPay(Activity activity, String roleId, String money, String serverId,
      String productname, String productdesc, String attach, OnPaymentListener listener) {
    String order = "roleId=" + roleId + " serverId=" + serverId + " money=" + money + " attach=" + attach;
    PaymentCallbackInfo paid = new PaymentCallbackInfo();
    PaymentErrorMsg unpaid = new PaymentErrorMsg();
    paid.msg = "paid " + order;
    unpaid.msg = "unpaid " + order;
    if (paidForTests) listener.paymentSuccess(paid);
    else listener.paymentError(unpaid);
  }

  public void setRoleDate(Context ctx, String roleId, String roleName, String roleLevel,
      String serverId, String serverName, Object ext) {
    Log.i("wancms", "role " + roleId + "@" + serverId);
  }

  public void showFloatView(OnLogoutListener listener) {
    if (floatView == null) {
      floatView = new Button(context);
      floatView.setText("Logout");
      floatView.setOnClickListener(v -> listener.logoutSuccess(new LogoutcallBack()));
      ((Activity) context).addContentView(floatView, new ViewGroup.LayoutParams(-2, -2));
    }
  }

  public void recycle() {
    if (floatView != null) ((ViewGroup) floatView.getParent()).removeView(floatView);
    floatView = null;
  }
}
