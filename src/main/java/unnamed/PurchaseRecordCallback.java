/*
 * Callback for a Parse lookup of an existing purchase record. When the lookup yields no object, it
 * saves a new "Purchase" object in the background. The object holds the email and SKU captured at
 * construction.
 */
package unnamed;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public class PurchaseRecordCallback implements GetCallback<ParseObject> {
    final ProfileListActivity activity;
    final String email;
    final String sku;

    public PurchaseRecordCallback(ProfileListActivity activity, String email, String sku) {
        this.activity = activity;
        this.email = email;
        this.sku = sku;
    }
    @Override
    public void done(ParseObject parseObject, ParseException e) {
        // Only the missing object is checked; the exception is not read, so any lookup that
        // returns no object leads to a new record.
        if (parseObject == null) {
            ParseObject purchaseRecord = new ParseObject("Purchase");
            purchaseRecord.put("email", this.email);
            purchaseRecord.put("sku", this.sku);
            purchaseRecord.saveInBackground();
        }
    }
}
