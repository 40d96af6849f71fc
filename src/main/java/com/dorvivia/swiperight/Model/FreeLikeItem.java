/*
 * Holds the texts of a free likes offer, the preference key it is tracked under, and its amount,
 * all set once by the constructor.
 */
package com.dorvivia.swiperight.Model;

/**
 * A free likes offer. sharedPrefKey is set true once its likes were granted.
 */
public class FreeLikeItem {

    public String id;
    public String title;
    public String description;
    public String dialogTitle;
    public String dialogMessage;
    /**
     * The constructor does not take button labels, so every item starts with "OK" and "Cancel"
     * unless a caller overwrites these public fields.
     */
    public String dialogOk = "OK";
    public String dialogCancel = "Cancel";
    public String sharedPrefKey;
    public int amount;

    public FreeLikeItem(String id, String title, String description, String dialogTitle, String dialogMessage,
                        String sharedPrefKey, int amount) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
        this.sharedPrefKey = sharedPrefKey;
        this.amount = amount;
    }
}
