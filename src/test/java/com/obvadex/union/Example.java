/*
 * Runs one session end to end: splash, login, entering the game, a pay and exit. After each step
 * it waits for one more heard entry, then prints the list. It builds UnionTest itself, so it calls
 * setUp and tearDown by hand.
 */
package com.obvadex.union;

import static com.obvadex.union.UnionTest.*;

import com.obvadex.union.pay.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The example: a game makes each call, then prints what it heard. */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() throws Exception {
    UnionTest game = new UnionTest();
    game.setUp();
    List<String> heard = game.heard;
    GameState.getSplashPlugin().showSplash(game.activity, () -> heard.add("splash done"));
    await(() -> heard.size() == 1);
    game.login("player1");
    await(() -> heard.size() == 2);
    game.plugin.onEnterGame(role("role-1"));
    PayHelper.getInstance().startPay(game.activity, payInfo("order-1"));
    await(() -> heard.size() == 3);
    game.plugin.exit(game.activity, null, () -> heard.add("exit"));
    game.tearDown();
    heard.forEach(System.out::println);
  }
}
