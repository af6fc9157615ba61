/*
 * Watches main Looper dispatch through a Printer set with setMessageLogging, turning its begin and
 * end lines into start and stop calls on registered StateListeners. The singleton constructor
 * installs the printer and adds itself as an idle handler, so queueIdle can reinstall the printer
 * after something replaces it. register also starts a StackTraceSampler on the main thread, and
 * queryRecords returns that sampler's samples for a time range.
 */
package com.networkbench.agent.impl.anr;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Printer;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.sampling.stack.MonitorRecord;
import com.networkbench.agent.impl.sampling.stack.StackTraceSampler;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.ReflectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MainLooperMonitor implements MessageQueue.IdleHandler {

    private static final MainLooperMonitor instance = new MainLooperMonitor();

    private static final AgentLogger log = LoggerFactory.getLogger();
    private static Printer messagePrinter;

    private static StackTraceSampler monitor = null;
    private static final Set< StateListener > listeners = Collections.newSetFromMap(new ConcurrentHashMap<StateListener, Boolean>());

    private MainLooperMonitor() {
        installPrinter();
        // Looper.getQueue exists only from API 23, so older releases read the queue from a Looper
        // field by reflection; if that fails, the printer is never reinstalled on idle.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(this);
        } else {
            try {
                MessageQueue messageQueue = (MessageQueue) ReflectUtil.getFieldValue(Looper.getMainLooper(), PairDecoder.decodePair("", ""));
                messageQueue.addIdleHandler(this);
            } catch (Exception e) {
                log.error(PairDecoder.decodePair("", "") + e.getMessage());
            }
        }
    }

    public static AgentLogger getLog() {
        return log;
    }

    private static void installPrinter() {
        try {
            Printer origin = (Printer) ReflectUtil.getFieldValue(Looper.getMainLooper(), PairDecoder.decodePair("", ""));
            // Returning early while the looper still holds this wrapper keeps idle callbacks cheap
            // and avoids wrapping the wrapper in a new one.
            if (origin == messagePrinter && messagePrinter != null) {
                return;
            }
            if (null != messagePrinter) {
                log.error(PairDecoder.decodePair("", ""));
            }
            messagePrinter = new Printer() {
                public boolean flag = false;
                public boolean dispatchMsg = false;

                @Override
                public void println(String x) {
                    try {

                        // On a stack frame match the line is neither forwarded to the previous
                        // printer nor dispatched.
                        if (origin != null && isStackFrameMatch(3)) {
                            getLog().info(PairDecoder.decodePair("", ""));
                            return;
                        }

                        if (origin != null) {
                            origin.println(x);
                        }
                        // The first line seen fixes the mode for the life of this wrapper: only if
                        // it starts with '>' or '<', as Looper dispatch logs do, are later lines
                        // turned into events.
                        if (!flag) {
                            dispatchMsg = (x.charAt(0) == '>' || x.charAt(0) == '<');
                            flag = true;
                            if (!dispatchMsg) {
                                getLog().error(PairDecoder.decodePair("", "") + x);
                            }
                        }
                        if (dispatchMsg) {
                            // A '>' line starts listeners as a message begins and a '<' line stops
                            // them when it ends; an empty line throws on charAt and is swallowed
                            // below.
                            dispatchVisibility(x.charAt(0) == '>');
                        }
                    } catch (Throwable ignored) {
                    }
                }
            };
            Looper.getMainLooper().setMessageLogging(messagePrinter);
        } catch (Throwable e) {
        }
    }

    public static boolean isStackFrameMatch(int index) {

        try {
            // Index 0 of this trace is this method itself, so index 3 is three calls above it.
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();


            if(stackTraceElements != null && stackTraceElements.length > index){
                if(stackTraceElements[index].getClassName().contains(PairDecoder.decodePair("", "")) &&
                        stackTraceElements[index].getMethodName().equals(PairDecoder.decodePair("", ""))){
                    log.info(PairDecoder.decodePair("", "") + stackTraceElements[index]);
                    return true;
                }
            }

        } catch (Throwable ignored) {
        }
        return false;
    }

    public static void unregister(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            // Removing any listener clears the shared sampler's samples, which also empties the
            // records that remain available to other listeners.
            if (monitor != null) {
                monitor.clear();
            }
        }
    }

    /**
     * Inactive listeners are never started but are still stopped at a message end if running, so a
     * listener deactivated during a dispatch is not left running.
     */
    public static void dispatchVisibility(boolean visibility) {
        for (StateListener listener : listeners) {
            if (listener.isActive()) {//启用的时候才去调用开始采集线程
                if (visibility) {
                    if (!listener.started) {
                        listener.start();
                    }
                } else if (listener.started) {
                    listener.stop();
                }
            } else if (!visibility && listener.started) {
                listener.stop();
            }
        }
    }

    public static void register(StateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

            try {
                // Each call replaces the sampler with a new one on the main thread at the
                // configured interval; if construction throws, queryRecords returns empty lists.
                monitor = new StackTraceSampler(AgentConfig2.getInstance().getStackSampleIntervalMs(), Looper.getMainLooper().getThread());
            } catch (Exception ex) {
                monitor = null;
            }

            if (monitor != null) {
                monitor.start();
            }

        }
    }

    public static List< MonitorRecord > queryRecords(long startNs, long endNs) {

        if (monitor != null) {
            return monitor.getSamples(startNs, endNs);
        }

        return new ArrayList<>();
    }

    public abstract static class StateListener {
        public boolean started = false;

        /**
         * Defaults to inactive, so a subclass must override this for dispatch ever to start it.
         */
        public boolean isActive() {
            return false;
        }


        public void start() {
            started = true;
        }

        public void stop() {
            started = false;
        }
    }

    @Override
    public boolean queueIdle() {
        installPrinter();
        return true;
    }
}
