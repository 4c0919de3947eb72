/*
 * Pairs an error code with a message for API checks; only the message has a getter, and the code
 * appears only in toString, e.g. HttpError{code='E1', message='bad'}.
 */
package network;

public class HttpError {
    private String code;
    private String message;

    public HttpError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
