/*
 * Carries one state number from the tunnel service back to a registered client over Binder. Stub
 * receives it in onTransact under FIRST_CALL_TRANSACTION, and Proxy sends it. A client's Stub is
 * passed to ProcessController.registerCallback, and asInterface turns it into a Proxy on the
 * service side.
 */
package com.mirorix.malus.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The state callback a client registers with ProcessController, AIDL style (one-way): the state is
 * a ProxyAgent.ProxyState ordinal.
 */
public interface StateCallback extends IInterface {
    void onStateChanged(int state) throws RemoteException;

    abstract class Stub extends Binder implements StateCallback {
        private static final String DESCRIPTOR = "com.mirorix.malus.core.StateCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static StateCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A callback in the same process is called directly rather than through a Proxy.
            return local instanceof StateCallback ? (StateCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // There is only one method, so the single code FIRST_CALL_TRANSACTION is the only one
            // accepted.
            if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            // No reply is written, which matches the one-way send.
            onStateChanged(data.readInt());
            return true;
        }

        private static class Proxy implements StateCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // FLAG_ONEWAY returns at once without waiting for the client, so no reply
                    // parcel is needed and a slow client cannot hold up the sender.
                    remote.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
