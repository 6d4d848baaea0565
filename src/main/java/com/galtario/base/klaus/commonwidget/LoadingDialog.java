/*
 * Shows a full-screen loading dialog built from a layout and keeps the most recent one in a static
 * field, so `setText` and `cancelDialogForLoading` can reach it later without a reference being
 * passed around. Each show call inflates a fresh view and creates a new `Dialog`, replacing the
 * stored reference. Later calls therefore act only on the newest dialog.
 */
package com.galtario.base.klaus.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtario.base.R;

/**
 * 加载弹窗
 */
public class LoadingDialog {

    /**
     * Holds the dialog from the latest show call and is never cleared after cancel, so `setText`
     * also checks `isShowing` rather than relying on a null check alone.
     */
    private static Dialog mLoadingDialog;

    /**
     * `cancelable` controls back-key dismissal only; touches outside the dialog never dismiss it.
     */
    public static Dialog showDialogForLoading(Activity context, String text, boolean cancelable) {

        View view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_loading, null);

        TextView loadingText = view.findViewById(R.id.id_tv_loading_dialog_text);
        loadingText.setText(text);

        mLoadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void setText(String text){
        if (mLoadingDialog != null) {
            if(mLoadingDialog.isShowing()){
                // Finds the text view through the dialog's content each time instead of keeping
                // the reference obtained at inflation.
                TextView loadingText = mLoadingDialog.findViewById(R.id.id_tv_loading_dialog_text);
                loadingText.setText(text);
            }
        }
    }

    /**
     * Behaves like the three-argument form with a fixed default text and `cancelable` set to true.
     */
    public static Dialog showDialogForLoading(Activity context) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_loading, null);

        TextView loadingText = view.findViewById(R.id.id_tv_loading_dialog_text);
        loadingText.setText("加载中...");

        mLoadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Does nothing if no dialog was ever shown; the field is not reset, so a second call cancels
     * the same dialog again.
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }

    }
}
