/*
 * Defines a Binder IPC interface with one call, process, which takes an optional Bundle and
 * returns an int. Stub is the service side: onTransact unpacks the request and calls process.
 * Proxy is the client side, returned by asInterface when the binder is not local; it packs the
 * Bundle, transacts, and reads back either the result or a remote exception. DefaultImpl returns
 * 0, and a process-wide fallback can be registered for when a transaction is not handled.
 */
package receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements ReceiverService {

        /**
         * Both sides must use this same descriptor, because it is written as the interface token
         * and checked by enforceInterface.
         */
        private static final String DESCRIPTOR = "com.facebook.ppml.receiver.IReceiverService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ReceiverService interface, generating a proxy if needed.
         */
        public static ReceiverService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder in the same process returns the local object directly, with no Parcel round
            // trip; only remote binders get a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ReceiverService))) {
                return ((ReceiverService) iin);
            }
            return new ReceiverService.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(
                int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_process: {
                    data.enforceInterface(descriptor);
                    Bundle _arg0;
                    // A leading int marks whether a Bundle is present: 0 means null, and any other
                    // value means a Bundle follows, matching the 1 or 0 that Proxy.process writes.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _result = this.process(_arg0);
                    // Written before the result so that the proxy's readException finds no
                    // exception and then reads the int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ReceiverService {
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            private IBinder mRemote;

            @Override public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override public int process(Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the other side does not handle the call code; in
                    // that case a registered default implementation answers locally instead.
                    boolean _status =
                            mRemote.transact(Stub.TRANSACTION_process, _data, _reply, 0);
                    if (!_status && ReceiverService.Stub.getDefaultImpl() != null) {
                        return ReceiverService.Stub.getDefaultImpl().process(extras);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels are recycled in finally, which also covers the early
                    // default-implementation return and any exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static ReceiverService sDefaultImpl;
        }

        static final int TRANSACTION_process = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static boolean setDefaultImpl(ReceiverService impl) {
            // Only the first non-null implementation is stored; later calls return false and leave
            // it unchanged.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ReceiverService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    int process(Bundle extras) throws RemoteException;

    class DefaultImpl implements ReceiverService {
        @Override public int process(Bundle extras) throws RemoteException {
            return 0;
        }

        @Override public android.os.IBinder asBinder() {
            return null;
        }
    }
}
