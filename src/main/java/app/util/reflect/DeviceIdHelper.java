/*
 * Loads a helper class by a decoded name through reflection and calls its Context-taking methods
 * to fetch device identifier strings. It returns null whenever a step is unavailable.
 */
package app.util.reflect;

import android.content.Context;
import android.util.Log;

import app.crypto.PairDecoder;

import java.lang.reflect.Method;

public class DeviceIdHelper {

    public static final String logTag = PairDecoder.decodePair("","");
    public static Object helperInstance = null;
    public static Class<?> helperClass = null;

    public static Method udidMethod = null;
    public static Method oaidMethod = null;
    public static Method vaidMethod = null;
    public static Method aaidMethod = null;

    static {
        // The lookups run in order, so a failure partway leaves the earlier methods set and the
        // later ones null. The error is logged and the class still loads.
        try {
            helperClass = Class.forName(PairDecoder.decodePair("",""));
            helperInstance = helperClass.newInstance();
            udidMethod = helperClass.getMethod(PairDecoder.decodePair("",""), Context.class);
            oaidMethod = helperClass.getMethod(PairDecoder.decodePair("",""), Context.class);
            vaidMethod = helperClass.getMethod(PairDecoder.decodePair("",""), Context.class);
            aaidMethod = helperClass.getMethod(PairDecoder.decodePair("",""), Context.class);
        } catch (Exception e){
            Log.e(PairDecoder.decodePair("",""),PairDecoder.decodePair("",""), e);
        }
    }


    public static String invokeForString(Context context, Method method){
        // Returns null when the helper or the method is missing, when the call returns null, or
        // when it throws. This includes a result that is not a String, since the failed cast is
        // caught.
        if (helperInstance == null || method == null){
            return null;
        }
        try {
            Object result = method.invoke(helperInstance, context);
            if (result != null){
                return (String) result;
            }
        }catch (Exception e){
            Log.e(logTag, PairDecoder.decodePair("",""), e);
        }
        return null;
    }

    /**
     * Checks only the class and the instance, not whether each method was found.
     */
    public static boolean isAvailable(){
        return helperClass != null && helperInstance != null;
    }

    public static String getOaid(Context context){
        return invokeForString(context, oaidMethod);
    }
}
