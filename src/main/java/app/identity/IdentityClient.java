/*
 * Binds to a remote service from a worker thread and asks it for a value by key, sending this
 * app's package name and a hex digest of its first signing certificate. getToken binds on demand,
 * waits up to three seconds on the shared lock for the connection callback, and returns an empty
 * string if no service is available or the call fails. queryRemote caches the package name and
 * signature hash in fields on first use. isAppInstalled separately checks through the package
 * manager for a package whose version code is at least 1.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import app.crypto.PairDecoder;
import app.identity.aidl.RemoteStringService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Client of a remote service that returns values for this app's package and signature.
 */
public class IdentityClient {

    /**
     * Holder-class singleton: INSTANCE is created when Holder is first accessed, and class
     * initialization guarantees a single instance.
     */
    public static class Holder {
        public static final IdentityClient INSTANCE = new IdentityClient();
    }

    private IdentityClient() {}

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; getToken treats null as not
     * bound.
     */
    public RemoteStringService service = null;

    public String packageName = null;

    public String  signatureHash = null;

    /**
     * Monitor for the connect handshake: getToken waits on it and onServiceConnected notifies it.
     */
    public final Object lock = new Object();

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped before the notify, so a thread woken by it finds a usable
            // service.
            IdentityClient.this.service = RemoteStringService.Stub.asInterface(service);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IdentityClient.this.service = null;
        }
    };

    /**
     * Get token
     * @param context caller context
     * @param key     key of the value to query
     * @return value
     */
    synchronized public String getToken(Context context, String key) {
        // Precondition: callers must be off the main thread, or this throws IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Waiting for the service connection must not block the main thread.
            throw new IllegalStateException(PairDecoder.decodePair("", ""));
        }
        if (null == service) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            intent.setComponent(componentName);
            intent.setAction(PairDecoder.decodePair("", ""));
            // If bindService returns false, no wait happens and the null check below returns an
            // empty string.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                synchronized (lock) {
                    try {
                        // Waits at most 3000 ms; an earlier notify ends the wait, and an interrupt
                        // is printed and then falls through to the null check.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Bind failure, timeout and disconnect all end here, so callers get an empty string, never
        // null.
        if (service == null) { //still null
            return "";
        }

        try {
            return this.queryRemote(context, key);
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Check app installed
     * @param context caller context
     * @return true for installed, otherwise false.
     */
    public boolean isAppInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = PairDecoder.decodePair("", "");
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // From API 28 the long version code is read, before that the int field; both branches
            // require at least 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
            } else {
                return packageInfo != null && packageInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws NameNotFoundException.
        return false;

    }

    public final String queryRemote(Context context, String key) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }

        if (TextUtils.isEmpty(this.signatureHash)) {
            // querySignature can return null, so an empty hash is computed again on the next call.
            this.signatureHash = this.querySignature(context, this.packageName);
        }

        String result = this.service.queryValue(this.packageName, this.signatureHash, key);
        // A null or empty reply from the service is normalized to an empty string.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return result;
    }

    private String querySignature(Context context, String packageName) {
        String signatureHash = null;
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first signature is hashed; a failed lookup or no signatures leaves the result
        // null.
        if (signatures != null && signatures.length > 0) {
            Signature signature = signatures[0];
            String strDigest = PairDecoder.decodePair("", "");
            byte[] data = signature.toByteArray();
            MessageDigest algorithm;
            try {
                // An unknown algorithm name throws NoSuchAlgorithmException, which is caught, and
                // the result stays null.
                algorithm = MessageDigest.getInstance(strDigest);
                if (null != algorithm) {
                    byte[] digest = algorithm.digest(data);
                    StringBuilder sb = new StringBuilder();
                    for (byte db : digest) {
                        // Each byte becomes two lowercase hex digits: 0x0A gives 0x10A, then
                        // "10a", then "0a"; byte -1 gives 0x1FF, then "ff".
                        sb.append(Integer.toHexString((db & 0xFF) | 0x100).substring(1, 3));
                    }
                    signatureHash = sb.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return signatureHash;
    }



}
