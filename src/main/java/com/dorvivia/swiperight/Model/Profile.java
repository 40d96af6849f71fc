/*
 * Builds a profile from one recommendation JSON object. "_id" is required. Name, birth date and
 * photos are optional. The birth date is kept as a UTC date so that getNameAndAge can work out the
 * age without local time zone shifts. shouldLike, processed and recipLike are not read from the
 * JSON; other code sets them.
 */
package com.dorvivia.swiperight.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One profile from the recommendations. Liked by default until its heart is flipped; processed once
 * the like or pass has been answered.
 */
public class Profile {

    public String id;
    public boolean shouldLike = true;
    public boolean processed;
    public boolean recipLike;
    public List<Photo> photos = new ArrayList<>();

    String name;
    Date birthDate;

    public Profile(JSONObject json) throws JSONException {
        // getString throws on a missing "_id", so such an entry is rejected while the optional
        // fields fall back: name to the empty string, photos to an empty list.
        id = json.getString("_id");
        name = json.optString("name");
        // Only the first ten characters are parsed, so a value like a full ISO timestamp is cut to
        // its yyyy-MM-dd prefix. Shorter or unparseable values leave birthDate null, and the label
        // is then the bare name.
        String birth = json.optString("birth_date", null);
        if (birth != null && birth.length() >= 10) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                birthDate = format.parse(birth.substring(0, 10));
            } catch (ParseException e) {
                birthDate = null;
            }
        }
        JSONArray photoList = json.optJSONArray("photos");
        if (photoList != null) {
            for (int i = 0; i < photoList.length(); i++) {
                photos.add(new Photo(photoList.getJSONObject(i)));
            }
        }
    }

    /**
     * "Anna, 29"; only the name when no birth date came with the profile.
     */
    public String getNameAndAge() {
        if (birthDate == null) {
            return name;
        }
        Calendar birth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        birth.setTime(birthDate);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The age is the year difference, less one if this year's birthday is still ahead. For
        // example, a difference of 29 with the same month, today's day 14 and the birth day 15
        // gives 28.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return name + ", " + age;
    }
}
