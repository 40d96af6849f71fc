/*
 * Keeps only the "url" of one photo size; getString throws JSONException when it is absent,
 * failing the Photo and Profile that contain it.
 */
package com.dorvivia.swiperight.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One size of a photo.
 */
public class ProcessedFile {

    public String url;

    public ProcessedFile(JSONObject json) throws JSONException {
        url = json.getString("url");
    }
}
