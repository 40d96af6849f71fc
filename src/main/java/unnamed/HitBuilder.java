package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a screen-view hit for Tracker.send.
 */
public class HitBuilder {

    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
