/*
 * Builds an update prompt as a Dialog sized to 80% of the screen width. It has a title, an
 * editable-text content area, a confirm button, a text cancel button and a close icon. In forced
 * mode, which is the default, the text cancel button is hidden and back presses or outside taps do
 * not dismiss the dialog; otherwise both dismiss it. Each of the three controls calls its own
 * optional listener and then closes the dialog. The mode must be set before initDialog runs,
 * because both initDialog and initView read it.
 */
package com.galtario.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtario.base.R;

/**
 * 应用更新弹窗，强制更新时不可取消
 */
public class AppUpdateDialog implements View.OnClickListener {


    private Dialog mDialog;
    private Activity mActivity;
    private ImageView mClose;
    /**
     * mCancel is the text cancel button and mClose is the close icon; they report to different
     * listeners.
     */
    private TextView mTitle, mConfirm, mCancel;
    private EditText mContent;
    private OnConfirmListener onConfirmListener = null;
    private OnCancelListener onCancelListener = null;
    private OnExitListener onExitListener = null;
    private boolean isForceUpdate = true;

    public interface OnConfirmListener {
        void setOnConfirmListener();
    }

    public interface OnCancelListener {
        void setCancelListener();
    }

    public interface OnExitListener {
        void setExitListener();
    }

    public AppUpdateDialog(Activity activity) {
        // With this constructor isForceUpdate keeps its default of true, so the dialog is always
        // built in forced mode.
        this.initDialog(activity);
        this.mActivity = activity;
    }

    public AppUpdateDialog(Activity activity, boolean isForceUpdate) {
        // Assigned before initDialog so the chosen mode reaches initView and the cancelable
        // settings.
        this.isForceUpdate = isForceUpdate;
        this.mActivity = activity;
        this.initDialog(activity);
    }

    private void initDialog(Activity activity) {
        View view = View.inflate(activity, R.layout.layout_permission_dialog, null);
        mDialog = new Dialog(activity, R.style.detail_dialog);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        this.initView(view);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 80% of the display width, truncated; for example, 1080 px gives 864 px.
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the changed width and height to the dialog window.
        mDialog.onWindowAttributesChanged(layoutParams);

        // This controls only back presses and outside taps; the three in-dialog controls still
        // dismiss the dialog in either mode.
        if (isForceUpdate) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        } else {
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon maps to the exit listener, the confirm button to the confirm listener and
        // the text cancel button to the cancel listener; each listener runs before the dismiss.
        if (id == R.id.permission_dialog_cancel) {
            if (onExitListener != null) {
                onExitListener.setExitListener();
            }
            dialogDismiss();
        } else if (id == R.id.permission_dialog_confirm) {
            if (onConfirmListener != null) {
                onConfirmListener.setOnConfirmListener();
            }
            dialogDismiss();
        } else if (id == R.id.tv_permission_dialog_cancel) {
            if (onCancelListener != null) {
                onCancelListener.setCancelListener();
            }
            dialogDismiss();
        }
    }

    public void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            // Skips showing when the activity is null or finishing, and does nothing if the dialog
            // is already visible.
            if (mActivity != null && !mActivity.isFinishing()) {
                mDialog.show();
            }
        }
    }

    public boolean isDialogShow() {
        return mDialog != null && mDialog.isShowing();
    }


    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    public void setTitle(String title) {
        mTitle.setText(title);
    }


    public void setContent(String content) {
        mContent.setText(content);
    }


    public void setContent(SpannableString spannableString) {
        // Clears the field first and then appends the spanned text, so any previous content is
        // replaced.
        mContent.setText("");
        mContent.append(spannableString);
    }

    public void setCancelButtonHide(boolean isHide) {
        if (isHide) {
            mClose.setVisibility(View.GONE);
        } else {
            mClose.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the label of the text cancel button, which stays hidden in forced mode.
     */
    public void setDialogCannel(String content) {
        mCancel.setText(content);
    }


    public void setConfirm(String content) {
        mConfirm.setText(content);
    }

    public void setConfirmBackGround(int resId) {
        mConfirm.setBackgroundResource(resId);
    }

    /**
     * Overrides the outside-tap setting that initDialog chose from the mode; setDialogCancelable
     * does the same for back presses.
     */
    public void setDialogOnTouchOutside(boolean isTrue) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(isTrue);
        }
    }


    public void setDialogCancelable(boolean isTrue) {
        if (mDialog != null) {
            mDialog.setCancelable(isTrue);
        }
    }


    public void initView(View view) {
        mClose = view.findViewById(R.id.permission_dialog_cancel);
        mTitle = view.findViewById(R.id.permission_dialog_title);
        mContent = view.findViewById(R.id.permission_dialog_content);
        mConfirm = view.findViewById(R.id.permission_dialog_confirm);
        mCancel = view.findViewById(R.id.tv_permission_dialog_cancel);

        mClose.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        if (isForceUpdate) {
            mCancel.setVisibility(View.GONE);
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnExitListener(OnExitListener exitListener) {
        this.onExitListener = exitListener;
    }
}
