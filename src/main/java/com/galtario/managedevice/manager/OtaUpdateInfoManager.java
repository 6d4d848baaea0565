/*
 * Caches the backend's firmware list in a singleton and looks up its entries by device model. Each
 * getOtaUpdateInfo call sends a request and returns whatever was cached before it. The reply
 * replaces the cache later through the callback, so a lookup sees new data only after that reply
 * has arrived.
 */
package com.galtario.managedevice.manager;

import android.content.Context;

import com.galtario.base.basenet.listener.NetListener;
import com.galtario.base.basenet.network.RetrofitUtil;
import com.galtario.base.utils.GsonHelper;
import com.galtario.base.utils.LogUtil;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.bean.OtaUpdateBean;

/**
 * Keeps the firmware list the backend offers, per device model.
 */
public class OtaUpdateInfoManager {

    private static final String TAG = "OtaUpdateInfoManager";
    private static volatile OtaUpdateInfoManager mInstance;
    private OtaUpdateBean mOtaUpdateBean;

    public static OtaUpdateInfoManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OtaUpdateInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new OtaUpdateInfoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts a fresh fetch and returns what is known so far, null before the first reply.
     */
    public OtaUpdateBean getOtaUpdateInfo() {
        RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().getApiService()
                .getOtaUpdateDeviceInfo(UserInfoManager.INSTANCE.getUserToken()), new NetListener() {
            @Override
            public void onSuccess(String message) {
                // Only a successful reply writes the field, so a failed fetch leaves the earlier
                // list in place.
                mOtaUpdateBean = GsonHelper.INSTANCE.fromJson(message, OtaUpdateBean.class);
            }

            @Override
            public void onFailed(String message) {
                LogUtil.i(TAG, "ota info failed: " + message);
            }
        });
        return mOtaUpdateBean;
    }

    /**
     * The firmware offered for the model, or null when there is none.
     */
    public OtaUpdateBean.DataBean getCurrentOtaUpdateBean(String model) {
        if (mOtaUpdateBean != null && mOtaUpdateBean.getData() != null) {
            for (OtaUpdateBean.DataBean dataBean : mOtaUpdateBean.getData()) {
                // Models are compared exactly, case included, and the first entry with that model
                // wins; entries without a model are skipped.
                if (dataBean.getModel() != null && dataBean.getModel().equals(model)) {
                    return dataBean;
                }
            }
        }
        return null;
    }
}
