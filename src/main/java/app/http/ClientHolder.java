/*
 * Wraps an OkHttpClient as a ValueHolder whose getValue returns that same client.
 */
package app.http;

import java.io.Serializable;

import okhttp3.OkHttpClient;

public final class ClientHolder implements ValueHolder, Serializable {
    public final OkHttpClient client;
    public ClientHolder(OkHttpClient client){this.client = client;}
    @Override public final Object getValue(){return this.client;}
    /**
     * Prints "null" instead of throwing when the held client is null.
     */
    @Override public final String toString()
    {return String.valueOf(this.client);}
}
