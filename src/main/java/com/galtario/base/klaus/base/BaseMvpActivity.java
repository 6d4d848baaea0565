/*
 * onCreate sets the layout from initLayoutId. It then reflectively creates the presenter and model
 * from the subclass's generic superclass arguments and hands both to the presenter via setVM,
 * which calls onStart. Only after that do initView and initEvent run. onDestroy releases the
 * presenter's subscriptions and then this screen's own.
 */
package com.galtario.base.klaus.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galtario.base.klaus.base.mvp.BaseModel;
import com.galtario.base.klaus.base.mvp.BasePresenter;
import com.galtario.base.klaus.commonwidget.LoadingDialog;
import com.galtario.base.klaus.rx.RxManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP screen: the presenter and model are the classes named by the type arguments, created here
 * and joined to this view before initView and initEvent run.
 */
public abstract class BaseMvpActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T mPresenter;
    public E mModel;
    public Context mContext;
    public RxManager mRxManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxManager = new RxManager();
        setContentView(initLayoutId());
        mContext = this;
        // Works only when the concrete activity directly extends BaseMvpActivity with concrete
        // type arguments; otherwise the cast fails and the result is null.
        mPresenter = newTypeArgument(0);
        mModel = newTypeArgument(1);
        // Without a presenter, the model is created but handed to nothing.
        if (mPresenter != null) {
            mPresenter.mContext = this;
            mPresenter.setVM(this, mModel);
        }
        initView();
        initEvent();
    }

    @SuppressWarnings("unchecked")
    private <X> X newTypeArgument(int index) {
        try {
            Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
            // newInstance needs a public no-argument constructor; any failure is logged and yields
            // null.
            return ((Class<X>) types[index]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initEvent();

    public void startProgressDialog(String msg) {
        LoadingDialog.showDialogForLoading(this, msg, true);
    }

    public void stopProgressDialog() {
        LoadingDialog.cancelDialogForLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Clears subscriptions added through this screen's RxManager, separate from the
        // presenter's.
        mRxManager.clear();
    }
}
