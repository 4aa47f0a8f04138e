/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate (dropped from the
 * SDK 35 host): Fresco 0.12 is compiled against this interface and needs it at run time.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
