/*
 * Delayed grant of free likes for one reward key. It re-reads the flag when it runs, so two grants
 * queued by repeated taps within the delay pay only once. The first run grants the likes and sets
 * the flag. SharedPreferences.apply() updates the in-memory value at once, so the second run sees
 * true and returns.
 */
package unnamed;

import com.dorvivia.swiperight.Utils.ApiClient;

class FreeLikeGrantRunnable implements Runnable {
    final FreeLikeListAdapter adapter;
    final int likes;
    final String sharedPrefKey;

    FreeLikeGrantRunnable(FreeLikeListAdapter adapter, int likes, String sharedPrefKey) {
        this.adapter = adapter;
        this.likes = likes;
        this.sharedPrefKey = sharedPrefKey;
    }

    @Override
    public void run() {
        if (ApiClient.getInstance().mPrefs.getBoolean(sharedPrefKey, false)) {
            return;
        }
        // Likes are added before the flag is written; both happen on the handler's thread in one
        // run, so no other queued grant can interleave.
        adapter.addLikes(likes);
        adapter.markItemGranted(sharedPrefKey);
    }
}
