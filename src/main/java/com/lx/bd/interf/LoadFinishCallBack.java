/*
 * One callback method that receives the loaded result as an untyped Object, which the receiver has
 * to cast.
 */
package com.lx.bd.interf;

/**
 * 加载完成
 */
public interface LoadFinishCallBack {
    void loadFinish(Object obj);
}
