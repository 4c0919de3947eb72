package io.galvafen.library.core.http;

/**
 * Envelope fields every server response carries: status ("success" or "error"), a numeric code
 * (0 is success) and a message for the user.
 */
public class Response {
    private String status;
    /**
     * A response without a code reads as 0, which counts as success.
     */
    private int code;
    private String message;

    public Response() {
    }

    public Response(int code, String status, String message) {
        this.code = code;
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
