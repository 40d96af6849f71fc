package unnamed;

import com.dorvivia.swiperight.Utils.Billing.BillingHelper;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public class PurchaseSaveCallback implements GetCallback<ParseObject> {
    final BillingHelper helper;
    final String email;
    final String sku;

    public PurchaseSaveCallback(BillingHelper helper, String email, String sku){
        this.helper = helper;
        this.email = email;
        this.sku = sku;

    }

    /**
     * Saves a new Purchase record for the email and sku when the lookup found none.
     *
     * @param object The object that was retrieved, or null if none was found.
     * @param e      The exception raised by the lookup, or null if it succeeded.
     */
    @Override
    public void done(ParseObject object, ParseException e) {
        if(object == null ) {
            ParseObject message = new ParseObject("Purchase");
            message.put("email", email);
            message.put("sku", sku);
            message.saveInBackground();

        }
    }
}
