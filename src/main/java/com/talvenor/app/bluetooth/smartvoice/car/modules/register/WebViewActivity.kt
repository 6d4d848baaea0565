package com.talvenor.app.bluetooth.smartvoice.car.modules.register

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.talvenor.app.bluetooth.smartvoice.car.R

/**
 * The user agreement (extra "flag" 0) or the privacy policy (flag 1), from the app's assets.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val page = if (intent.getIntExtra("flag", 0) == 1) "privacy_policy.html" else "user_agreement.html"
        findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/$page")
    }
}
