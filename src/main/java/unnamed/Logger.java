package unnamed;

/**
 * Told the id of the profile picked in the grid; NoOpLogger ignores it.
 */
public interface Logger {

    void onItemSelected(String id);
}
