/*
 * Re-exports three string resource ids from R under Res.string, so both names give the same ids.
 */
package com.obvadex.union.util;

import com.obvadex.union.R;

public class Res {
  public static final class string {
    public static final int pay_failed = R.string.pay_failed;
    public static final int order_id_empty = R.string.order_id_empty;
    public static final int pay_in_progress = R.string.pay_in_progress;
  }
}
