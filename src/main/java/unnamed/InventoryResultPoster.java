/*
 * Runnable that carries the result and inventory from InventoryQueryTask; when the handler runs
 * it, both go to the task's listener. The inventory is null whenever the query threw.
 */
package unnamed;

import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Inventory;

class InventoryResultPoster implements Runnable {

    final InventoryQueryTask task;
    final IabResult result;
    final Inventory inventory;


    InventoryResultPoster(InventoryQueryTask task, IabResult result, Inventory inv){
        this.task = task;
        this.result = result;
        inventory = inv;

    }

    /**
     * Delivers the inventory query result to the task's listener.
     */
    @Override
    public void run() {
        task.listener.onQueryInventoryFinished(result, inventory);
    }
}
