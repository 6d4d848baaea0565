/*
 * Holds the view, model and context given by the screen. setVM stores the view and model and then
 * fires onStart, and onDestroy clears this presenter's Rx subscriptions.
 */
package com.galtario.base.klaus.base.mvp;

import android.content.Context;

import com.galtario.base.klaus.rx.RxManager;

public abstract class BasePresenter<T, E> {
    public Context mContext;
    public E mModel;
    public T mView;
    public RxManager mRxManager = new RxManager();

    public void setVM(T v, E m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    public void onStart() {
    }

    public void onDestroy() {
        mRxManager.clear();
    }
}
