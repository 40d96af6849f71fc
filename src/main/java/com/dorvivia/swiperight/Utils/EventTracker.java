/*
 * Sends one analytics event hit built from a category, an action and an optional label, falling
 * back to the app tracker when none is passed.
 */
package com.dorvivia.swiperight.Utils;

import com.dorvivia.swiperight.AppController;

import java.util.HashMap;
import java.util.Map;

import unnamed.Tracker;

/**
 * Sends event hits; a null tracker means the app's tracker.
 */
public class EventTracker {

    /**
     * Same as the five-argument form, with no label.
     */
    public static void track(Tracker tracker, boolean interactive, String category, String action) {
        track(tracker, interactive, category, action, null);
    }

    public static void track(Tracker tracker, boolean interactive, String category, String action, String label) {
        if (tracker == null) {
            tracker = AppController.getInstance().getTracker(AppController.TrackerName.APP_TRACKER);
        }
        Map<String, String> hit = new HashMap<>();
        // Keys are hit parameters: &t is the hit type, &ec the category, &ea the action and &el
        // the label.
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        if (label != null) {
            hit.put("&el", label);
        }
        // Non-interactive events are flagged with &ni set to 1.
        if (!interactive) {
            hit.put("&ni", "1");
        }
        tracker.send(hit);
    }
}
