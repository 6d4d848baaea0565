package com.galtario.base.iflytek;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files shipped in the app's assets.
 */
public class Storage {
    private final Context mContext;

    public Storage(Context context) {
        mContext = context;
    }

    /**
     * Returns the asset's text (UTF-8), or an empty string when it cannot be read.
     */
    public String readAssetFile(String filename) {
        try (InputStream in = mContext.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
