package win.sigao.app.data;

import collections.MapUtilities;

import coroutines.Continuation;

import java.util.Base64;
import java.util.Map;

import tuples.HeaderPair;

/**
 * Asynchronous HTTP transport: both methods take a Continuation and return Object.
 */
public interface SigaoHttpTransport {
    Object execute(
            String method,
            String url,
            Map<String, String> headers,
            String bodyText,
            Continuation continuation
    );

    Object executeBinary(
            String method,
            String url,
            Map<String, String> headers,
            byte[] bodyBytes,
            String contentType,
            Continuation continuation
    );

    final class DefaultImpls {
        /** Sends the bytes Base64-encoded through execute, with the content type in an extra header. */
        public static Object executeBinary(SigaoHttpTransport transport, String method, String url,
                Map<String, String> headers, byte[] bodyBytes, String contentType, Continuation continuation) {
            // A null body stays null rather than becoming an encoded empty string; for example,
            // the bytes {1, 2, 3} become "AQID".
            String encodedBody = bodyBytes != null ? Base64.getEncoder().encodeToString(bodyBytes) : null;
            // The content type travels in X-Content-Type, added to the caller's headers through
            // MapUtilities.withEntry.
            return transport.execute(method, url,
                    MapUtilities.withEntry(headers, new HeaderPair("X-Content-Type", contentType)), encodedBody,
                    continuation);
        }
    }
}
