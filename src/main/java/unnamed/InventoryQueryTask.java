/*
 * Runs an inventory query, starting from a code 0 "Inventory refresh successful." result. If
 * queryInventory throws, the exception's result replaces it and the inventory stays null. It then
 * calls flagEndAsync and, only when the helper is not disposed and a listener exists, posts an
 * InventoryResultPoster so the listener gets both values on the handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.dorvivia.swiperight.Utils.Billing.IabException;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Inventory;

import java.util.List;

public class InventoryQueryTask implements Runnable {

    final IabHelper helper;
    final boolean retrieveDetails;
    final List skuList;
    final IabHelper.QueryInventoryFinishedListener listener;
    final Handler handler;

    public InventoryQueryTask(IabHelper helper, boolean retrieveDetails, List skuList,
                            IabHelper.QueryInventoryFinishedListener listener, Handler handler){

        this.helper = helper;
        this.retrieveDetails = retrieveDetails;
        this.skuList = skuList;
        this.listener = listener;
        this.handler = handler;

    }

    /**
     * Queries the inventory and posts the result to the listener through the handler.
     */
    @Override
    public void run() {

        IabResult response = new IabResult(0, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = helper.queryInventory(retrieveDetails, skuList);
        } catch (IabException ex) {
            response = ex.getResult();
        }

        // This is called on both the success and the failure path, before anything is posted.
        helper.flagEndAsync();

        if (!helper.mDisposed && listener != null) {
            handler.post(new InventoryResultPoster(this, response, inventory));
        }
    }

}
