package com.dorvivia.swiperight.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

/**
 * The email of the device's Google account, or null when there is none.
 */
public class UserEmailFetcher {

    public static String getEmail(Activity activity) {
        for (Account account : AccountManager.get(activity).getAccountsByType("com.google")) {
            if (account.name.contains("@")) {
                return account.name;
            }
        }
        return null;
    }
}
