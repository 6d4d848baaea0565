/*
 * Result callbacks for a request, each receiving one message string.
 */
package com.galtario.base.basenet.listener;

public interface NetListener {
    void onSuccess(String message);

    void onFailed(String message);
}
