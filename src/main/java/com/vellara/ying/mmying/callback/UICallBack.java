package com.vellara.ying.mmying.callback;

/**
 * Receives the result of a ConnectService request on the main thread: the parsed response bean,
 * or null when the request failed.
 */
public interface UICallBack {
    void netBack(Object ob);
}
