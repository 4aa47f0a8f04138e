/*
 * Keeps a process-wide stack of activities, reached through a lazily created singleton.
 * addActivity first drops entries that are already finishing, and removeActivity takes one out.
 * getForwardActivity reads from the top, and the two finish methods end activities and remove them
 * from the stack.
 */
package com.milavo.nsyb.app;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用内 Activity 栈管理
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    /**
     * synchronized so that two first calls cannot create two instances.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /** 入栈 */
    public void addActivity(Activity activity) {
        removeFinishedActivities();
        activityStack.add(activity);
    }

    /** 出栈（销毁时，含转屏重建） */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 栈顶（最近加入）的 Activity */
    public Activity getForwardActivity() {
        // Scans from the top down to index 1 and returns the first activity that is not finishing.
        // If all of those are finishing, it falls back to the bottom one whether or not it is
        // finishing, and an empty stack makes firstElement throw NoSuchElementException.
        for (int i = activityStack.size() - 1; i > 0; i--) {
            if (!activityStack.get(i).isFinishing()) {
                return activityStack.get(i);
            }
        }
        return activityStack.firstElement();
    }

    private void removeFinishedActivities() {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                // Iterator.remove deletes during the walk without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /** 结束并移除指定类的所有 Activity */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /** 结束并移除所有 Activity */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // clear runs only after the loop, so the stack is not changed while it is being iterated.
        activityStack.clear();
    }
}
