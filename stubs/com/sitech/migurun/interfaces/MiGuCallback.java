// Stand-in for the MiGu music SDK's callback interface.
package com.sitech.migurun.interfaces;

public interface MiGuCallback<T> {
    void onSuccess(T result);

    void onFailed(String message);
}
