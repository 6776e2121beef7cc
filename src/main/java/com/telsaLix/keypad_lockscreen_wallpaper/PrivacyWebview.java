/*
 * Builds a bare WebView in code, with no layout file, as the whole content view, and loads the
 * fixed policy address into it.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy, the page that LockSettings also gives the consent SDK.
 */
public class PrivacyWebview extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("https://privacy.example/policy");
    }
}
