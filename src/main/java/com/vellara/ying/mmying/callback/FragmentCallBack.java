package com.vellara.ying.mmying.callback;

/**
 * Link from a fragment back to the activity that hosts it. The fragments only keep a reference
 * of this type; no screen calls through it yet, so it declares nothing.
 */
public interface FragmentCallBack {
}
