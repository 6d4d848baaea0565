/*
 * These Robolectric tests check that audio focus is asked for with the transient, duckable hint.
 * ProcessActivity should ask once when it is set up and again when its test button is clicked, and
 * AudioFocusService should ask once when it is created. Both tests read the last request recorded
 * by the shadow AudioManager of the test application.
 */
package com.galtario.managedevice.activities;

import android.app.Application;
import android.media.AudioManager;

import com.galtario.managedevice.R;
import com.galtario.managedevice.aiui.AudioFocusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {

    /**
     * Returns the shadow of the application's AudioManager, so each call reads the focus requests
     * recorded so far in the current test.
     */
    private static ShadowAudioManager audio() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((AudioManager) app.getSystemService(AudioManager.class));
    }

    @Test
    public void screenAndButtonAskForDuckingFocus() {
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio().getLastAudioFocusRequest().durationHint);

        // The response is set before the click so that the button's request is answered as
        // granted.
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        activity.findViewById(R.id.btntest).performClick();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio().getLastAudioFocusRequest().durationHint);
    }

    @Test
    public void serviceAsksForDuckingFocusOnCreate() {
        // This is checked first so the later assertion proves the request came from creating the
        // service and not from earlier state.
        assertNull(audio().getLastAudioFocusRequest());
        Robolectric.buildService(AudioFocusService.class).create();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio().getLastAudioFocusRequest().durationHint);
    }
}
