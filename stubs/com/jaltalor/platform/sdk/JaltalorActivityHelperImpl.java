// Stand-in for the content platform SDK (outside SDK, served by no registry): lets the content page take the back key first.
package com.jaltalor.platform.sdk;

import androidx.fragment.app.FragmentActivity;

import com.jaltalor.platform.sdk.fragment.JaltalorMusicFragment;

public class JaltalorActivityHelperImpl implements JaltalorActivityHelper {
    private final JaltalorMusicFragment fragment;

    public JaltalorActivityHelperImpl(FragmentActivity activity, JaltalorMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        return fragment.onBackPressed();
    }
}
