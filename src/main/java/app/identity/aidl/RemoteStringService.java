/*
 * Binder interface for a single string query across processes. Stub.asInterface returns the
 * in-process object when the binder is local, and otherwise wraps it in Proxy. Proxy writes the
 * interface token and three strings into a Parcel, sends transaction code 1 and reads one string
 * back.
 */
package app.identity.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.PairDecoder;

public interface RemoteStringService extends IInterface {

    String queryValue(String packageName, String signature, String key) throws RemoteException;

    abstract class Stub extends Binder implements RemoteStringService {
        public static RemoteStringService asInterface(android.os.IBinder obj) {
            if (obj == null)
                return null;
            // A non-null result means the service lives in this process, so it is used directly
            // and no parcels are needed.
            android.os.IInterface iin = obj.queryLocalInterface(PairDecoder.decodePair("",""));
            if (iin != null && iin instanceof RemoteStringService) {
                return (RemoteStringService) iin;
            }
            return new RemoteStringService.Stub.Proxy(obj);
        }
        public static class Proxy implements RemoteStringService {

            public IBinder remote;
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String queryValue(String symbol, String period, String limit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String replyResult = null;
                String descriptor = PairDecoder.decodePair("","");
                try {
                    // The writes must match the order in which the receiving side reads: token
                    // first, then the three arguments in order.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(symbol);
                    data.writeString(period);
                    data.writeString(limit);
                    // 事务码 1
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception reported by the remote side before the result string
                    // is read.
                    reply.readException();
                    replyResult = reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return replyResult;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
