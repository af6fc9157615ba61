/*
 * Declares a Java bridge to native code. Loading the class runs a static block that loads two
 * native libraries. Every method except the accessor is a native declaration whose body lives in
 * those libraries. Callers reach the bridge through one shared object that instance() creates
 * lazily, and because the libraries load in the static initializer, they are present before any
 * native method here can be called.
 */
package incorporate.kaboodle;

import android.content.res.AssetManager;

import injury.more.plot.my.RelationBetween;

import java.util.ArrayList;

import app.crypto.PairDecoder;

public class ClimateIslamic {


    /**
     * The shared object. It stays null until instance() first runs, unless something assigns it
     * directly, since the field is public and mutable.
     */
    public static ClimateIslamic instance;


    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static ClimateIslamic instance() {
        if (instance == null) {
            instance = new ClimateIslamic();
        }
        return instance;
    }

    static {
        // Runs once, when the class is initialized. The library name is computed at run time by
        // PairDecoder.decodePair. If a library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize, so none of its native methods
        // become usable.
        System.loadLibrary(PairDecoder.decodePair("", ""));
        // The second library is loaded only after the first call returns, in this fixed order.
        System.loadLibrary(PairDecoder.decodePair("", ""));
    }


    /**
     * The JVM binds each native method to a matching function in one of the loaded libraries on
     * its first call. If no matching symbol exists, that call throws UnsatisfiedLinkError rather
     * than failing at load time.
     */
    public native void OO0Oo(int a, int b, int c, int d, int e, int f, int g);

    public native String oOO00oo0(String str);

    public native int o0O0OO00(int a, int b, int c, int d, int e);

    public native String oO0OoOOo(int limit, int offset);

    public native int ooOOOoOO(String language);

    public native void oO0OoO0o(int lineId, int range, long time, int page, int count);

    public native void OOoOO0(int scale);

    /**
     * The list is a raw ArrayList, so the compiler checks nothing about its elements, and native
     * code receives it as a plain Java object reference.
     */
    public native int oO0Oo000(int page, int size, int bottom, int top, int offset, ArrayList mranges);
    public native void oO0OO0O0(int id);

    public native int oO0Oo0oO(int wday, Object object);

    public native void oO00OOOO(int size);

    public native void ooOOOOo0(String dir, String model, AssetManager asset, String dest);

    public native int OOOO0o();

    public native int O0OO0O0(int id);

    public native int O0OO0o(int id);

    /**
     * The pixel buffer is typed as Object, so any array or buffer type compiles here, and the
     * native side alone decides what it accepts.
     */
    public native int OO0OO0(int width, int height, int channel, Object pixels);

    public native void OO0OO0O(Object data, int size);

    public native void oooOoo();

    public native int O0O0Oo(String driver, int type);

    public native String o0O0O0O0(String address, int iconSize);

    public native void O0OOo0(String id, String name);

    public native void OOOOO0O(boolean enabled);

    public native String O0OO0();

    public native String O0OO00();

    public native void o0OoO00o(int id, String name, int format);

    /**
     * Generic types are erased at run time, so native code sees an ordinary ArrayList whose
     * elements are boxed Integer objects, not ints.
     */
    public native void o0OoO00(int id, String name, ArrayList<Integer> value);

    public native void oO0O0Ooo(int a, int b, int c, int d, int e, int f, int g, int h, int i);

    public native void oO0O00OO(String name, Object data, int size);

    public native String oOo00000(int offset);

    public native String OOO000O(int offset);

    public native void OOOO0O0(int id);

    public native void oOOO00OO(int id, boolean enabled);

    public native void O0o0o(int in_w, int in_h, int out_w);

    public native String ooOo00o(int id);

    public native void oO0O0o00(Object obj);

    public native void OO0O0(int code);

    public native String o0oO0Oo0();

    public native void oO00O00O(boolean translucent, String color, String mode);

    public native void ooOOO0OO(boolean enabled);


    public native void OO0O00();


    public native String oOo00O0o(int id);

    public native void ooOOoOO(RelationBetween callBack);

    public native void ooooOO0O(int[] params);

    public native boolean o0OO0O00(String str);

    public native int o0OO00O0(int a);

    public native int o0Oo00O(int code);

    public native boolean o0OOO000(int id, String name, int type);

    public native String getHostIP();

    public native String oOOO0000(String text);

    public native boolean o0oO0O0O(String text);

    public native void oo0o0O0O(String text);

    public native int oOO0o00O();

    public native void oOOO0Oo0(int a);

    public native int O0O0O0(String a);

    public native int O0o0oo0(int port, int cctv_id);

    public native void OoOOO00(int id);

    public native void OO00O00(int a, int b);

    public native int oOo0oo0o(int value);

    public native int OO00O0O(int mtu, String name);

    public native String oOO0OO00();

    public native void OO0O00O(String name, Object data, int size);

    public native void OOOOOO0(int a, int b);

    public native int Oo0OOO(int a, int b, ArrayList list);

    public native void Oooo0Oo(String text);

    public native int o0O00OOo(String text);

    public native int o0O0OO0o(int a, int b, int c, int d, String text, int e);

    public native void oO0O0000();

}
