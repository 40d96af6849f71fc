// Stand-in for the Amazon in-app purchasing product: an item's catalogue entry.
package com.amazon.device.iap.model;

public final class Product {
    private final String sku;
    private final String productType;
    private final String title;
    private final String description;
    private final String price;

    public Product(String sku, String productType, String title, String description, String price) {
        this.sku = sku;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The product type is a String here; Amazon's getProductType returns a ProductType enum.
     */
    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
