package unnamed;

import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;

import java.util.List;

class ConsumeResultPoster implements Runnable {

    final ConsumeTask task;
    final List results;

    ConsumeResultPoster(ConsumeTask task, List results){
        this.task = task;
        this.results = results;

    }

    /**
     * Delivers the first purchase and its consume result to the task's single listener.
     */
    @Override
    public void run() {
        task.consumeListener.onConsumeFinished((Purchase)task.purchases.get(0), (IabResult)results.get(0));
    }
}
