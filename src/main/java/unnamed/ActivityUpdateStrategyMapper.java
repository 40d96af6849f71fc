package unnamed;

import com.google.android.gms.location.DetectedActivity;
import com.dorvivia.swiperight.Activity.LocationPickerActivity;

import io.nlopez.smartlocation.UpdateStrategy;

public class ActivityUpdateStrategyMapper implements UpdateStrategyProvider {
    final LocationPickerActivity.LocationPickerFragment fragment;

    public ActivityUpdateStrategyMapper(LocationPickerActivity.LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public UpdateStrategy getUpdateStrategy(DetectedActivity activity) {
        UpdateStrategy updateStrategy;
        // In a vehicle or on a bicycle maps to NAVIGATION. Every other type, including ones added
        // later, falls back to BEST_EFFORT.
        switch (activity.getType()) {
            case DetectedActivity.IN_VEHICLE:
            case DetectedActivity.ON_BICYCLE:
                updateStrategy = UpdateStrategy.NAVIGATION;
                break;
            default:
                updateStrategy = UpdateStrategy.BEST_EFFORT;
                break;
        }
        return updateStrategy;
    }
}
