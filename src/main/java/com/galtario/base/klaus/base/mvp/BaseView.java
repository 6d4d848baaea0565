/*
 * Callbacks a presenter can use to show loading state and error text.
 */
package com.galtario.base.klaus.base.mvp;

public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
