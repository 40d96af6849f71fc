package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics tracker: keeps and logs every hit sent to it, tagged with the current screen name.
 */
public class Tracker {

    public List<Map<String, String>> hits = new ArrayList<>();
    String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        hits.add(sent);
        Log.i("Tracker", sent.toString());
    }
}
