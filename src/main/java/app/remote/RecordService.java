/*
 * Binder interface with two remote calls, one returning a token string and one returning an active
 * flag. Stub.asInterface returns the in-process implementation when the binder has one registered
 * for DESCRIPTOR. Otherwise it wraps the binder in Proxy, which writes each call into a Parcel and
 * sends it with its own transaction code.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.PairDecoder;

public interface RecordService extends IInterface{

  String getToken() throws RemoteException;
  boolean isActive() throws RemoteException;


  abstract class Stub extends Binder implements RecordService {
    public static final String DESCRIPTOR = PairDecoder.decodePair("", "");

    public static RecordService asInterface(android.os.IBinder service){
        // A null binder yields null rather than a Proxy.
        if(service == null){
            return null;
        }
        IInterface iin =service.queryLocalInterface(DESCRIPTOR);
        if(iin!=null&&iin instanceof RecordService){
            return (RecordService) iin;
        }
        return new Proxy(service);
    }

    public static  class Proxy implements RecordService{

        public IBinder remote;
        public Proxy(IBinder remote){
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getToken()throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(PairDecoder.decodePair("", ""));
                // Flag 0 makes this a blocking call that waits for the reply; readException then
                // rethrows any exception the remote side reported, before the result is read.
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                return _reply.readString();
            } finally {
                // Both parcels return to the pool even when transact or readException throws.
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public boolean isActive() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(PairDecoder.decodePair("", ""));
                remote.transact(3, _data, _reply, 0);
                _reply.readException();
                // The boolean travels as an int, and any nonzero value counts as true.
                return 0 != _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }
    }
  }
}
