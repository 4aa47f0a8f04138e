/*
 * Stateless marker type: every instance is interchangeable with any other.
 */
package com.milavo.nsyb.eventbus.event;

public class GoodsRefreshEvent
{
}
