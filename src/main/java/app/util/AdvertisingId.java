/*
 * Reads the device advertising identifier by binding to a system service and talking to it with
 * raw Binder transactions. getGoogleAdId refuses to run on the main thread, checks that a package
 * is installed, binds with an intent, then blocks until AdServiceConnection hands over the
 * IBinder. AdIdBinder wraps that binder and marshals each call into a Parcel with an interface
 * token and a transaction code. The service is unbound in a finally block whether or not the read
 * succeeds.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringCipher;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingId {

    /**
     * Bridges the asynchronous bind callback to a blocking caller through a queue of capacity one,
     * and getBinder may be used only once per connection.
     */
    private final static class AdServiceConnection implements ServiceConnection {
        boolean retrieved = false;
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the queue already holds a binder, and an interrupt here drops
                // the binder without storing it.
                this.queue.put(service);
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * A second call throws IllegalStateException, and take blocks the calling thread until
         * onServiceConnected supplies a binder.
         */
        IBinder getBinder() throws InterruptedException {
            if (this.retrieved)
                throw new IllegalStateException();
            this.retrieved = true;
            return this.queue.take();
        }
    }

    private final static class AdIdBinder implements IInterface {
        private IBinder binder;

        AdIdBinder(IBinder binder) {
            this.binder = binder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Sends transaction code 1 and reads a string back, while readException rethrows any error
         * the remote side wrote before the payload is read.
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(StringCipher.decrypt(new byte[]{}, ""));
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * Sends the flag as int 1 or 0 with transaction code 2, reads back an int and treats any
         * nonzero reply as true.
         */
        public boolean setLimitAdTracking(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringCipher.decrypt(new byte[]{
                        91, 9, 92, 75, 82, 87, 87, 1, 93, 0,
                        27, 89, 86, 2, 67, 10, 92, 92, 22, 1,
                        92, 22, 27, 89, 92, 21, 31, 12, 81, 93,
                        86, 18, 88, 3, 92, 93, 74, 72, 88, 11,
                        65, 93, 74, 8, 80, 9, 27, 113, 121, 2,
                        71, 0, 71, 76, 81, 21, 88, 11, 82, 113,
                        92, 53, 84, 23, 67, 81, 91, 3}, ""));
                data.writeInt(flag ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                int limitAdTracking = reply.readInt();
                return limitAdTracking != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    public static String getGoogleAdId(Context context) throws Exception {
        // Bind callbacks are delivered on the main thread, so blocking there in getBinder would
        // never complete; the method returns early instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return StringCipher.decrypt(new byte[]{}, "");
        }

        // Throws PackageManager.NameNotFoundException when the package is absent, which leaves the
        // method through its throws clause before any bind is tried.
        context.getPackageManager().getPackageInfo(StringCipher.decrypt(new byte[]{}, ""), 0);

        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent(StringCipher.decrypt(new byte[]{}, ""));
        intent.setPackage(StringCipher.decrypt(new byte[]{}, ""));
        // When bindService returns false no connection exists, so nothing is unbound and the empty
        // string below is returned.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                AdIdBinder binder = new AdIdBinder(connection.getBinder());
                return binder.getId();
            } finally {
                // Unbinding in finally runs whether getId returns or throws.
                context.unbindService(connection);
            }
        }

        return "";
    }
}
