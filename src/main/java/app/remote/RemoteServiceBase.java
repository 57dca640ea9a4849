/*
 * Abstract binder base implementing RemoteService, built with a null container id, with a
 * DEFAULT_FLAGS constant fixed at 0.
 */
package app.remote;

public abstract class RemoteServiceBase extends RemoteBinder implements RemoteService {
    public static final int DEFAULT_FLAGS;

    protected RemoteServiceBase() {
        super(null);
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
