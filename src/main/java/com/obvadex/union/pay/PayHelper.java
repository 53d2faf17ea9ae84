/*
 * Runs one payment at a time. startPay checks its input and stores the activity and PayInfo. For
 * direct-pay plugins it posts the order id straight to the main handler. Otherwise a worker thread
 * fetches pay data, first from the SDK plugin and then from the server, with a progress dialog
 * shown around the request. The main handler copies the result into PayInfo and calls
 * PayUtils.doPay. payPending, activity and payInfo are shared by startPay and both handlers, and
 * payPending blocks a new fetch until a 17 or 18 message clears it.
 */
package com.obvadex.union.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.channel.ChannelManager;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.net.PayRequestBuilder;
import com.obvadex.union.util.LogUtils;
import com.obvadex.union.util.PayUtils;
import com.obvadex.union.util.Res;
import com.obvadex.union.util.ToastUtils;

public class PayHelper {
  private static PayHelper instance;

  private Activity activity;
  private PayInfo payInfo;

  private ProgressDialog progressDialog;

  /**
   * Set when a worker fetch is queued and cleared by message 17 or 18. While it is set, startPay
   * keeps the first order's activity, PayInfo and dialog.
   */
  private boolean payPending;

  /**
   * Runs on the main looper, so the dialog, toasts and doPay run on the UI thread. Codes: 16 shows
   * the dialog, 17 delivers data, 18 reports a failure and 19 dismisses the dialog.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 17: // 支付数据返回成功
          if (activity != null && payInfo != null && msg.obj != null) {
            AbsSdkPlugin.PayResponse serverPayResponse = null;
            // obj is a PayResponse from the worker, or the order id String posted by the
            // direct-pay path in startPay.
            if (msg.obj instanceof AbsSdkPlugin.PayResponse || msg.obj instanceof String) {
              if (msg.obj instanceof AbsSdkPlugin.PayResponse) {
                serverPayResponse = (AbsSdkPlugin.PayResponse) msg.obj;
                payInfo.setServerPayData(serverPayResponse.getPayData());
                payInfo.setServerOrderId(serverPayResponse.getOrderId());
                payInfo.setServerExt(serverPayResponse.getExt());
                payInfo.setFlagMsg(serverPayResponse.getFlagMsg());
                LogUtils.log("--serverPayData=" + payInfo.getServerPayData());

                PayUtils.doPay(activity, payInfo);
              } else {
                // On the direct-pay path the order id itself becomes the server pay data.
                String payData = (String) msg.obj;
                payInfo.setServerPayData(payData);
                LogUtils.log("--eg_serverPayData=" + payInfo.getServerPayData());
                PayUtils.doPay(activity, payInfo);

              }
            } else {
              ToastUtils.show(GameState.getContext().getString(Res.string.pay_failed) + "(internal error)");
            }


          } else {
            ToastUtils.show(GameState.getContext().getString(Res.string.pay_failed) + "(internal error)");
          }
          // Cleared after every 17 message, whatever the outcome. payInfo is kept, so getOrderId
          // still returns the last order.
          activity = null;
          payPending = false;
          break;
        case 18: // 支付数据请求失败
          ToastUtils.show(GameState.getContext().getString(Res.string.pay_failed));
          activity = null;
          payPending = false;
          break;
        case 16: // 显示等待框
          if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
          }
          break;
        case 19: // 关闭等待框
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // A dismissed dialog is dropped, and the next non-pending startPay builds a new one.
            progressDialog = null;
          }
          break;
      }
    }
  };

  private HandlerThread workerThread;
  private PayWorkerHandler workerHandler;

  private PayHelper() {
    // Started in the constructor so that workerHandler can be built on its looper.
    workerThread = new HandlerThread("PayHelper:" + this.getClass().getSimpleName());
    workerThread.start();
    workerHandler = new PayWorkerHandler(workerThread.getLooper());
  }

  public static synchronized PayHelper getInstance() {
    if (instance == null) {
      instance = new PayHelper();
    }

    return instance;
  }

  public synchronized void startPay(Activity activity, PayInfo payInfo) {
    if (activity == null) {
      ToastUtils.show("activity is null.");
    } else if (payInfo == null) {
      ToastUtils.show("payInfo is null.");
    } else if (TextUtils.isEmpty(payInfo.getOrderId())) {
      ToastUtils.show(activity.getString(Res.string.order_id_empty));
    } else {
      LogUtils.log("--payInfo=" + payInfo.toString());
      if (!payPending) { // a pending pay keeps its order, activity and dialog
        this.activity = activity;
        this.payInfo = payInfo;
        GameState.setActivity(this.activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(this.activity.getString(Res.string.pay_in_progress));
      }

      // Direct-pay plugins skip the fetch and the dialog, and this path never sets payPending.
      if (PayUtils.isDirectPay(GameState.getSdkPlugin())) {
        mainHandler.obtainMessage(17, this.payInfo.getOrderId()).sendToTarget();
      } else if (payPending) {
        ToastUtils.show(this.activity.getString(Res.string.pay_in_progress));
      } else {
        payPending = true;
        workerHandler.sendEmptyMessage(32);
      }
    }
  }

  /**
   * Runs on the worker thread. The plugin's response is used only if it is non-null and
   * successful. Otherwise the server request's result is returned without a check, and the worker
   * tests it.
   */
  private AbsSdkPlugin.PayResponse requestPayResponse() {
    AbsSdkPlugin.PayResponse payResponse = null;
    AbsSdkPlugin plugin = GameState.getSdkPlugin();

    if (plugin != null) {
      payResponse = plugin.requestPayData(payInfo);
      if (payResponse != null && payResponse.isSuccess()) {
        return payResponse;
      }
    }

    // The price is sent in cents (6 becomes 600). The last three arguments are 1 or 0 flags:
    // whether each of the two named packages is installed, and whether extra pay is available.
    payResponse = new PayRequestBuilder()
        .requestPayData(
          GameState.getToken(), GameState.getUserId(),
          payInfo.getPrice() * 100, // 以分为单位
          payInfo.getPriceUnitDesc(),
          payInfo.getOrderId(),
          payInfo.getServerId(),
          payInfo.getRoleId(),
          payInfo.getRoleName(),
          payInfo.getExt1(),
          "",
          ChannelManager.getInstance().getChannelId(),
          PayUtils.isAppInstalled(GameState.getContext(), "com.eg.android.AlipayGphone") ? 1 : 0,
          PayUtils.isAppInstalled(GameState.getContext(), "com.tencent.mm") ? 1 : 0,
          PayUtils.isExtraPayAvailable() ? 1 : 0
        );

    return payResponse;
  }

  public synchronized String getOrderId() {
    // Returns an empty string before the first accepted startPay.
    return payInfo != null ? payInfo.getOrderId() : "";
  }

  /**
   * Bound to the HandlerThread's looper, so the pay data request never runs on the main thread.
   */
  private class PayWorkerHandler extends Handler {

    PayWorkerHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 32: // 请求支付数据
          if (payInfo != null) {
            // The 16, 19 and result messages go to the same handler from this thread. They are
            // handled in that order, so the dialog is closed before the result is processed.
            mainHandler.sendEmptyMessage(16);
            AbsSdkPlugin.PayResponse payResponse = requestPayResponse();
            mainHandler.sendEmptyMessage(19);

            if (payResponse != null && payResponse.isSuccess()) {
              mainHandler.obtainMessage(17, payResponse).sendToTarget();
            } else {
              mainHandler.sendEmptyMessage(18);
            }
          }

          break;
      }
    }

  }

}
