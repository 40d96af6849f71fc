package unnamed;

/**
 * A step over a CipherState. Each implementation overrides only the method it needs.
 */
interface BlockTransform {
    default void transform(byte[] input, byte[] output) {
    }

    default void permute(byte[] key, byte[] block) {
    }
}
