package com.networkbench.agent.impl.background;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.networkbench.agent.impl.data.action.ActionTracker;
import com.networkbench.agent.impl.data.action.PageContext;
import com.networkbench.agent.impl.data.page.BasePageData;
import com.networkbench.agent.impl.data.page.PageCacheManager;
import com.networkbench.agent.impl.data.page.PageLoadData;
import com.networkbench.agent.impl.data.type.PageTrace;
import com.networkbench.agent.impl.data.type.SlowStartState;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonUtils;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.interaction.gesture.GestureListener;
import com.networkbench.agent.impl.interaction.gesture.GestureTracker;
import com.networkbench.agent.impl.view.capture.WindowViewCollector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: the app is in the foreground while one of them is started, in the background
 * once the last one stops; the listeners are told each change. Each activity created or resumed is the page on
 * screen, and its window's touches are followed.
 */
public final class NBSApplicationStateMonitor implements Application.ActivityLifecycleCallbacks {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();
    private final List<ApplicationStateListener> listeners = new CopyOnWriteArrayList<ApplicationStateListener>();
    private final GestureTracker gestures = new GestureTracker();
    private int started;

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts following the activities of the app. */
    public void register(Context context) {
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public void addApplicationStateListener(ApplicationStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            ApplicationStateEvent event = new ApplicationStateEvent(true);
            for (ApplicationStateListener listener : listeners) {
                listener.applicationForegrounded(event);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            ApplicationStateEvent event = new ApplicationStateEvent(false);
            for (ApplicationStateListener listener : listeners) {
                listener.applicationBackgrounded(event);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        recordPage(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordPage(activity);
    }

    /**
     * Records the page on screen: its name for what is recorded while it shows, and a load of it for the page cache
     * (a new page once another activity shows; the loads of one page merge). The window's touches go to the gesture
     * recorder.
     */
    private void recordPage(Activity activity) {
        String name = activity.getClass().getName();
        Harvest.currentActivityOrFragmentName = name;
        if (PageLoadData.currentPage == null || !name.equals(PageLoadData.currentPage.getPath())) {
            PageLoadData.currentPage = PageContext.current = new BasePageData(String.valueOf(activity.getTitle()), "", name, -1);
        }
        PageTrace trace = new PageTrace(new NBSTraceUnit());
        trace.setEntryTimestamp(trace.getStartTime());
        PageCacheManager.addPage(new PageLoadData(1, name, trace), PageLoadData.currentPage.getUuid());
        watchTouches(activity.getWindow());
    }

    /** Hands the window's touches to the gesture recorder; a tap on a clickable view is recorded as its click. */
    private void watchTouches(final Window window) {
        final Window.Callback callback = window.getCallback();
        if (callback == null || Proxy.isProxyClass(callback.getClass())) {
            return;
        }
        final GestureDetector detector = new GestureDetector(window.getContext(), new GestureListener(gestures) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View target = viewAt(window.getDecorView(), e.getRawX(), e.getRawY());
                if (target != null) {
                    ActionTracker.recordViewAction(SlowStartState.ListenerActionType.onClick, target, true);
                }
                return super.onSingleTapUp(e);
            }
        });
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("dispatchTouchEvent")) {
                            detector.onTouchEvent((MotionEvent) args[0]);
                        }
                        try {
                            return method.invoke(callback, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
    }

    /** The clickable view at a point of the screen: the last leaf view drawn there, or its nearest clickable parent. */
    private static View viewAt(View root, float x, float y) {
        View hit = null;
        int[] at = new int[2];
        for (View view : new WindowViewCollector(Collections.singletonList(root), null).getAllViews()) {
            view.getLocationOnScreen(at);
            if (view.isShown() && x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight()) {
                hit = view;
            }
        }
        return FloatButtonUtils.findTargetView(hit);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
