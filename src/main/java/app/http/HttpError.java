/*
 * An unchecked Error that carries only a message, with no cause attached.
 */
package app.http;

public final class HttpError extends Error {
    public HttpError(String message) {super(message);}
}
