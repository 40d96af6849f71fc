/*
 * Watches pages starting in the Facebook login web view. When a URL carries an access token, it
 * saves the token as the login session, tracks the login, starts API authentication for the
 * activity and finishes it. Other URLs are only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvivia.swiperight.Activity.FacebookWebViewActivity;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;

public class FacebookLoginWebViewClient extends WebViewClient {
    final FacebookWebViewActivity activity;

    public FacebookLoginWebViewClient(FacebookWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.contains("access_token")) {
            // Takes the text between "access_token=" and the next "&"; for example,
            // "...#access_token=abc123&expires_in=60" gives "abc123", and a token at the very end
            // of the URL is taken whole.
            String auth_token = url.split("access_token=")[1].split("&")[0];
            activity.sessionManager.createLoginSession(auth_token);
            EventTracker.track(activity.tracker, true, "Download", "Logged in");
            ApiClient.getInstance().auth(activity);
            activity.finish();
        } else {
            Log.i("TAG", url);
        }
    }
}
