/*
 * Common base for response objects that carry message, status and code as strings. It also has two
 * static helpers that turn JSON text into objects through Gsons.
 */
package com.zenrevia.app.dto;

import android.util.Log;

import io.galvafen.utils.util.gson.Gsons;

import java.lang.reflect.Type;

public class BaseDTO {

    /**
     * Any exception during parsing is logged under the "HttpResponse" tag and swallowed, so
     * callers get null and must check for it.
     */
    public static <V> V parse(String json, Class<V> clazz) {
        try {
            return Gsons.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("HttpResponse", "entity error.", e);
        }
        return null;
    }

    /**
     * Same as the Class overload, but takes a reflective Type. That is needed for generic targets
     * such as a list of entities, whose element type a Class can't carry.
     */
    public static <V> V parse(String json, Type type) {
        try {
            return Gsons.fromJson(json, type);
        } catch (Exception e) {
            Log.e("HttpResponse", "entity error.", e);
        }
        return null;
    }

    private String message;
    private String status;
    private String code;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BaseDTO{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
