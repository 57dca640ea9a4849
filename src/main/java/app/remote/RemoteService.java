/*
 * Marker interface extending IInterface that declares no methods of its own.
 */
package app.remote;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
