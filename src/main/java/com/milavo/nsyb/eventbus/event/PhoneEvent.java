/*
 * Holds no values; only its type can matter to whoever receives it.
 */
package com.milavo.nsyb.eventbus.event;

public class PhoneEvent
{
}
