package com.jaltalor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content screens under the app's FrameApplication, whose start-up loads CustomApplication as a module. */
@RunWith(RobolectricTestRunner.class)
public abstract class ContentModuleTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String tag) {
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        view.performClick();
        idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first TextView under the content view: the JSON text of the demo screens. */
    static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView contentText(Activity activity) {
        return firstText(activity.findViewById(android.R.id.content));
    }
}
