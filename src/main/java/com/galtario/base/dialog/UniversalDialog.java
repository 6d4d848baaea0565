/*
 * Shows a two-button confirm dialog with an editable text area, sized to 72% of the screen width.
 * By default it closes on the back key or a touch outside, unless the setters change that. The
 * constructor inflates and wires the views, so the text setters can be called before showDialog.
 * Either button notifies the optional listener and then dismisses. The left callback also receives
 * the string last stored with setCallbackParams, which lets a caller attach context to one dialog
 * instance.
 */
package com.galtario.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galtario.base.R;

/**
 * 通用Dialog
 */
public class UniversalDialog implements View.OnClickListener {

    private Dialog mDialog;
    private Activity mActivity;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private EditText mContent;
    /**
     * An opaque string handed back unchanged to onLeftBtnClick; it is null until setCallbackParams
     * is called.
     */
    private String  mCallbackParams;

    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onLeftBtnClick(String callbackParams);

        void onRightBtnClick();
    }

    public UniversalDialog(Activity activity) {
        initDialog(activity);
        // initDialog uses the parameter rather than this field; only showDialog reads the field.
        mActivity = activity;
    }

    private void initDialog(Activity activity) {
        View layout = View.inflate(activity, R.layout.dialog_lish_universal, null);
        mDialog = new Dialog(activity, R.style.detail_dialog);
        mDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(layout);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // 72% of the default display width, truncated toward zero: a 1080-pixel-wide screen gives
        // 777.
        params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.72);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(params);
        //设置点击外部能否被关闭
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_universal_dialog_left_btn){
            if(mListener != null){
                // The callback receives the stored params, then the dialog closes whatever the
                // listener does.
                mListener.onLeftBtnClick(mCallbackParams);
            }
            dialogDismiss();
        }else if(id == R.id.tv_universal_dialog_right_btn){
            if(mListener != null){
                mListener.onRightBtnClick();
            }
            dialogDismiss();
        }
    }

    /**
     * 显示Dialog
     */
    public void showDialog() {
        // Does not reopen a visible dialog or show it over an activity that is finishing.
        if (mDialog != null && !mDialog.isShowing() && mActivity!= null && !mActivity.isFinishing()) {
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

    /**
     * 设置中部文案
     */
    public void setContent(String str){
        mContent.setText(str);
    }
    /**
     * 设置中部文案
     */
    public void setContent(SpannableString str){
        // Clears the field first, then appends the spanned text so its styling spans enter the
        // field as given.
        mContent.setText("");
        mContent.append(str);
    }

    /**
     * 设置右边文案
     */
    public void setRightText(String str){
        mRightBtn.setText(str);
    }
    /**
     * 设置左边文案
     */
    public void setLeftText(String str){
        mLeftBtn.setText(str);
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


    public void initView(View layout) {
        mContent = layout.findViewById(R.id.tv_content);
        mLeftBtn = layout.findViewById(R.id.tv_universal_dialog_left_btn);
        mRightBtn = layout.findViewById(R.id.tv_universal_dialog_right_btn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }
    /**
     * Returns the value most recently passed to setCallbackParams, or null if none was set.
     */
    public String getCallbackParams() {
        return mCallbackParams;
    }
    public void setCallbackParams(String mCallbackParams) {
        this.mCallbackParams = mCallbackParams;
    }
}
