/*
 * Defines a two-method Binder interface. Stub.asInterface turns an IBinder into a ToggleService:
 * it returns the local object registered under DESCRIPTOR when there is one, and wraps the binder
 * in a Proxy otherwise. Each Proxy method writes the interface token and its arguments into a
 * Parcel, calls transact with code 1 for getId or 2 for toggle, then reads the reply. When
 * transact returns false and a static default implementation is set, the call is forwarded to it
 * instead.
 */
package app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.PairDecoder;

/**
 * stub/proxy 代理
 */
public interface ToggleService extends IInterface {


    abstract class Stub extends Binder implements ToggleService {
        public static final String DESCRIPTOR = PairDecoder.decodePair("",
                "");

        /**
         * A null binder gives null, and the instanceof check rejects a local interface of another
         * type registered under the same descriptor.
         */
        public static ToggleService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return ((iin != null) && (iin instanceof ToggleService)) ? ((ToggleService) iin) : (new Proxy(obj));
            }
        }

        public static ToggleService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy implements ToggleService {
            public IBinder remote;

            /**
             * This is the fallback both Proxy methods use when transact returns false; while it is
             * unset, they go on to read the reply.
             */
            public static ToggleService sDefaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean toggle(boolean swap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean i = true;
                try {
                    data.writeInterfaceToken(PairDecoder.decodePair("",
                            ""));
                    // The boolean travels as an int, with 1 for true and 0 for false.
                    data.writeInt(swap ? 1 : 0);
                    boolean _status = this.remote.transact(2, data, reply, 0);
                    if (!_status && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().toggle(swap);
                    }
                    // readException rethrows any exception the remote side wrote, before the
                    // result is read.
                    reply.readException();
                    int _result = reply.readInt();
                    // Any nonzero reply counts as true, and only 0 gives false.
                    if(_result == 0 ){
                        i = false;
                    }
                    return i;
                } finally {
                    // Both parcels come from a pool and are recycled here even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result = "";
                try {
                    data.writeInterfaceToken(PairDecoder.decodePair("",
                            ""));
                    boolean _status = this.remote.transact(1,
                            data, reply, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getId();
                        }
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

        }

    }

    boolean toggle(boolean swap) throws RemoteException;

    String getId() throws RemoteException;
}
