/*
 * Stand-in for the com.mcxiaoke.bus event bus (not served by any registry): marks a method with
 * one parameter as a receiver of events whose class is assignable to that parameter's type.
 */
package com.mcxiaoke.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
}
