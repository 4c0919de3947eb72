package io.galvafen.library.core.event;

/**
 * Posted when the server ends the session (code 401): the user must sign in again.
 */
public class OnForceLogoutEvent {
}
