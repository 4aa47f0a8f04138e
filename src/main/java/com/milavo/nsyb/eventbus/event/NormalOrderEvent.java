/*
 * Declares nothing, so one instance carries exactly as much as another.
 */
package com.milavo.nsyb.eventbus.event;

public class NormalOrderEvent
{
}
