/*
 * Receives the result of a Parse config fetch for the profile list activity and stores either the
 * fetched config or the current local one. It then looks in the config's "webview_apps" array for
 * this app's name and, on a match, opens WebviewActivity with the config's "webview_url".
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Activity.WebviewActivity;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.swipethat.autoliker.R;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteConfigCallback implements ConfigCallback {
    final ProfileListActivity activity;

    public RemoteConfigCallback(ProfileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseConfig config, ParseException e) {
        if (e == null) {
            ProfileListActivity.setParseConfig(activity, config);
            Log.i("PARSE CONFIG", config.toString());
        } else {
            // On an error, the config Parse already holds locally is stored instead, so the
            // webview check below still runs.
            ProfileListActivity.setParseConfig(activity, ParseConfig.getCurrentConfig());
            Log.e("EXCEPTION", e.getMessage());
        }
        JSONArray webview_apps = ProfileListActivity.getParseConfig(activity).getJSONArray("webview_apps");
        // The null test ends the loop at once when the config has no array under "webview_apps".
        for(int i = 0; webview_apps != null && i < webview_apps.length(); i++) {
            try {
                if (webview_apps.getString(i).equals(activity.getResources().getString(R.string.app_name))) {
                    Intent intent = new Intent(activity, WebviewActivity.class);
                    intent.putExtra("url", ProfileListActivity.getParseConfig(activity).getString("webview_url"));
                    activity.startActivity(intent);
                    // Stops at the first match so that the web view is started at most once.
                    break;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
