/*
 * Dispatches incoming binder transactions by code. Codes 2 to 5 each carry one Bundle, which is
 * read and followed by a check that no data remains, before the matching callback runs.
 */
package app.remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleTransactionStub extends RemoteBinder implements BundleTransaction {
    /**
     * containerId goes straight to the RemoteBinder constructor.
     */
    public BundleTransactionStub(String containerId) {
        super(containerId);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 2, 3, 4 and 5 map to onRequest, onProgress, onResult and onUpdate, and each
        // returns true once its callback has run.
        if (code == 2) {
            Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            onRequest(bundle);
            return true;
        }
        if (code == 3) {
            Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            onProgress(bundle);
            return true;
        }
        if (code == 4) {
            Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            onResult(bundle);
            return true;
        }
        // Any code other than 2 to 5, including 0 and 1, returns false without reading data.
        if (code != 5) {
            return false;
        }
        Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        onUpdate(bundle);
        return true;
    }
}
