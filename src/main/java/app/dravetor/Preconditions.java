package app.dravetor;

import java.util.Objects;

/**
 * Argument checks for this package. A failed check throws NullPointerException carrying the given
 * message.
 */
final class Preconditions {

    /**
     * Check that the supplied reference is not null.
     *
     * @param reference the reference to check
     * @param errorMessage error message to display if the reference was null
     * @throws NullPointerException if the {@code reference} is null
     */
    static void checkNotNull(Object reference, String errorMessage) {
        Objects.requireNonNull(reference, errorMessage);
    }
}
