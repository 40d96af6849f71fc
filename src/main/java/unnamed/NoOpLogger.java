package unnamed;

/**
 * Logger that ignores every pick.
 */
public final class NoOpLogger implements Logger {
    @Override
    public void onItemSelected(final String id) {
        // no-op
    }
}
