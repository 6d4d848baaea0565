/*
 * Checks three base utilities under Robolectric. The first test covers the query-text signature
 * and the sorted parameter string. The second covers manifest lookups that fall back to a default.
 * The third checks that clearing a named disk cache leaves files in the image directory and the
 * cache root alone.
 */
package com.galtario.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galtario.base.basenet.bean.XimalayaQueryTextBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlyUrlUtilTest {

    /**
     * Every parameter pair, joined by & in ascending key order. Both the expected signature and
     * getXmlyParamString are checked against it.
     */
    private static final String SORTED = "app_key=YOUR_XIMALAYA_APP_KEY&app_version=2.1.0&client_os_type=2&device_id=abcd12345"
            + "&device_type=1&nonce=Ab3dE9&rom_version=1.0.0&sn=111_00_1001&speaker_version=1.0.0&sys_type=1"
            + "&sys_version=10&text=播放周杰伦的歌&timestamp=1600000000000";

    @Test
    public void signatureIsMd5OfHmacSha1OfBase64SortedPairsWhateverTheOrder() throws Exception {
        // a and b get the same values set in opposite orders, so equal signatures show the result
        // does not depend on setter order.
        XimalayaQueryTextBean a = new XimalayaQueryTextBean();
        a.setTimestamp(1600000000000L);
        a.setNonce("Ab3dE9");
        a.setText("播放周杰伦的歌");
        a.setDevice_type("1");
        a.setSys_type(1);
        a.setApp_version("2.1.0");
        a.setSys_version("10");
        a.setSpeaker_version("1.0.0");
        a.setRom_version("1.0.0");
        XimalayaQueryTextBean b = new XimalayaQueryTextBean();
        b.setRom_version("1.0.0");
        b.setSpeaker_version("1.0.0");
        b.setSys_version("10");
        b.setApp_version("2.1.0");
        b.setSys_type(1);
        b.setDevice_type("1");
        b.setText("播放周杰伦的歌");
        b.setNonce("Ab3dE9");
        b.setTimestamp(1600000000000L);

        // Computes the expected signature independently: Base64 of the sorted string, then
        // HMAC-SHA1 of that with the fixed key, then MD5, written as lowercase hex.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_XIMALAYA_APP_SECRET".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                mac.doFinal(Base64.getEncoder().encode(SORTED.getBytes(StandardCharsets.UTF_8))));
        StringBuilder expected = new StringBuilder();
        // %02x keeps leading zeros, so each byte gives exactly two characters and the 16-byte
        // digest gives 32.
        for (byte x : digest) expected.append(String.format("%02x", x));

        String sig = XmlyUrlUtil.INSTANCE.getQueryTextSig(a);
        assertEquals(expected.toString(), sig);
        assertEquals(sig, XmlyUrlUtil.INSTANCE.getQueryTextSig(b));
        assertEquals(SORTED, XmlyUrlUtil.INSTANCE.getXmlyParamString("YOUR_XIMALAYA_APP_KEY", "2.1.0", "Ab3dE9", "10",
                "播放周杰伦的歌", 1600000000000L));
        // Changing only the nonce must change the signature.
        b.setNonce("Ab3dE8");
        assertNotEquals(sig, XmlyUrlUtil.INSTANCE.getQueryTextSig(b));
    }

    @Test
    public void absentManifestValuesGiveTheDefaultPassed() {
        Context app = RuntimeEnvironment.getApplication();
        // No value exists under these keys, so each call returns the default passed in, with the
        // same type as that default.
        assertEquals(true, CommonUtils.INSTANCE.getAndroidManifestValue(app, "absent_flag", true));
        assertEquals(Integer.valueOf(7), CommonUtils.INSTANCE.getAndroidManifestValue(app, "absent_number", 7));
    }

    @Test
    public void clearingANamedImageCacheKeepsTheFilesBesideIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File[] beside = {new File(FileUtils.getImageDir(), "photo.jpg"), new File(app.getCacheDir(), "photo.jpg")};
        for (File file : beside) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // A 1 MiB cache named covers is built and cleared. The loop then checks that same-named
        // files in the image directory and the cache root survive.
        new ExternalCacheDiskFactory(app, "covers", 1024 * 1024).build().clear();
        for (File file : beside) {
            assertTrue(file.getPath(), file.exists());
        }
    }
}
