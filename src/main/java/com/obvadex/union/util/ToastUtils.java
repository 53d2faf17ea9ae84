/*
 * Shows a short toast through GameState's context, so GameState.init must run first.
 */
package com.obvadex.union.util;

import android.widget.Toast;

import com.obvadex.union.pay.GameState;

public class ToastUtils {
  public static void show(String msg) {
    Toast.makeText(GameState.getContext(), msg, Toast.LENGTH_SHORT).show();
  }
}
