/*
 * Stand-in for the support library's ActivityCompat, which ARouter 1.5.2's bytecode calls
 * (Gradle's Jetifier would rewrite it to androidx; Maven has none). Hands on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
