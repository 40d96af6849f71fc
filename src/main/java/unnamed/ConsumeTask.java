/*
 * Consumes each purchase in the list on the thread that runs it, then hands the outcome back
 * through the Handler. Every purchase yields exactly one IabResult, in list order: a code 0 result
 * naming the sku on success, or the exception's own result on failure. So results.get(i) belongs
 * to purchases.get(i). After flagEndAsync it posts a ConsumeResultPoster and a
 * ConsumeMultiResultPoster, each only when its listener is non-null and the helper is not
 * disposed, so both can fire for one run.
 */
package unnamed;

import android.os.Handler;

import com.dorvivia.swiperight.Utils.Billing.IabException;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;

import java.util.ArrayList;
import java.util.List;

public class ConsumeTask implements Runnable {

    final IabHelper helper;
    final List purchases;
    final IabHelper.OnConsumeFinishedListener consumeListener;
    final Handler handler;
    final IabHelper.OnConsumeMultiFinishedListener multiListener;


    public ConsumeTask(IabHelper helper, List purchases,
                       IabHelper.OnConsumeFinishedListener consumeListener,
                       Handler handler, IabHelper.OnConsumeMultiFinishedListener multiListener){

        this.helper = helper;
        this.purchases = purchases;
        this.consumeListener = consumeListener;
        this.handler = handler;
        this.multiListener = multiListener;
    }

    /**
     * Consumes each purchase and posts the results to the listeners through the handler.
     */
    @Override
    public void run() {

        List<IabResult> results = new ArrayList<>();
        for(Object p : purchases) {
            try {
                helper.consume((Purchase)p);
                results.add(new IabResult(0, "Successful consume of sku " + ((Purchase)p).getSku()));
            }
            catch (IabException ex) {
                results.add(ex.getResult());
            }
        }

        // This runs even when some consumes failed, because each IabException is caught per item
        // and never leaves the loop.
        helper.flagEndAsync();
        if (!helper.mDisposed && consumeListener != null) {
            handler.post(new ConsumeResultPoster(this, results));
        }
        if (!helper.mDisposed && multiListener != null) {
           handler.post(new ConsumeMultiResultPoster(this, results));
        }
    }
}
