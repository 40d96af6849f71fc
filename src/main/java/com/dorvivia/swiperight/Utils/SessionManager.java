/*
 * Stores the login token and the API token in the app's shared preferences and reads them back,
 * giving null when nothing is saved.
 */
package com.dorvivia.swiperight.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvivia.swiperight.AppController;

/**
 * Keeps the sign-in token from the login page and the API token it is exchanged for.
 */
public class SessionManager {

    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_API_TOKEN = "api_token";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public SessionManager(Context context) {
        _context = context;
        this.pref = AppController.getPreferences();
        // One editor is kept and reused for every write; apply saves in the background.
        this.editor = pref.edit();
    }

    public void createLoginSession(String authToken) {
        editor.putString(KEY_LOGIN_TOKEN, authToken);
        editor.apply();
    }

    public String getLoginToken() {
        return pref.getString(KEY_LOGIN_TOKEN, null);
    }

    public String getApiToken() {
        return pref.getString(KEY_API_TOKEN, null);
    }

    public void setApiToken(String apiToken) {
        editor.putString(KEY_API_TOKEN, apiToken);
        editor.apply();
    }

    /**
     * True once any API token has been stored.
     */
    public boolean hasTinderToken() {
        return getApiToken() != null;
    }
}
