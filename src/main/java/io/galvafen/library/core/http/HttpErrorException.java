package io.galvafen.library.core.http;

/**
 * An error the server reported; the message is the text shown to the user.
 */
public class HttpErrorException extends RuntimeException {

    /**
     * The message is shown to the user as it is.
     */
    public HttpErrorException(String message) {
        super(message);
    }
}
