/*
 * Entry screen that lists the demo modes as preferences and shows the SDK version. Clicking a
 * preference starts the matching activity: Normal, Data or Push mode, or the category browser. The
 * version summary is filled in when the fragment is created.
 */
package com.jaltalor.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltalor.platform.JaltalorPlatform;
import com.galtario.base.utils.ActivityHook;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // PrefsFragment extends the framework PreferenceFragment, so it goes through
        // getFragmentManager rather than the support manager.
        getFragmentManager().beginTransaction().replace(R.id.layout_main_root, new PrefsFragment()).commit();
    }

    public static class PrefsFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Every key looked up below must be declared in this XML, since findPreference returns
            // null for an unknown key.
            addPreferencesFromResource(R.xml.preference_main);

            findPreference("mode_normal").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens the picturebook flavor's NormalModeActivity, not
                    // com.jaltalor.app.NormalModeActivity.
                    Intent intent = new Intent(getActivity(), com.jaltalor.app.flavor.picturebook.NormalModeActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            findPreference("mode_data").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), DataModeActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
            findPreference("mode_push").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), PushModeActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            // Opens the category browser, which loads data straight from the platform without
            // hosting the music fragment.
            findPreference("data_category").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            // The summary is "v", then the version name, then the version code in full-width
            // parentheses.
            findPreference("version_code").setSummary("v" + JaltalorPlatform.getVersionName() + "（" + JaltalorPlatform.getVersionCode() + "）");
        }
    }
}
