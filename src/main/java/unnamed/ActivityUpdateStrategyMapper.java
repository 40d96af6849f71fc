package unnamed;

import com.google.android.gms.location.DetectedActivity;
import com.dorvivia.swiperight.Activity.LocationPickerActivity;

import io.nlopez.smartlocation.UpdateStrategy;

public class ActivityUpdateStrategyMapper implements UpdateStrategyProvider {
    final LocationPickerActivity.LocationPickerFragment fragment;

    public ActivityUpdateStrategyMapper(LocationPickerActivity.LocationPickerFragment ftmt) {
        fragment = ftmt;
    }

    @Override
    public UpdateStrategy getUpdateStrategy(DetectedActivity activity) {
        UpdateStrategy updateStrategy;
        // a() values 0 and 1 map to NAVIGATION. Every other value, including ones added later,
        // falls back to BEST_EFFORT.
        switch (activity.a()) {
            case 0:
            case 1:
                updateStrategy = UpdateStrategy.NAVIGATION;
                break;
            default:
                updateStrategy = UpdateStrategy.BEST_EFFORT;
                break;
        }
        return updateStrategy;
    }
}
