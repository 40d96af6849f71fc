// Stand-in for the Amazon in-app purchasing purchase updates response: the user's receipts.
package com.amazon.device.iap.model;

import java.util.Set;

public final class PurchaseUpdatesResponse {
    private final Set<Receipt> receipts;

    public PurchaseUpdatesResponse(Set<Receipt> receipts) {
        this.receipts = receipts;
    }

    public Set<Receipt> getReceipts() {
        return receipts;
    }
}
