/*
 * Process-wide stack of live activities, created lazily by getSingleton and fed by push and pop
 * calls from the activities. The top is the most recently pushed, and bulk finishing walks a copy
 * so removal does not disturb the loop.
 */
package com.libs.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已打开页面的栈
 */
public class AppActivities {

    public static AppActivities singleton;

    public final Stack<Activity> activityStack = new Stack<>();

    public static AppActivities getSingleton() {
        if (singleton == null) {
            singleton = new AppActivities();
        }
        return singleton;
    }

    public void pushActivity(Activity activity) {
        // Removing first keeps each activity in the stack once and moves a re-pushed one to the
        // top.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        // An activity not in the stack is ignored.
        activityStack.remove(activity);
    }

    /**
     * 栈顶的页面, 没有时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public Activity getActivity(Class<?> cls) {
        // Iterates from the bottom, so the oldest exact-class match is returned; subclasses do not
        // match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭类名不是 simpleName 的所有页面; simpleName 为null时全部关闭
     */
    public void popAllActivityExceptOne(String simpleName) {
        // Iterating a copy avoids ConcurrentModificationException while entries are removed.
        // Matching is by simple name, so same-named classes from different packages are all kept.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (simpleName == null || !simpleName.equals(activity.getClass().getSimpleName())) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        popAllActivityExceptOne(null);
    }

    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        for (Activity activity : activityStack) {
            // Names run bottom to top; an empty stack gives an empty string.
            names.append(activity.getClass().getSimpleName()).append(' ');
        }
        return names.toString().trim();
    }
}
