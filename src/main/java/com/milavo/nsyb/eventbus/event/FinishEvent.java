/*
 * No data travels with it; the class itself is the whole message.
 */
package com.milavo.nsyb.eventbus.event;

public class FinishEvent
{
}
