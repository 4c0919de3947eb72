package com.zenrevia.app.http;

import io.galvafen.library.core.http.Response;

/**
 * Server response: the envelope (status, code, message) plus the data of type T.
 */
public class HttpResponse<T> extends Response {
    /**
     * Nothing in this class sets it. Only the parsed response fills it.
     */
    private T data;

    public T getData() {
        return data;
    }
}
