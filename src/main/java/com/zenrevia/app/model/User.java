package com.zenrevia.app.model;

/**
 * The signed-in user as the server returns it on sign-in and registration; the token goes with
 * every later request.
 */
public class User {
    /**
     * The fields are stored as the response gives them. Nothing here checks them.
     */
    public String email;
    public String token;
}
