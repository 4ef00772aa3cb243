/*
 * Stand-in for the FIDO UAF client AIDL interface IUAFOperation, which no registry serves:
 * the Binder interface with Stub and Proxy as the AIDL tool makes them from
 * "void process(in Intent uafRequest, IUAFResponseListener uafResponseListener)".
 */
package org.fidoalliance.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUAFOperation extends IInterface {

    void process(Intent uafRequest, IUAFResponseListener uafResponseListener) throws RemoteException;

    abstract class Stub extends Binder implements IUAFOperation {
        private static final String DESCRIPTOR = "org.fidoalliance.aidl.IUAFOperation";
        static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUAFOperation asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUAFOperation) {
                return (IUAFOperation) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_process:
                    data.enforceInterface(DESCRIPTOR);
                    Intent request = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    IUAFResponseListener listener = IUAFResponseListener.Stub.asInterface(data.readStrongBinder());
                    process(request, listener);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUAFOperation {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void process(Intent uafRequest, IUAFResponseListener uafResponseListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (uafRequest != null) {
                        data.writeInt(1);
                        uafRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(uafResponseListener != null ? uafResponseListener.asBinder() : null);
                    remote.transact(TRANSACTION_process, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
