/*
 * An abstract receiver for server responses, with two onServerResponse overloads left to
 * subclasses, plus a name-to-Handler registry that callers use to route callbacks to Android
 * Handlers. The registry map and the instance field are static, so every subclass and caller
 * shares one copy.
 */
package injury.more.plot.my;

import android.os.Handler;

import java.util.HashMap;

import app.crypto.PairDecoder;

public abstract class RelationBetween {

    public static RelationBetween instance = null;
    public static HashMap<String, Handler> jniCallbackHandlerList = new HashMap<>();

    public abstract void onServerResponse(int serviceType, int cmd, int status, int attachment,
                                          String errorMsg);

    public abstract void onServerResponse(int serviceType, int cmd, Object promise, int status,
                                          int attachment);

    /**
     * Ignores a null name or handler. A repeated name replaces the earlier handler. The name is
     * printed to standard output before it is stored.
     */
    public void addJniCallBackHandler(String handlerName,Handler handler){
        if(handlerName != null && handler != null){
            System.out.println(PairDecoder.decodePair("", "") + handlerName);
            jniCallbackHandlerList.put(handlerName, handler);
        }
    }

    /**
     * Returns null when no handler is registered under the name.
     */
    public Handler getHandler(String handlerName){
        Handler handler = null;
        if(jniCallbackHandlerList.containsKey(handlerName)){
            handler = jniCallbackHandlerList.get(handlerName);
        }
        return handler;
    }

    /**
     * Removing a name that is not registered changes nothing, but the name is still printed.
     */
    public void removeJniCallBackHandler(String handlerName) {
        System.out.println(PairDecoder.decodePair("", "") + handlerName);
        jniCallbackHandlerList.remove(handlerName);
    }
}
