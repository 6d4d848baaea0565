package com.sqsong.wanandroid.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that hands each item to onSuccess and any error, as an ApiException, to onFail. An
 * error ends the subscription, also when a subclass raises it from onNext.
 */
public abstract class AbstractObserver<T> implements Observer<T> {
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onError(Throwable e) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (e instanceof ApiException) {
            onFail((ApiException) e);
        } else {
            onFail(new ApiException(-1, e.getMessage(), "网络异常，请稍后重试"));
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(ApiException error);
}
