/*
 * Follows screens by taking the next activity the application started and building it from that
 * intent, for at most four hops after the first. show pumps the looper, prints the visible texts
 * and renders the view tree to a numbered PNG. Native graphics mode makes drawing fill the bitmap
 * with real pixels.
 */
package com.talvenor.app.bluetooth.smartvoice.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (see README): boots the manifest's Application under Robolectric with the
 * replacement server, launches the launcher activity, lets its delayed work run, agrees to the
 * privacy dialog when it shows, and follows the screens the app opens. For each screen it prints
 * the class and the visible texts and writes a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Screenshots go in this folder, and shot numbers them in the order they are taken so the file
     * names sort by order.
     */
    private final File out = new File("target/start");
    private int shot;

    @Test
    public void start() throws Exception {
        ReplacementServer.shared();
        out.mkdirs();
        Activity activity = Robolectric.buildActivity(launcher()).setup().get();
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("privacy dialog", dialog.getWindow().getDecorView());
            // Only a dialog that is still showing is recorded and accepted; with none, the loop
            // below starts straight away.
            dialog.findViewById(R.id.btn_positive).performClick();
        }
        for (int hop = 0; hop < 4; hop++) {
            // Three seconds of looper time run any delayed work the current screen posted within
            // that span before the next started intent is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // No new start, or an intent without an explicit component, ends the walk, since the
            // class to build comes from the component name.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            show(cls.getSimpleName(), activity.getWindow().getDecorView());
        }
    }

    /** The manifest's MAIN/LAUNCHER activity. */
    private static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return Class.forName(name).asSubclass(Activity.class);
    }

    private void show(String name, View root) throws Exception {
        // Ten rounds of a 50 ms sleep and a looper idle give background threads time to post
        // results and have them run on the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + texts);
        // A third of 1080 × 1920, which is 360 × 640, measured exactly and laid out at the origin
        // so draw has a size.
        int w = 1080 / 3, h = 1920 / 3;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name gets the next two-digit number and spaces become dashes, for example
        // 02-privacy-dialog.png when that is the second shot.
        File file = new File(out, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot " + file);
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not VISIBLE are skipped together with all their children, so texts inside
        // hidden groups are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
