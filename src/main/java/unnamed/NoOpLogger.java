package unnamed;

/**
 * Logger that discards every message.
 */
public final class NoOpLogger implements Logger {
    @Override
    public void log(final String message) {
        // no-op
    }
}
