/*
 * Holds the display texts, price, image value, sku and optional badge of one wingman offer.
 */
package com.dorvivia.swiperight.Model;

/**
 * A wingman offer. special is its badge, or null.
 */
public class Wingman {

    public String title;
    public String description;
    public String price;
    public int image;
    public String sku;
    public String special;

    public Wingman(String title, String description, String price, int likes, int image, String sku) {
        // The short form passes a null badge, so special stays null for offers built without one.
        this(title, description, price, likes, image, sku, null);
    }

    public Wingman(String title, String description, String price, int likes, int image, String sku, String badge) {
        this.title = title;
        this.description = description;
        this.price = price;
        this.image = image;
        this.sku = sku;
        this.special = badge;
    }
}
