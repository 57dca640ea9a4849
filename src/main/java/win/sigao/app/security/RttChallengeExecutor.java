package win.sigao.app.security;

import coroutines.Continuation;

import functions.HandshakeCallback;

import org.json.JSONException;

/**
 * Runs a handshake asynchronously through a Continuation and may throw JSONException.
 */
public interface RttChallengeExecutor {
    Object executeHandshake(
            HandshakeCallback handshake,
            Continuation continuation
    ) throws JSONException;
}
