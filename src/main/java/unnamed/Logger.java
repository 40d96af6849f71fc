package unnamed;

/**
 * Single-method sink for string messages; NoOpLogger discards them.
 */
public interface Logger {

    void log(String message);
}
