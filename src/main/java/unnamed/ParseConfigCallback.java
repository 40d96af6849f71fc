package unnamed;

import android.util.Log;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Fragment.ProfileListFragment;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

/**
 * Applies the remote config, then loads boost items. A missing experiment_split is passed on as
 * -1.
 */
public class ParseConfigCallback implements ConfigCallback {
    final AppController controller;

    public ParseConfigCallback(AppController controller) {
        this.controller = controller;
    }

    @Override
    public void done(ParseConfig config, ParseException e) {
        if (e == null) {
            AppController.setParseConfig(controller, config);
            Log.i("PARSE CONFIG", config.toString());
        }
        else {
            // On failure the current cached config is used instead, so every step below still runs
            // and boost items load either way.
            AppController.setParseConfig(controller, ParseConfig.getCurrentConfig());
            Log.e("EXCEPTION",e.getMessage());
        }

        //get the upgrade prompt
        ApiClient.getInstance().upgradePrompt = AppController.getParseConfig(controller).getString("upgrade_prompt");
        // The prompt is also written under upgrade_prompt through the editor.
        ApiClient.getInstance().mEditor.putString("upgrade_prompt", AppController.getParseConfig(controller).getString("upgrade_prompt"));
        ApiClient.getInstance().mEditor.apply();
        //update the profile fragments upgrade text view, if it is not null
        if (ProfileListFragment.upgradePrompt != null) {
            ProfileListFragment.upgradePrompt.setText(ApiClient.getInstance().upgradePrompt);
        }

        //pick out whether or not we should be in the control or not
        ApiClient.getInstance().assignExperiment(AppController.getParseConfig(controller).getNumber("experiment_split", -1).intValue());

        //now load the boost items
        ApiClient.getInstance().getBoostItems();
    }
}
