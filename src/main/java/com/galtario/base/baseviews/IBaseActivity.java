/*
 * Contract for a screen that supplies its Context and resolves strings (formatted or plain),
 * colors and drawables by resource id.
 */
package com.galtario.base.baseviews;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IBaseActivity {

    String getResourceString(int id, Object... args);

    String getResourceString(int id);

    int getResourceColor(int id);

    Drawable getResourceDrawable(int id);

    Context getContext();
}
