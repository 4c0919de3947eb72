package io.galvafen.library.core.http;

/**
 * One check on every response that passes SimpleResponseHandler (register it with
 * ApiManager.addInterceptCase): returns the error the response stands for, or null to let it pass.
 */
public interface HttpInterceptCase {
    /**
     * A non-null result stops the remaining cases for that response.
     */
    Throwable call(Response response);
}
