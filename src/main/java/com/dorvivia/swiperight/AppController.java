package com.dorvivia.swiperight;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.LruCache;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dorvivia.swiperight.Utils.AmazonBilling.MyPurchasingListener;
import com.dorvivia.swiperight.Utils.SessionManager;
import com.dorvivia.swiperight.Utils.WingmanManager;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.swipethat.autoliker.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ParseConfigCallback;
import unnamed.Tracker;

/**
 * The application: holds the preferences, session, wingmen, trackers and the Volley queue, and
 * starts Parse, the remote config and the Amazon purchase listener.
 */
public class AppController extends Application {

    public enum TrackerName { APP_TRACKER }

    private static AppController instance;

    private SharedPreferences preferences;
    private SessionManager sessionManager;
    private WingmanManager wingmanManager;
    private ParseConfig parseConfig;
    private final Map<TrackerName, Tracker> trackers = new HashMap<>();
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sessionManager = new SessionManager(this);
        wingmanManager = new WingmanManager(this);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        ParseConfig.getInBackground(new ParseConfigCallback(this));

        PurchasingService.registerListener(this, new MyPurchasingListener());
        PurchasingService.getUserData();
        PurchasingService.getPurchaseUpdates(false);
    }

    public static AppController getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return instance.preferences;
    }

    public static SessionManager getSessionManager() {
        return instance.sessionManager;
    }

    public static WingmanManager getWingmanManager() {
        return instance.wingmanManager;
    }

    public static ParseConfig getParseConfig(AppController controller) {
        return controller.parseConfig;
    }

    public static void setParseConfig(AppController controller, ParseConfig config) {
        controller.parseConfig = config;
    }

    public synchronized Tracker getTracker(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, new Tracker());
        }
        return trackers.get(name);
    }

    // The queue starts its threads on first use.
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return imageLoader;
    }

    /**
     * duration is Toast.LENGTH_SHORT or LENGTH_LONG; gravityFlag a Gravity value.
     */
    public void showToastWithGravity(String text, int duration, int gravityFlag) {
        Toast toast = Toast.makeText(this, text, duration);
        toast.setGravity(gravityFlag, 0, 0);
        toast.show();
    }

    /** Keeps the last few decoded images in memory. */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            super(20);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
