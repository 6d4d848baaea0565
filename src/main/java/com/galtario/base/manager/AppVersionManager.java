/*
 * Fetches app update info from the server, caches the parsed result in a lazily created singleton,
 * and answers update questions from that cache. The success callback of `getAppUpdateInfo` must
 * have run before `isNeedUpdateApp`, `isForceUpdate`, `getUpdateInfo`, `getUpdateUrl` or
 * `setApkPath` give anything but defaults. Until then they return false or an empty string, and
 * the APK path stays unchanged. `checkAppUpdate` compares the cached latest version with the
 * caller's version and shows a dialog that is reused per Activity.
 */
package com.galtario.base.manager;

import android.app.Activity;

import com.galtario.base.basenet.listener.NetListener;
import com.galtario.base.basenet.network.RetrofitUtil;
import com.galtario.base.bean.AppUpdateBean;
import com.galtario.base.dialog.CommonDialog;
import com.galtario.base.utils.GsonHelper;
import com.galtario.base.utils.LogUtil;
import com.galtario.base.utils.UserInfoManager;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * app更新管理
 */
public class AppVersionManager {

    /**
     * Null until a successful response is parsed; a failed request leaves any earlier value in
     * place.
     */
    private AppUpdateBean mAppUpdateInfo;

    /**
     * Stays empty until `setApkPath` runs while update info is cached.
     */
    private String mApkPath = "";

    /**
     * Creates the single instance on first use under the class lock; the field is returned after
     * the lock is released.
     */
    public static AppVersionManager getInstance() {
        synchronized (AppVersionManager.class) {
            if (mInstance == null) {
                mInstance = new AppVersionManager();
            }
        }
        return mInstance;
    }

    private static AppVersionManager mInstance;

    private CommonDialog mUpdateDialog;
    private Activity mDialogActivity;

    /**
     * Sends the stored user token; success replaces the cached info, while failure is ignored and
     * keeps whatever was cached.
     */
    public void getAppUpdateInfo() {
        Call<ResponseBody> call = RetrofitUtil.getInstance().getApiService().
            getAppUpdateInfo(UserInfoManager.INSTANCE.getUserToken());
        RetrofitUtil.getInstance().callAppData(call, new NetListener() {
            @Override
            public void onSuccess(String message) {
                LogUtil.i("请求地址callAppData: message ---> " + message);
                mAppUpdateInfo = GsonHelper.INSTANCE.fromJson(message, AppUpdateBean.class);
            }

            @Override
            public void onFailed(String message) {

            }
        });

    }

    public boolean isNeedUpdateApp(int nowVersion) {
        boolean result = false;
        if (mAppUpdateInfo != null && mAppUpdateInfo.getData() != null) {
            LogUtil.i("onAsrOnlineNluResult", "getLatestVersion ---> " + mAppUpdateInfo.getData().getLatestVersion());
            LogUtil.i("onAsrOnlineNluResult", "nowVersion ---> " + nowVersion);
            // Strict comparison: latest 13 against now 12 gives true, while 12 against 12 gives
            // false.
            if (mAppUpdateInfo.getData().getLatestVersion() > nowVersion) {
                result = true;
            }
        }
        return result;
    }

    public boolean isForceUpdate(){
        boolean result = false;
        if (mAppUpdateInfo != null && mAppUpdateInfo.getData() != null) {
            LogUtil.i("onAsrOnlineNluResult", "getForceUpdate ---> " + mAppUpdateInfo.getData().getForceUpdate());
            // Only the value 2 counts as forced; any other value, such as 1, gives false.
            if (mAppUpdateInfo.getData().getForceUpdate() == 2) {
                result = true;
            }
        }
        return result;
    }


    public String getUpdateInfo(){
        if (mAppUpdateInfo != null && mAppUpdateInfo.getData() != null) {

            LogUtil.i("onAsrOnlineNluResult", "getUppDescription ---> " + mAppUpdateInfo.getData().getUppDescription());

            return mAppUpdateInfo.getData().getUppDescription();
        }
        return "";
    }

    public String getUpdateUrl(){
        if (mAppUpdateInfo != null && mAppUpdateInfo.getData() != null) {

            LogUtil.i("onAsrOnlineNluResult", "getApkUrl ---> " + mAppUpdateInfo.getData().getApkUrl());

            return mAppUpdateInfo.getData().getApkUrl();
        }
        return "";
    }

    public void checkAppUpdate(int nowVersion,Activity activity){
        // Performs no request itself, so it relies entirely on info cached by an earlier fetch.
        if (isNeedUpdateApp(nowVersion)){
            showUpdateDialog(activity);
        }
    }

    private void showUpdateDialog(Activity activity){
        // Created again for each new Activity passed, then reused on later calls from that one.
        if (mUpdateDialog==null || mDialogActivity != activity){
            mUpdateDialog = new CommonDialog(activity);
            mDialogActivity = activity;
        }
        mUpdateDialog.setTitle("App升级");
        mUpdateDialog.showDialog();
    }

    public String getApkPath() {
        return mApkPath;
    }

    public void setApkPath(String apkFilePath) {
        if (mAppUpdateInfo != null && mAppUpdateInfo.getData() != null) {
            // Builds `dir/updateTime_latestVersion_lish.apk`; for example, directory "/d", update
            // time T and version 13 give "/d/T_13_lish.apk".
            mApkPath = apkFilePath + File.separator
                + mAppUpdateInfo.getData().getUpdateTime() + "_"
                + mAppUpdateInfo.getData().getLatestVersion() + "_lish.apk";
            LogUtil.i("onAsrOnlineNluResult", "mApkPath ---> " + mApkPath);
        }
    }
}
