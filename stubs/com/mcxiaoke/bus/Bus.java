/*
 * Stand-in for the com.mcxiaoke.bus event bus (not served by any registry): a process-wide bus.
 * register(obj) joins an object, unregister(obj) leaves; post(event) calls, on every registered
 * object, each @BusReceiver method (declared in its class or a superclass) whose single parameter
 * type is assignable from the event's class. An object registered twice is held once.
 * Delivery happens on the main thread: a post from the main thread is delivered at once, before
 * post returns; a post from another thread is handed to the main looper.
 */
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bus {

    private static final Bus DEFAULT = new Bus();

    /** Registered objects in registration order. */
    private final List<Object> receivers = new ArrayList<Object>();

    private Handler mainHandler;

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void register(Object target) {
        synchronized (receivers) {
            if (!isRegistered(target)) {
                receivers.add(target);
            }
        }
    }

    public void unregister(Object target) {
        synchronized (receivers) {
            for (int i = 0; i < receivers.size(); i++) {
                if (receivers.get(i) == target) {
                    receivers.remove(i);
                    return;
                }
            }
        }
    }

    private boolean isRegistered(Object target) {
        synchronized (receivers) {
            for (Object o : receivers) {
                if (o == target) {
                    return true;
                }
            }
            return false;
        }
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (receivers) {
            // A receiver may register or unregister while handling the event.
            targets = new ArrayList<Object>(receivers);
        }
        for (Object target : targets) {
            if (!isRegistered(target)) {
                continue;
            }
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(BusReceiver.class)) {
                        continue;
                    }
                    Class<?>[] params = m.getParameterTypes();
                    if (params.length != 1 || !params[0].isAssignableFrom(event.getClass())) {
                        continue;
                    }
                    if (overriddenBelow(target.getClass(), c, m)) {
                        continue;
                    }
                    invoke(target, m, event);
                }
            }
        }
    }

    /** True if a subclass between the target's class and declaring re-declares the method. */
    private static boolean overriddenBelow(Class<?> top, Class<?> declaring, Method m) {
        for (Class<?> c = top; c != declaring; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(m.getName(), m.getParameterTypes());
                return true;
            } catch (NoSuchMethodException ignored) {
                // not re-declared here
            }
        }
        return false;
    }

    private static void invoke(Object target, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
