package com.dorvivia.swiperight.Model;

/**
 * One item of the boosts catalogue. special is the tag shown beside it, or null.
 */
public class Boost {

    public String sku;
    public String title;
    public String description;
    public String price;
    public String special;

    public Boost(String sku, String title, String description, String price, String special) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.special = special;
    }
}
