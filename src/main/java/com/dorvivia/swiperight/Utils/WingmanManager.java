/*
 * Builds, at construction, a fixed catalogue of three wingman offers and exposes it both as an
 * ordered list for display and as a map keyed by SKU for lookup. Each item is added to both
 * collections in the same call, so the list and the map hold the same objects.
 */
package com.dorvivia.swiperight.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Model.Wingman;
import com.swipethat.autoliker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WingmanManager {

    public List<Wingman> wingmanItems;
    public Map<String, Wingman> WINGMAN_MAP;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public WingmanManager(Context context){
        _context = context;
        this.pref = AppController.getPreferences();
        this.editor = pref.edit();
        setupItems();
    }

    private void setupItems() {
        WINGMAN_MAP = new HashMap<>();
        wingmanItems = new ArrayList<>();

        // Price is display text rather than a number, and the sku is the map key, so a repeated
        // sku would replace the earlier map entry while the list kept both items.
        addItem("The Bro", "Takes 1 hr to like 50 profiles. Unlimited uses.", "FREE", 50, R.drawable.bro, "wing_1", null);
        addItem("The Ryan Gosling", "Takes 1 hr to like 500 profiles. Unlimited uses.", "$2.99", 500, R.drawable.gosling, "wing_2", null);
        addItem("The Barney Stinson", "Takes 1 hr to like 1,000 + (1,000 free) = 2,000 profiles. Unlimited uses.", "$5.99", 2000, R.drawable.wingman, "wing_3", "SAVE 50%!");
    }

    private void addItem(String title, String description, String price, int likes, int image, String sku, String badge) {
        // A null badge selects the constructor without a badge; only wing_3 carries one.
        if (badge == null) {
            Wingman item = new Wingman(title, description, price, likes, image, sku);
            wingmanItems.add(item);
            WINGMAN_MAP.put(sku, item);
        } else {
            Wingman item = new Wingman(title, description, price, likes, image, sku, badge);
            wingmanItems.add(item);
            WINGMAN_MAP.put(sku, item);
        }
    }

    public List<Wingman> getItems() {
        return wingmanItems;
    }

    public Wingman getItemBySku(String sku) {
        // Returns null for a SKU outside the catalogue, e.g. getItemBySku("wing_4").
        return WINGMAN_MAP.get(sku);
    }
}
