/*
 * Fieldless marker: instances hold no state and differ only by identity.
 */
package com.milavo.nsyb.eventbus.event;

public class ShopManageEvent
{
}
