/*
 * Singleton that reads the channel id from string resources through GameState's context, so
 * GameState.init must run first.
 */
package com.obvadex.union.channel;

import com.obvadex.union.R;
import com.obvadex.union.pay.GameState;

public class ChannelManager {
  private static final ChannelManager instance = new ChannelManager();

  public static ChannelManager getInstance() {
    return instance;
  }

  public String getChannelId() {
    return GameState.getContext().getString(R.string.channel_id);
  }
}
