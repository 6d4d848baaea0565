/*
 * A static entry point for the SDK. init sets up the app context, optionally stores a user token
 * and mode string, initializes modules and the core, and runs setup and background tasks only when
 * the app check passes. It then starts services. release tears down the local player and the core.
 * Most other methods build a fresh query object per call and hand back the XmlyRequest it returns;
 * token-less overloads pass null for the token. The rest open screens through Intents or launcher
 * helpers. The SDK mode lives in one static field shared by every caller.
 */
package com.jaltalor.platform;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jaltalor.common.device.ConnectedDeviceInfo;
import com.jaltalor.platform.account.AccountHolder;
import com.jaltalor.platform.core.CoreManager;
import com.jaltalor.platform.module.ModuleInitializer;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.notification.NotificationSwitch;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyResource;
import com.jaltalor.platform.sdk.XmlyToken;
import com.jaltalor.platform.sdk.activity.ConfirmPayAlbumActivity;
import com.jaltalor.platform.sdk.activity.LoginActivity;
import com.jaltalor.platform.sdk.album.AlbumDetailQuery;
import com.jaltalor.platform.sdk.album.AlbumDetailSettings;
import com.jaltalor.platform.sdk.burl.BatchAudioUrlQuery;
import com.jaltalor.platform.sdk.burl.GetBurl;
import com.jaltalor.platform.sdk.category.CategoriesListQuery;
import com.jaltalor.platform.sdk.category.Category;
import com.jaltalor.platform.sdk.category.Metadata;
import com.jaltalor.platform.sdk.category.MetadataAlbumsQuery;
import com.jaltalor.platform.sdk.category.MetadataQuery;
import com.jaltalor.platform.sdk.category.XmlyCategory;
import com.jaltalor.platform.sdk.channel.ChannelListQuery;
import com.jaltalor.platform.sdk.channel.IChannel;
import com.jaltalor.platform.sdk.channel.page.launch.PageLauncher;
import com.jaltalor.platform.sdk.user.BindThirdUser;
import com.jaltalor.platform.sdk.user.BindThirdUserQuery;
import com.jaltalor.platform.sdk.user.BoughtAlbum;
import com.jaltalor.platform.sdk.user.BoughtAlbumListQuery;
import com.jaltalor.platform.sdk.user.HasBoughtAlbumQuery;
import com.jaltalor.platform.sdk.user.SubscribeQuery;
import com.jaltalor.platform.sdk.user.SubscribedAlbum;
import com.jaltalor.platform.sdk.user.SubscribedAlbumListQuery;
import com.jaltalor.platform.sdk.user.ThirdUserTokenQuery;
import com.jaltalor.platform.sdk.user.UnbindThirdUserQuery;
import com.jaltalor.platform.service.ServiceManager;
import com.jaltalor.platform.service.login.LoginStateChecker;
import com.jaltalor.platform.service.setup.SetupManager;
import com.jaltalor.platform.ui.activity.MusicPlayerActivity;
import com.jaltalor.platform.ui.skin.SkinManager;
import com.jaltalor.platform.ui.skin.SkinPackage;
import com.jaltalor.platform.utils.AppChecker;
import com.jaltalor.platform.utils.AppConfig;
import com.jaltalor.platform.utils.AppContext;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.platform.utils.ToastUtil;
import com.jaltalor.platform.utils.task.TaskLauncher;

import java.util.List;

/**
 * Declared final, and every member shown here is static.
 */
