package io.galvafen.library.exception;

/**
 * A server answer whose code marks a failure without a message of its own; the message names the
 * code.
 */
public class ServerException extends RuntimeException {

    /**
     * The code goes into the message only: 500 gives "Server error (500)".
     */
    public ServerException(int code) {
        super("Server error (" + code + ")");
    }
}
