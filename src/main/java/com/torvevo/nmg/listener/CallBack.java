package com.torvevo.nmg.listener;

import org.xutils.common.Callback;

/**
 * Callback with empty defaults; subclasses override only what they need.
 */
public class CallBack<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
