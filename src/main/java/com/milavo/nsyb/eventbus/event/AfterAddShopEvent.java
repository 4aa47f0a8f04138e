/*
 * An empty type whose only meaning is its class; it holds no state.
 */
package com.milavo.nsyb.eventbus.event;

public class AfterAddShopEvent
{

}
