/*
 * Prepares what the app expects from a device before AppController's own onCreate runs. It grants
 * the listed permissions, makes the billing bind intent return a new StandInBillingService and
 * adds a Google account with a fixed email. It also calls ParseReset.destroyIfInitialized. All of
 * this runs before super.onCreate, so the app's startup code already sees it.
 */
package com.dorvivia.swiperight;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.StandInBillingService;
import com.parse.ParseReset;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * The part of the host device that Robolectric lacks, and nothing more: the Play billing service
 * to bind (the unpaid stand-in), granted permissions and a device account.
 */
public class HostApp extends AppController {

    public static final String ACCOUNT_EMAIL = "tester@example.com";

    @Override
    public void onCreate() {
        ShadowApplication host = Shadows.shadowOf(this);
        host.grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "StandInBillingService"), new StandInBillingService());
        Shadows.shadowOf(AccountManager.get(this)).addAccount(new Account(ACCOUNT_EMAIL, "com.google"));
        ParseReset.destroyIfInitialized();
        super.onCreate();
    }
}
