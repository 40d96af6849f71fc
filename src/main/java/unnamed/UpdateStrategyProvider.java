package unnamed;

import com.google.android.gms.location.DetectedActivity;

import io.nlopez.smartlocation.UpdateStrategy;

/**
 * Picks how often location is updated for what the user is doing.
 */
public interface UpdateStrategyProvider {
    UpdateStrategy getUpdateStrategy(DetectedActivity activity);
}
