package unnamed;

import java.util.List;

class ConsumeMultiResultPoster implements Runnable {

    final ConsumeTask task;
    final List results;


    ConsumeMultiResultPoster(ConsumeTask task, List results){
        this.task = task;
        this.results = results;

    }

    /**
     * Delivers all purchases and their consume results to the task's multi listener.
     */
    @Override
    public void run() {
        task.multiListener.onConsumeMultiFinished(task.purchases, results);
    }
}
