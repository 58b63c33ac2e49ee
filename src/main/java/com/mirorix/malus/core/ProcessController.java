/*
 * Defines the calls a client makes on the tunnel service and carries them across Binder by hand.
 * On the client side, Proxy.call writes the interface token and at most one argument, transacts
 * FIRST_CALL_TRANSACTION plus the call index, and reads a long back. On the service side,
 * ServiceStub.onTransact checks the token, dispatches on the same index, and always replies with a
 * no-exception marker and a long. Both sides must keep indices 0 to 6 in the same order.
 */
package com.mirorix.malus.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The tunnel service's binder interface, AIDL style: TunnelBinder implements it in the service and
 * clients reach it through ServiceStub.asInterface, in the same process or over a Proxy.
 */
public interface ProcessController extends IInterface {
    void prepareVpn() throws RemoteException;

    int getState() throws RemoteException;

    long getStartTime() throws RemoteException;

    void stopProxy(boolean closeApp) throws RemoteException;

    void registerCallback(StateCallback callback) throws RemoteException;

    void unregisterCallback(StateCallback callback) throws RemoteException;

    void reloadConfig() throws RemoteException;

    abstract class ServiceStub extends Binder implements ProcessController {
        /**
         * Both ends must use the same token, because enforceInterface rejects a parcel whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.mirorix.malus.core.ProcessController";

        public ServiceStub() {
            // Registers this object so queryLocalInterface returns it to callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ProcessController asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned, so calls skip parceling; otherwise
            // a Proxy wraps the binder.
            return local instanceof ProcessController ? (ProcessController) local : new Proxy(binder);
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
            // Only seven codes are handled, FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION
            // + 6, and any other code goes to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 6) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            long result = 0;
            // After the range check, index 6 is the only value left, so default means
            // reloadConfig.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: prepareVpn(); break;
                case 1: result = getState(); break;
                case 2: result = getStartTime(); break;
                // The boolean travels as an int, and any non-zero value reads as true.
                case 3: stopProxy(data.readInt() != 0); break;
                case 4: registerCallback(StateCallback.Stub.asInterface(data.readStrongBinder())); break;
                case 5: unregisterCallback(StateCallback.Stub.asInterface(data.readStrongBinder())); break;
                default: reloadConfig();
            }
            reply.writeNoException();
            // Void calls write 0 as well, so every reply has the same layout: the no-exception
            // marker, then a long.
            reply.writeLong(result);
            return true;
        }

        private static class Proxy implements ProcessController {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends call number index with its one argument, if any, and returns the result. */
            private long call(int index, Object arg) throws RemoteException {
                // Both parcels come from a pool and go back to it in finally, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg instanceof Boolean) data.writeInt((Boolean) arg ? 1 : 0);
                    if (arg instanceof StateCallback) data.writeStrongBinder(((StateCallback) arg).asBinder());
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // Rethrows here any exception that the service side wrote into the reply.
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prepareVpn() throws RemoteException {
                call(0, null);
            }

            @Override
            public int getState() throws RemoteException {
                // The stub widened getState's int to a long, and this narrowing cast restores it.
                return (int) call(1, null);
            }

            @Override
            public long getStartTime() throws RemoteException {
                return call(2, null);
            }

            @Override
            public void stopProxy(boolean closeApp) throws RemoteException {
                call(3, closeApp);
            }

            @Override
            public void registerCallback(StateCallback callback) throws RemoteException {
                call(4, callback);
            }

            @Override
            public void unregisterCallback(StateCallback callback) throws RemoteException {
                call(5, callback);
            }

            @Override
            public void reloadConfig() throws RemoteException {
                call(6, null);
            }
        }
    }
}
