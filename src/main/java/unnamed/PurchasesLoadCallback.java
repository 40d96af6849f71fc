package unnamed;

import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.BillingHelper;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public class PurchasesLoadCallback implements FindCallback<ParseObject> {

    final BillingHelper helper;

    public PurchasesLoadCallback(BillingHelper helper){
        this.helper = helper;

    }

    /**
     * Replaces the cached purchases with the loaded ones on success, then queries the inventory.
     *
     * @param purchases The purchases loaded, or null if it did not succeed.
     * @param e     The exception raised by the find, or null if it succeeded.
     */
    @Override
    public void done(List<ParseObject> purchases, ParseException e) {
        if(e == null){
            ApiClient.getInstance().parsePurchases.clear();
            ApiClient.getInstance().parsePurchases.addAll(purchases);
        }
        helper.queryInventoryAsync();
    }
}
