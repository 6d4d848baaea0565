/*
 * Stand-in for the BaseAlertDialog library (com.fangsf.basedialog, not served by Maven Central):
 * a dialog over a layout of the caller's, built by a Builder, with views and clicks reached by id.
 */
package com.fangsf.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BaseAlertDialog extends Dialog {
    private final View contentView;

    private BaseAlertDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        setContentView(contentView);
        setCancelable(builder.cancelable);
        if (builder.fullWidth && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) contentView.findViewById(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        contentView.findViewById(viewId).setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean fullWidth;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setFullWidth() {
            this.fullWidth = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BaseAlertDialog create() {
            return new BaseAlertDialog(this);
        }
    }
}