public final class JaltalorPlatform implements XmlyResource, GetBurl, XmlyCategory, IChannel, BindThirdUser,
        BoughtAlbum, SubscribedAlbum {

    /**
     * A public list of runtime permissions (external storage write and camera); nothing in this
     * class reads it.
     */
    public static final String[] NEED_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * The three SDK modes read and written through getSdkMode and setSDKMode.
     */
    public enum SDKMode {
        Normal, Data, Push
    }

    /**
     * Starts as Normal and changes only through setSDKMode; init leaves it alone, since the mode
     * string passed to init goes to AppConfig instead.
     */
    private static SDKMode sdkMode = SDKMode.Normal;

    /**
     * 初始化应用参数
     *
     * @param application Application
     * @return SDK是否初始化成功
     */
    public static boolean init(Application application) {
        // Passes null for both extras, so AppConfig is not written.
        return init(application, null, null);
    }

    /**
     * 初始化应用参数
     *
     * @param application     Application
     * @param userToken       userToken
     * @return SDK是否初始化成功
     */
    public static boolean init(Application application, String userToken, String originalSdkMode) {
        // If the context cannot be set up, returns false before any module, core or service
        // initialization runs.
        if (!AppContext.init(application)) {
            return false;
        }
        Logger.log("JaltalorPlatform", "init() application =", application, "   pid =", android.os.Process.myPid(), false);
        // Both values must be non-null; if only one is supplied, neither is stored.
        if (userToken != null && originalSdkMode != null) {
            AppConfig.getInstance(application).set(userToken, originalSdkMode);
        }

        // Modules and the core initialize before the app check. SetupManager and TaskLauncher run
        // only when AppChecker.check passes. ServiceManager always runs, and the method returns
        // true either way.
        ModuleInitializer.init(application);
        CoreManager.init(application);
        if (AppChecker.check(application)) {
            SetupManager.init(application);
            TaskLauncher.start();
        }

        ServiceManager.init();

        return true;
    }

    /**
     * 释放所有资源
     */
    public static void release() {
        // Releases every local player before the core.
        LocalPlayer.releaseAll();
        CoreManager.release();
    }

    /**
     * 设置MODE_DEBUG
     *
     * @param modeDebug 是否调试模式
     */
    public static void setModeDebug(boolean modeDebug) {
        Logger.setDebug(modeDebug);
    }

    /**
     * 设置皮肤
     *
     * @param pkg SkinPackage
     */
    public static void setSkinPackage(SkinPackage pkg) {
        SkinManager.setSkinPackage(pkg);
    }

    /**
     * 查询登录状态
     *
     * @param success 已登录成功
     * @param error   未登录
     */
    public static void queryLoginState(final Runnable success, final Runnable error) {
        // The check is asynchronous, and the token passed to onLoginSuccess is dropped. Either
        // runnable may be null, in which case that outcome does nothing.
        LoginStateChecker.query(new LoginStateChecker.Callback() {
            @Override
            public void onLoginSuccess(String token) {
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onLoginFailure() {
                if (error != null) {
                    error.run();
                }
            }
        });
    }

    /**
     * 查询登录状态
     *
     * @param activity Activity
     * @param run      已登录成功后执行
     */
    public static void checkLogin(final Activity activity, final Runnable run) {
        // run executes only if the user is already logged in. On failure this opens LoginActivity,
        // and nothing here calls run again after the login completes.
        queryLoginState(run, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
    }

    /**
     * 打开播放页
     * return 加载播放缓存失败时返回false。
     */
    public static boolean startMusicPlayerActivity(Activity activity) {
        // Short-circuit order matters: loadPlayCache is called only when nothing is currently
        // playable. If that load fails, the player screen is not opened and false is returned.
        if (LocalPlayer.getInstance(activity).getCurrentPlayable() == null
                && !LocalPlayer.getInstance(activity).loadPlayCache()) {
            Logger.log("NavigationHelper", "startMusicPlayerActivity() loadPlayCache failure...");
            return false;
        }
        activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
        return true;
    }

    public static SDKMode getSdkMode() {
        return sdkMode;
    }

    public static void setSDKMode(SDKMode mode) {
        sdkMode = mode;
    }

    public static void showNotification(boolean show) {
        NotificationSwitch.setShow(show);
    }

    /**
     * Passes the caller's token straight to the album detail query; the overload below passes
     * null.
     */
    public static XmlyRequest queryAlbumDetail(AlbumCore core, XmlyToken token, AlbumDetailPage onAlbumDetailCallback) {
        return new AlbumDetailQuery(onAlbumDetailCallback).query(core, token);
    }

    public static XmlyRequest queryAlbumDetail(AlbumCore core, AlbumDetailPage onAlbumDetailCallback) {
        return new AlbumDetailQuery(onAlbumDetailCallback).query(core, null);
    }

    public static void startAlbumActivity(Activity activity, AlbumCore album) {
        PageLauncher.startAlbumActivity(activity, album);
    }

    public static void setAlbumDetailCallback(AlbumDetailCallback callback) {
        AlbumDetailSettings.setAlbumDetailCallback(callback);
    }

    public static void setOnPlayEntranceClick(OnPlayEntranceClick onPlayEntranceClick) {
        AlbumDetailSettings.setOnPlayEntranceClick(onPlayEntranceClick);
    }

    public static XmlyRequest queryCategoriesList(CategoryListCallback listener) {
        return new CategoriesListQuery().query(listener);
    }

    public static XmlyRequest queryMetadata(Category category, MetadataListCallback listener) {
        return new MetadataQuery().query(category, listener);
    }

    public static XmlyRequest queryMetadataAlbums(Category category, List<Metadata.Attributes> attrs, SortDimension dimension, MetadataAlbumCallback listener) {
        return new MetadataAlbumsQuery().query(category, attrs, dimension, listener);
    }

    public static XmlyRequest getBatchAudioUrl(String[] trackIdArr, boolean high, PlayDeviceType deviceType, String deviceId,
                                        String deviceAlias, XmlyToken token, BatchAudioUrlCallback listener) {
        // Records the connected device before building the request. Note the argument order: alias
        // comes before id. deviceType must be non-null because getValue is called on it.
        ConnectedDeviceInfo.set(deviceType.getValue(), deviceAlias, deviceId);
        return new BatchAudioUrlQuery().query(trackIdArr, high, deviceType, deviceId, deviceAlias, token, listener);
    }

    public static XmlyRequest getBatchAudioUrl(String[] trackIdArr, boolean high, PlayDeviceType deviceType, String deviceId,
                                        String deviceAlias, BatchAudioUrlCallback listener) {
        // Delegates with a null token, so the device info is still recorded.
        return getBatchAudioUrl(trackIdArr, high, deviceType, deviceId, deviceAlias, null, listener);
    }

    public static void setConnectedDeviceInfo(PlayDeviceType deviceType, String deviceId, String deviceAlias) {
        // Same device recording as getBatchAudioUrl, without sending any request.
        ConnectedDeviceInfo.set(deviceType.getValue(), deviceAlias, deviceId);
    }

    public static XmlyRequest querySubscribedAlbumList(SubscribedAlbumCallback listener) {
        return new SubscribedAlbumListQuery().query(listener);
    }

    public static XmlyRequest hasSubscribeAlbum(AlbumCore album, SubscribeCallback listener) {
        return new SubscribeQuery().hasSubscribe(album, listener);
    }

    public static XmlyRequest subscribeAlbum(AlbumCore album, SubscribeCallback listener) {
        return new SubscribeQuery().subscribe(album, listener);
    }

    public static XmlyRequest unsubscribeAlbum(AlbumCore album, SubscribeCallback listener) {
        return new SubscribeQuery().unsubscribe(album, listener);
    }

    public static XmlyRequest queryBoughtAlbumList(XmlyToken token, BoughtAlbumCallback listener) {
        return new BoughtAlbumListQuery().query(token, listener);
    }

    public static XmlyRequest queryBoughtAlbumList(BoughtAlbumCallback listener) {
        return new BoughtAlbumListQuery().query(null, listener);
    }

    public static XmlyRequest hasBoughtAlbum(XmlyToken token, AlbumCore album, HasBoughtAlbumCallback listener) {
        return new HasBoughtAlbumQuery().query(token, album, listener);
    }

    public static XmlyRequest hasBoughtAlbum(AlbumCore album, HasBoughtAlbumCallback listener) {
        return new HasBoughtAlbumQuery().query(null, album, listener);
    }

    public static boolean startPayAlbumActivityForResult(Activity activity, XmlyAlbum album, int requestCode) {
        // Requires an account in AccountHolder. Without one it shows a toast asking the user to
        // log in and returns false without launching the pay screen.
        if (AccountHolder.getInstance().getAccount() == null) {
            ToastUtil.show("请先登录！");
            return false;
        }
        ConfirmPayAlbumActivity.startActivityForResult(activity, album, requestCode);
        return true;
    }

    public static boolean startLoginActivityForResult(Activity activity, int requestCode) {
        // Always returns true; the boolean only mirrors startPayAlbumActivityForResult.
        LoginActivity.startActivityForResult(activity, requestCode);
        return true;
    }

    public static XmlyRequest bindThirdUid(String thirdUid, BindThirdUserCallback listener) {
        return new BindThirdUserQuery().bind(thirdUid, listener);
    }

    public static XmlyRequest existBindThirdUid(String thirdUid, final ExistThirdUserCallback listener) {
        // Wraps the token callback and reduces the returned token to its isValid flag. data is
        // dereferenced without a null check.
        return new ThirdUserTokenQuery().query(thirdUid, new TokenThirdUserCallback() {
            @Override
            public void onSuccess(XmlyToken data) {
                listener.onSuccess(data.isValid());
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
            }
        });
    }

    public static XmlyRequest queryTokenByThirdUid(String thirdUid, TokenThirdUserCallback listener) {
        return new ThirdUserTokenQuery().query(thirdUid, listener);
    }

    public static XmlyRequest unbindThirdUid(String thirdUid, BindThirdUserCallback listener) {
        return new UnbindThirdUserQuery().unbind(thirdUid, listener);
    }

    public static XmlyRequest queryChannelList(ChannelListCallback listener) {
        return new ChannelListQuery().query(listener);
    }

    public static void startSearchActivity(Activity activity) {
        PageLauncher.startSearchActivity(activity);
    }

    /**
     * Both version values are hardcoded constants, not read from the package manager.
     */
    public static int getVersionCode() {
        return 35;
    }

    public static String getVersionName() {
        return "1.4.14";
    }
}
