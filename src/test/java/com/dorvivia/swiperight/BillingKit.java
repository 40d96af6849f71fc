/*
 * Extends StandInBillingService so a test can see which sku each purchase flow asked for and can
 * make consume calls succeed by setting paid. install binds a new kit for the billing bind intent
 * and makes its random email the only device account, so the records a test creates in Parse can
 * be found by that email. http is a small blocking HTTP client. parse builds Parse REST calls on
 * top of it from app string resources, using the client key except for DELETE, which uses the
 * master key. find, count, save and deleteAll use parse to check records for one email and to
 * remove them afterwards.
 */
package com.dorvivia.swiperight;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.StandInBillingService;
import com.swipethat.autoliker.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of billing: the unpaid stand-in, noting the sku of each purchase flow and, when set
 * paid, consuming; the device account; Parse REST calls to check and set back records.
 */
public class BillingKit extends StandInBillingService {

    /**
     * Last sku passed to getBuyIntent, or null until a flow starts. Each later flow overwrites it.
     */
    public String buySku;
    /**
     * False by default, so consumePurchase falls through to the base service until a test sets it.
     */
    public boolean paid;
    /**
     * A random UUID per kit keeps one test's Parse records apart from records left by other runs.
     */
    public final String email = "b-" + UUID.randomUUID() + "@example.com";

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        // Recorded before delegating, so a test can assert which sku the UI asked for even when
        // the base service does not complete the purchase.
        buySku = sku;
        return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        // 0 is the Play billing OK response code, returned without consulting the base service
        // once paid is true.
        return paid ? 0 : super.consumePurchase(apiVersion, packageName, token);
    }

    /** Binds a kit for the Play service and makes its fresh email the device account. */
    public static BillingKit install() {
        Application app = RuntimeEnvironment.getApplication();
        BillingKit kit = new BillingKit();
        // Binding with this exact action and package now yields this kit instead of the service
        // HostApp registered.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "StandInBillingService"), kit);
        // Clearing first leaves this kit's email as the only account, replacing the one HostApp
        // added.
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        shadowOf(AccountManager.get(app)).addAccount(new Account(kit.email, "com.google"));
        return kit;
    }

    /**
     * Headers are name/value pairs taken two at a time, so an odd count throws at headers[i + 1].
     * For example, ("A", "1", "B", "2") sets A=1 and B=2.
     */
    public static String http(String method, String url, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A null body sends no request body and no JSON content type.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\A" delimiter makes the Scanner return the whole response as one token, and an
        // empty body gives "". getInputStream throws for HTTP error statuses, so a failed call
        // surfaces as an exception.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static String parse(String method, String path, String body) throws Exception {
        // Only DELETE uses the master key, while GET and POST go out with the client key.
        boolean master = method.equals("DELETE");
        // The path is appended to the server URL setting with no separator added, so that setting
        // has to end in a slash.
        return http(method, setting(R.string.parse_server_url) + "classes/" + path, body, "X-Parse-Application-Id",
                setting(R.string.parse_app_id), master ? "X-Parse-Master-Key" : "X-Parse-Client-Key",
                master ? masterKey() : setting(R.string.parse_client_key));
    }

    public static String setting(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** parse-server's master key, from its config file. */
    public static String masterKey() throws Exception {
        // Read relative to the working directory the tests run in.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("parse/config.json")), StandardCharsets.UTF_8))
                .getString("masterKey");
    }

    /** The records of a Parse class whose email is the given one (client key). */
    public static JSONArray find(String className, String email) throws Exception {
        // The where clause is the JSON {"email": email}, URL-encoded as a query parameter.
        String where = URLEncoder.encode(new JSONObject().put("email", email).toString(), "UTF-8");
        return new JSONObject(parse("GET", className + "?where=" + where, null)).getJSONArray("results");
    }

    /**
     * Filters the email's Purchase records by sku. A record with no sku yields "" from optString
     * and is not counted.
     */
    public static int count(String email, String sku) throws Exception {
        JSONArray all = find("Purchase", email);
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            n += sku.equals(all.getJSONObject(i).optString("sku")) ? 1 : 0;
        }
        return n;
    }

    public static void save(String className, JSONObject record) throws Exception {
        parse("POST", className, record.toString());
    }

    /** Sets Parse back: deletes the class's records of the email with the master key. */
    public static void deleteAll(String className, String email) throws Exception {
        JSONArray all = find(className, email);
        for (int i = 0; i < all.length(); i++) {
            // Deletes one record per objectId found, through the master-key branch of parse.
            parse("DELETE", className + "/" + all.getJSONObject(i).getString("objectId"), null);
        }
    }
}
