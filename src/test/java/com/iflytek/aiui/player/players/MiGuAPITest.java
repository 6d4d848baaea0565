package com.iflytek.aiui.player.players;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiGuAPITest {

    @Test
    public void knownIdsAnswerAndUnknownIdsStaySilent() {
        MiGuAPI api = new MiGuAPI();
        api.init(RuntimeEnvironment.getApplication());
        List<Object> answers = new ArrayList<>();
        api.queryMusicByID("kg1001", info -> { answers.add(info); return null; });
        api.queryMusicByID("nope", info -> { answers.add(info); return null; });
        assertEquals(1, answers.size());
    }
}
