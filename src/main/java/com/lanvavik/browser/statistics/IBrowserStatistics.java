/*
 * Defines the statistics binder contract and its marshalling by hand. The nested Stub decodes
 * incoming transactions into the four record calls, and Proxy encodes those calls for a remote
 * binder. Both sides must agree on DESCRIPTOR, the transaction codes and the order of parcel
 * fields. Each call writes two values after the interface token and reads back only an exception
 * status.
 */
package com.lanvavik.browser.statistics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 公共Binder接口，用于记录Browser的相关统计数据到服务中
 */
public interface IBrowserStatistics extends IInterface {
    void recordCount(int id, int count) throws RemoteException;

    void recordValue(int id, int value) throws RemoteException;

    void recordRate(int id, int value) throws RemoteException;

    void recordTag(String tag, String value) throws RemoteException;

    abstract class Stub extends Binder implements IBrowserStatistics {
        /**
         * Interface token that Proxy writes first and enforceInterface checks. Both processes must
         * use the same string, or calls are rejected with a SecurityException.
         */
        static final String DESCRIPTOR = "com.lanvavik.browser.tack.IBrowserStatistics";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and are matched in
         * onTransact.
         */
        static final int TRANSACTION_recordCount = 1;
        static final int TRANSACTION_recordValue = 2;
        static final int TRANSACTION_recordRate = 3;
        static final int TRANSACTION_recordTag = 4;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR so clients can confirm
                // the interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_recordCount:
                    // Checks the interface token before reading any argument. The two ints are
                    // then read in the order Proxy wrote them, id before count.
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int count = data.readInt();
                    recordCount(id, count);
                    // Writes a no-exception status so Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_recordValue:
                    data.enforceInterface(DESCRIPTOR);
                    // id and value reuse locals declared in earlier cases, because all cases share
                    // one switch scope.
                    id = data.readInt();
                    int value = data.readInt();
                    recordValue(id, value);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_recordRate:
                    data.enforceInterface(DESCRIPTOR);
                    id = data.readInt();
                    value = data.readInt();
                    recordRate(id, value);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_recordTag:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads tag first, then value, matching recordTag in Proxy; either may be
                    // null, since writeString accepts null.
                    String tag = data.readString();
                    String value2 = data.readString();
                    recordTag(tag, value2);
                    reply.writeNoException();
                    return true;

                default:
                    // Other codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements IBrowserStatistics {
            /**
             * Binder of the remote stub; every call is sent through it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void recordCount(int id, int count) throws RemoteException {
                // Parcels come from a shared pool and must be recycled exactly once. Recycling
                // happens in finally so a failed transact does not leak them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(count);
                    // Flag 0 makes the call synchronous: transact blocks until the remote
                    // onTransact has filled reply.
                    remote.transact(TRANSACTION_recordCount, data, reply, 0);
                    // Rethrows any exception the remote side wrote into reply; after
                    // writeNoException it returns quietly.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void recordValue(int id, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(value);
                    remote.transact(TRANSACTION_recordValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void recordRate(int id, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(value);
                    remote.transact(TRANSACTION_recordRate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void recordTag(String tag, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeString(value);
                    remote.transact(TRANSACTION_recordTag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
