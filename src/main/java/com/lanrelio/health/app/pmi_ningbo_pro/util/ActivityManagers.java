/*
 * Keeps a process-wide stack of activities that callers register with addActivity. Any one of them
 * can be removed and finished on its own, or all can be finished together with AppExit. Every
 * method synchronizes on the single instance.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的 Activity 栈，用于整体退出。
 */
public class ActivityManagers {
    private static ActivityManagers instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagers() {
    }

    /**
     * Created lazily; synchronized so that two threads cannot create two separate stacks.
     */
    public static synchronized ActivityManagers getInstance() {
        if (instance == null) {
            instance = new ActivityManagers();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Removes the activity from the stack and finishes it if it is still running. */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove drops only the first matching entry, so an activity added twice stays
            // in once.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 结束所有的 Activity */
    public synchronized void AppExit() {
        // A copy is iterated so that changes to the stack during the loop cannot raise
        // ConcurrentModificationException.
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after finishing so that the stack holds no references to finished activities.
        activityStack.clear();
    }
}
