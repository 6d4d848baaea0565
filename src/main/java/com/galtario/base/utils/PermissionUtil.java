/*
 * Drives runtime permission requests for one Activity through AndPermission and shows its own
 * dialogs around them. A request method stores the asked permissions in permission and
 * permissions, starts the library flow, and reports results to the single
 * PermissionGrantedListener. If the library asks for a rationale, the rationale dialog opens, and
 * its buttons resume or cancel the paused request. When the first denied permission is marked
 * always denied, the settings dialog opens. It sends the user to the system settings and, on
 * return, requests the stored permissions again and reports the new outcome. Callbacks read the
 * listener when they fire and skip it while it is null.
 */
package com.galtario.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtario.base.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PermissionUtil {
    /**
     * First permission of the latest request or denial; it picks the dialog text and is what the
     * settings-dialog callbacks report.
     */
    private String permission;
    /**
     * Permissions of the latest request; the denial path in requestPermission narrows it to the
     * denied ones, and the settings return path requests them again.
     */
    private String[] permissions;
    private Activity mActivity;
    private Dialog mRationaleDialog;
    private Dialog mSettingDialog;
    private boolean isShowRationale = false;
    private PermissionGrantedListener mPermissionListener;
    /**
     * Stays -1 until requestPermissionWithMessage sets it; only the value 100 makes the
     * WRITE_EXTERNAL_STORAGE rationale show message instead of the built-in text.
     */
    private int from = -1;
    private String message = "";

    /**
     * The activity is kept until removeActivity, and every request and show method returns at once
     * while it is null.
     */
    public PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * pers needs at least one entry, since pers[0] is read first. On grant the listener always
     * gets pers[0]; on denial it gets the first permission the library reports as denied.
     */
    public void requestPermission(String... pers) {
        if (mActivity == null) {
            return;
        }
        permission = pers[0];
        this.permissions = pers;
        AndPermission.with(mActivity)
                .runtime()
                .permission(pers)
                .rationale((context, pers1, executor) -> {
                    LogUtil.d("Main------showRationale ---> ");
                    // The request is paused until the dialog calls the executor: confirm resumes
                    // it, any other way of closing the dialog cancels it.
                    showRationaleDialog(executor, pers1);
                })
                .onGranted(permissions -> {
                    LogUtil.d("Main------" + "onGranted");
                    if (mPermissionListener != null) {
                        mPermissionListener.onGranted(pers[0]);
                    }
                })
                .onDenied(permissions -> {
                    LogUtil.d("Main------" + "onDenied");
                    if (mPermissionListener != null) {
                        mPermissionListener.onDenied(permissions.get(0));
                    }
                    // Narrowing permissions to the denied ones makes showSettingDialog pick its
                    // text from, and later re-request, only what is still missing. Example: asking
                    // for CAMERA and RECORD_AUDIO with only RECORD_AUDIO refused leaves
                    // permissions as {RECORD_AUDIO}, so the settings dialog shows the voice text.
                    String[] denyPermissions = new String[permissions.size()];
                    for (int i = 0; i < permissions.size(); i++) {
                        denyPermissions[i] = permissions.get(i);
                    }
                    this.permissions = denyPermissions;
                    // Only the first denied permission decides whether the user is sent toward
                    // settings; a plain denial ends after the listener call.
                    if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions.get(0))) {
                        LogUtil.d("Main------" + "hasAlwaysDeniedPermission");
                        showSettingDialog();
                    }
                })
                .start();
    }

    /**
     * from and message stay on the instance, so they also affect later requests made through it.
     */
    public void requestPermissionWithMessage(int from, String message, String... pers) {
        this.from = from;
        this.message = message;
        requestPermission(pers);
    }


    /**
     * Builds a fresh dialog on each call, closing any earlier one, and keeps isShowRationale true
     * while it is up.
     */
    public void showRationaleDialog(RequestExecutor executor, List<String> pers) {

        if (mActivity == null) {
            return;
        }
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        isShowRationale = true;
        View contentView = View.inflate(mActivity, R.layout.layout_permission_dialog, null);
        mRationaleDialog = new Dialog(mActivity, R.style.detail_dialog);
        mRationaleDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(contentView, executor, pers);
        //调整dialog背景大小

        WindowManager.LayoutParams lp = mRationaleDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width, truncated to int: a 1080 px display gives 864
        // px.
        lp.width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRationaleDialog.onWindowAttributesChanged(lp);

        mRationaleDialog.setCanceledOnTouchOutside(true);
        mRationaleDialog.show();

        // Clears the flag however the dialog goes away, including the back key or a touch outside.
        mRationaleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowRationale = false;
            }
        });
    }

    /**
     * Fills the shared layout for the rationale dialog and wires every way of closing it to the
     * paused request, so each one ends it with execute or cancel.
     */
    private void initView(View contentView, RequestExecutor executor, List<String> pers) {

        ImageView ivClose = contentView.findViewById(R.id.permission_dialog_cancel);
        TextView title = contentView.findViewById(R.id.permission_dialog_title);
        EditText content = contentView.findViewById(R.id.permission_dialog_content);
        TextView tvConfirm = contentView.findViewById(R.id.permission_dialog_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_permission_dialog_cancel);

        // The text follows the first permission the library passed in, and falls back to the field
        // set by the request when the list is null or empty.
        if (pers != null && pers.size() > 0) {
            permission = pers.get(0);
        }
        // Nested conditionals map the permission to a message. Unknown permissions get a generic
        // prompt, and WRITE_EXTERNAL_STORAGE uses the caller's message only when from is 100.
        content.setText(permission.equals(android.Manifest.permission.CAMERA)
                ? mActivity.getString(R.string.permission_camera)
                : permission.equals(android.Manifest.permission.RECORD_AUDIO)
                ? mActivity.getString(R.string.permission_record_command)
                : permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                ? mActivity.getString(R.string.permission_pic)
                : permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                ? mActivity.getString(R.string.permission_location)
                : permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                ? mActivity.getString(R.string.permission_location_fine) :
                permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ? from == 100 ? message : "开启存储权限，以便正常访问来进行版本升级" :
                        permission.equals(android.Manifest.permission.READ_CONTACTS)
                                ? mActivity.getString(R.string.permission_read_contacts)
                                : permission.equals(android.Manifest.permission.CALL_PHONE)
                                ? mActivity.getString(R.string.permission_call_phone) : "请开启权限");
        tvConfirm.setText(mActivity.getString(R.string.ok));
        tvCancel.setText(mActivity.getString(R.string.cancel));
        // dismiss, unlike cancel, does not fire the cancel listener set below, so each button
        // resumes or cancels the request once.
        tvConfirm.setOnClickListener(v -> {
            dismissRationaleDialog();
            executor.execute();
        });
        tvCancel.setOnClickListener(v -> {
            dismissRationaleDialog();
            executor.cancel();
        });
        // The close icon, like the back key or a touch outside, ends the request as cancel does.
        ivClose.setOnClickListener(v -> {
            dismissRationaleDialog();
            executor.cancel();
        });
        mRationaleDialog.setOnCancelListener(dialog -> executor.cancel());
    }



    /**
     * Relies on an earlier request having filled permissions or permission. The text is chosen
     * from the first entry in the same way as the rationale text, but from fixed strings.
     */
    public void showSettingDialog() {
        if (mActivity == null) {
            return;
        }
        dismissSettingDialog();
        if (permissions != null && permissions.length > 0) {
            permission = permissions[0];
        }

        View contentView = View.inflate(mActivity, R.layout.layout_permission_dialog, null);
        mSettingDialog = new Dialog(mActivity, R.style.detail_dialog);
        mSettingDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivClose = contentView.findViewById(R.id.permission_dialog_cancel);
        TextView title = contentView.findViewById(R.id.permission_dialog_title);
        EditText content = contentView.findViewById(R.id.permission_dialog_content);
        TextView tvConfirm = contentView.findViewById(R.id.permission_dialog_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_permission_dialog_cancel);

        content.setText(permission.equals(android.Manifest.permission.CAMERA)
                ? "请开启相机和存储权限，以便正常拍摄照片，是否去设置权限"
                : permission.equals(android.Manifest.permission.RECORD_AUDIO)
                ? "请开启语音权限，以正常向唱机发送语音命令，是否去设置权限"
                : permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                ? "请开启存储权限，以便访问您的相册，是否去设置权限"
                : permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                ? "请开启定位权限，以便获取您身边的Wi-Fi网络，是否去设置权限" :
                permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ? "请开启存储权限，以便正常访问来进行版本升级，是否去设置权限" :
                        permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                                ? "请开启定位权限，是否去设置权限"
                                : permission.equals(android.Manifest.permission.READ_PHONE_STATE)
                                ? "请开启设备状态读取权限，是否去设置权限" : "是否去设置权限");
        tvConfirm.setText("确定");
        tvCancel.setText("取消");
        tvConfirm.setOnClickListener(v -> {
            dismissSettingDialog();

            // Opens the app's system settings page. onComeback runs when the user returns, and the
            // permissions are requested again with no rationale step so that the listener learns
            // the outcome.
            AndPermission.with(mActivity)
                    .runtime()
                    .setting()
                    .onComeback(() -> {
                        //跳转回来后在判断是否已经获取相应权限
                        AndPermission.with(mActivity)
                                .runtime()
                                .permission(this.permissions)
                                .onGranted(permissions -> {
                                    LogUtil.d("2Main------" + "onGranted");
                                    if (mPermissionListener != null) {
                                        // Reports the field permission, the first entry read
                                        // above, rather than each permission in the result list.
                                        mPermissionListener.onGranted(permission);
                                    }
                                })
                                .onDenied(permissions -> {
                                    LogUtil.d("2Main------" + "onDenied");
                                    if (mPermissionListener != null) {
                                        mPermissionListener.onDenied(permission);
                                    }
                                })
                                .start();
                    })
                    .start();
        });

        tvCancel.setOnClickListener(v -> dismissSettingDialog());
        ivClose.setOnClickListener(v -> dismissSettingDialog());

        //调整dialog背景大小
        WindowManager.LayoutParams lp = mSettingDialog.getWindow().getAttributes();
        lp.width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSettingDialog.onWindowAttributesChanged(lp);
        mSettingDialog.setCanceledOnTouchOutside(true);
        mSettingDialog.show();
    }

    /**
     * Shows the same settings dialog as showSettingDialog, but its text comes from the given
     * permission, and neither field is changed.
     */
    public void showSettingDialogWithString(String permission) {
        if (mActivity == null) {
            return;
        }
        dismissSettingDialog();

        View contentView = View.inflate(mActivity, R.layout.layout_permission_dialog, null);
        mSettingDialog = new Dialog(mActivity, R.style.detail_dialog);
        mSettingDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivClose = contentView.findViewById(R.id.permission_dialog_cancel);
        EditText content = contentView.findViewById(R.id.permission_dialog_content);
        TextView tvConfirm = contentView.findViewById(R.id.permission_dialog_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_permission_dialog_cancel);

        content.setText(permission.equals(android.Manifest.permission.CAMERA)
                ? "请开启相机和存储权限，以便正常拍摄照片，是否去设置权限"
                : permission.equals(android.Manifest.permission.RECORD_AUDIO)
                ? "请开启语音权限，以正常向唱机发送语音命令，是否去设置权限"
                : permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                ? "请开启存储权限，以便访问您的相册，是否去设置权限"
                : permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                ? "请开启定位权限，以便获取您身边的Wi-Fi网络，是否去设置权限" :
                permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ? "请开启存储权限，以便正常访问来进行版本升级，是否去设置权限" :
                        permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                                ? "请开启定位权限，是否去设置权限"
                                : permission.equals(android.Manifest.permission.READ_PHONE_STATE)
                                ? "请开启设备状态读取权限，是否去设置权限" : "是否去设置权限");
        tvConfirm.setText("确定");
        tvCancel.setText("取消");
        tvConfirm.setOnClickListener(v -> {
            dismissSettingDialog();

            AndPermission.with(mActivity)
                    .runtime()
                    .setting()
                    .onComeback(() -> {
                        //跳转回来后在判断是否已经获取相应权限
                        AndPermission.with(mActivity)
                                .runtime()
                                .permission(this.permissions)
                                .onGranted(permissions -> {
                                    LogUtil.d("2Main------" + "onGranted");
                                    if (mPermissionListener != null) {
                                        mPermissionListener.onGranted(permission);
                                    }
                                })
                                .onDenied(permissions -> {
                                    LogUtil.d("2Main------" + "onDenied");
                                    if (mPermissionListener != null) {
                                        mPermissionListener.onDenied(permission);
                                    }
                                })
                                .start();
                    })
                    .start();
        });

        tvCancel.setOnClickListener(v -> dismissSettingDialog());
        ivClose.setOnClickListener(v -> dismissSettingDialog());

        //调整dialog背景大小
        WindowManager.LayoutParams lp = mSettingDialog.getWindow().getAttributes();
        lp.width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSettingDialog.onWindowAttributesChanged(lp);
        mSettingDialog.setCanceledOnTouchOutside(true);
        mSettingDialog.show();
    }



    /**
     * Same flow as requestPermission, but the rationale step resumes at once without a dialog. A
     * denial always reports pers[0] and leaves permissions as requested, so the settings dialog
     * uses the first requested permission.
     */
    public void requestPermissionWithNoDialog(String... pers) {
        if (mActivity == null) {
            return;
        }
        permission = pers[0];
        this.permissions = pers;
        AndPermission.with(mActivity)
                .runtime()
                .permission(pers)
                .rationale((context, permissions, executor) -> {
                    LogUtil.d("Main------showRationale");
                    executor.execute();
                })
                .onGranted(permissions -> {
                    LogUtil.d("Main------" + "onGranted");
                    if (mPermissionListener != null) {
                        mPermissionListener.onGranted(pers[0]);
                    }
                })
                .onDenied(permissions -> {
                    LogUtil.d("Main------" + "onDenied");
                    if (mPermissionListener != null) {
                        mPermissionListener.onDenied(pers[0]);
                    }
                    if (AndPermission.hasAlwaysDeniedPermission(mActivity, pers[0])) {
                        LogUtil.d("Main------" + "hasAlwaysDeniedPermission");
                        showSettingDialog();
                    }
                })
                .start();
    }

    /**
     * Static check that needs no instance: it is true only when the package manager reports
     * PERMISSION_GRANTED for this app's package, and it never prompts the user.
     */
    public static boolean havaPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());
    }

    /**
     * Clears the flag here as well as in the dismiss listener, so isShowRationale is already false
     * when the button handlers call the executor.
     */
    private void dismissRationaleDialog() {
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        isShowRationale = false;
    }

    private void dismissSettingDialog() {
        if (mSettingDialog != null) {
            mSettingDialog.dismiss();
        }
    }

    /**
     * True from showRationaleDialog until that dialog is dismissed.
     */
    public boolean isShowRationale() {
        return isShowRationale;
    }

    /**
     * 设置权限结果监听
     */
    public void setPermissionListener(PermissionGrantedListener permissionListener) {
        mPermissionListener = permissionListener;
    }

    /**
     * After this, every request and show method returns early.
     */
    public void removeActivity() {
        mActivity = null;
    }


    /**
     * Each callback receives one permission name, not the whole result list.
     */
    public interface PermissionGrantedListener {
        void onGranted(String permission);

        void onDenied(String permission);
    }
}
