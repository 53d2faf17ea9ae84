/*
 * Sends one POST to the union_server_url resource plus the path, writing the body as UTF-8 JSON
 * text and reading the whole reply as a UTF-8 string.
 */
package com.obvadex.union.net;

import com.obvadex.union.R;
import com.obvadex.union.pay.GameState;

import java.net.*;

import org.json.JSONObject;

/** Posts JSON to the union server; null when it does not answer. */
public class HttpHelper {
  public static String post(String path, JSONObject body) {
    try {
      String url = GameState.getContext().getString(R.string.union_server_url) + path;
      URLConnection conn = new URL(url).openConnection();
      conn.setDoOutput(true);
      conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
      return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    } catch (Exception e) {
      return null;
    }
  }
}
