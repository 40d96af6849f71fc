package com.parse;

/**
 * Parse keeps static state across the tests of one Robolectric sandbox; this clears it so the
 * next application can initialize Parse again.
 */
public final class ParseReset {

    public static void destroyIfInitialized() {
        if (Parse.isInitialized()) {
            Parse.destroy();
        }
    }
}
