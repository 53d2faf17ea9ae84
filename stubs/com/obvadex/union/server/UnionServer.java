/* Stand-in for the union server: verifies logins, makes pay data. */
package com.obvadex.union.server;

import android.content.Context;

import com.obvadex.union.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.json.*;

public class UnionServer {
  private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
  private final HttpServer server;

  public UnionServer(Context context) throws IOException {
    URI uri = URI.create(context.getString(R.string.union_server_url));
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
    server.createContext(uri.getPath(), exchange -> {
      try {
        JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        byte[] out = answer(exchange.getRequestURI().getPath(), request).toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
      } catch (JSONException e) {
        exchange.sendResponseHeaders(400, -1);
      }
      exchange.close();
    });
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private JSONObject answer(String path, JSONObject request) throws JSONException {
    JSONObject answer = new JSONObject().put("code", 1);
    String id = UUID.randomUUID().toString();
    if (path.endsWith("/login/verify")) {
      if (request.optString("username").isEmpty() || request.optString("sign").isEmpty()) {
        return answer.put("msg", "username or sign missing");
      }
      issuedTokens.add(id);
      return answer.put("code", 0).put("userId", request.get("userId")).put("token", id);
    }
    if (!issuedTokens.contains(request.optString("token"))) {
      return answer.put("msg", "token not issued");
    }
    String money = String.valueOf(request.getInt("price") / 100); // sent in fen
    JSONObject payData = new JSONObject().put("money", money)
        .put("productname", money + request.optString("priceUnitDesc"))
        .put("productdesc", request.optString("roleName")).put("attach", request.get("orderId"));
    return answer.put("code", 0).put("orderId", id).put("payData", payData.toString());
  }
}
