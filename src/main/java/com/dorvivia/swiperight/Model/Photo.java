/*
 * Parses a photo's "processedFiles" array into ProcessedFile entries in the order the JSON gives
 * them.
 */
package com.dorvivia.swiperight.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo in its sizes, largest first (index 2 is the thumbnail).
 */
public class Photo {

    public List<ProcessedFile> processedFiles = new ArrayList<>();

    public Photo(JSONObject json) throws JSONException {
        // A missing or non-array "processedFiles" leaves the list empty. A non-object element
        // throws, which fails the whole enclosing Profile.
        JSONArray files = json.optJSONArray("processedFiles");
        if (files != null) {
            for (int i = 0; i < files.length(); i++) {
                processedFiles.add(new ProcessedFile(files.getJSONObject(i)));
            }
        }
    }
}
