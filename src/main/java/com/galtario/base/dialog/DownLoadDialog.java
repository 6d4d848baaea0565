/*
 * Shows a modal download-progress dialog built from an inflated layout, sized to 80% of the screen
 * width, with a number label and a progress bar that callers update through setProgress. The
 * constructor builds the whole dialog at once, so every view exists before any setter runs.
 * showDialog and dialogDismiss then toggle visibility. The close icon notifies an optional
 * listener first and then dismisses. When isForce is true the back key cannot cancel the dialog,
 * but the close icon still closes it.
 */
package com.galtario.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtario.base.R;

public class DownLoadDialog implements View.OnClickListener {

    private Dialog mDialog;
    private Activity mActivity;
    private ImageView mDialogClose;
    private TextView mTitle;
    private TextView mContent;
    private ProgressBar mProgressBar;
    private OnBtnClickListener mListener = null;
    /**
     * Read once, in initDialog, so changing cancelability after construction needs
     * setDialogCancelable.
     */
    private boolean isForce = false;

    public DownLoadDialog(Activity activity,boolean isForce) {
        // Must be assigned before initDialog, which reads it to choose cancelability.
        this.isForce = isForce;
        mActivity = activity;
        initDialog(mActivity);
    }

    public interface OnBtnClickListener {
        void onCloseClick();
    }



    private void initDialog(Activity activity) {
        View layout = View.inflate(activity, R.layout.layout_muzen_download_dialog, null);
        mDialog = new Dialog(activity, R.style.detail_dialog);
        mDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(layout);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Width is 80% of the default display width, truncated: a 1080-pixel-wide screen gives
        // 864.
        params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.80);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(params);
        //设置点击外部能否被关闭
        mDialog.setCanceledOnTouchOutside(false);
        if(isForce){
            mDialog.setCancelable(false);
        }else{
            mDialog.setCancelable(true);
        }
    }

    public void initView(View layout) {
        mDialogClose = layout.findViewById(R.id.iv_download_dialog_close);
        mTitle = layout.findViewById(R.id.tv_download_dialog_title);
        mContent = layout.findViewById(R.id.tv_download_dialog_content);
        mProgressBar = layout.findViewById(R.id.cpb_download_progress);
        // Bar and label start at 20 until the first setProgress call.
        mProgressBar.setProgress(20);
        mContent.setText(String.valueOf(20));
        mDialogClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before the dismiss, so it still sees the dialog showing.
        if (id == R.id.iv_download_dialog_close) {
            if (mListener != null) {
                mListener.onCloseClick();
            }
            dialogDismiss();
        }
    }

    /**
     * 显示Dialog
     */
    public void showDialog() {
        // Does not show a dialog that is already visible, and does not show it over an activity
        // that is finishing.
        if (mDialog != null && !mDialog.isShowing() && mActivity!=null && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Dialog是否显示
     */
    public boolean isDialogShow() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 隐藏Dialog
     */
    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setProgress(int progress) {
        // The label shows the bare number, so 45 becomes "45".
        mContent.setText(String.valueOf(progress));
        mProgressBar.setProgress(progress);
    }

    /**
     * Writes to the same label that setProgress writes, so a later setProgress replaces this
     * message.
     */
    public void setSingleDialogContent(String msg) {
        mContent.setText(msg);
    }

    public void setDialogOnTouchOutside(boolean b) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(b);
        }
    }

    public void setDialogCancelable(boolean b) {
        if (mDialog != null) {
            mDialog.setCancelable(b);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }
}
