package com.dorvivia.swiperight.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Utils.SessionManager;
import com.swipethat.autoliker.R;

import unnamed.FacebookLoginWebViewClient;
import unnamed.Tracker;

/**
 * Sign-in page; its client takes the access token from the redirect and closes the screen.
 */
public class FacebookWebViewActivity extends Activity {

    public SessionManager sessionManager;
    public Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        sessionManager = AppController.getSessionManager();
        tracker = AppController.getInstance().getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName("Login");

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new FacebookLoginWebViewClient(this));
        webView.loadUrl(getString(R.string.login_url));
    }
}
