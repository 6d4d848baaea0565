/*
 * Checks that the API, once initialised with the test application, answers a query for a known id
 * with a non-null result and one for an unknown id with null. Both answers are already in the list
 * right after the calls, with no looper idling.
 */
package com.iflytek.aiui.player.players;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MiGuAPITest {

    @Test
    public void knownIdsAnswerAndUnknownIdsAnswerNull() {
        MiGuAPI api = new MiGuAPI();
        api.init(RuntimeEnvironment.getApplication());
        List<Object> answers = new ArrayList<>();
        api.queryMusicByID("kg1001", info -> { answers.add(info); return null; });
        api.queryMusicByID("nope", info -> { answers.add(info); return null; });
        assertEquals(2, answers.size());
        assertNotNull(answers.get(0));
        assertNull(answers.get(1));
    }
}
