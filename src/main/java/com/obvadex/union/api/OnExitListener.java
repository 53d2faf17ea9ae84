/*
 * Single-method callback; the base plug-in's exit calls it immediately.
 */
package com.obvadex.union.api;

/** Told when the game may exit. */
public interface OnExitListener {
  void onExit();
}
