/*
 * Carries no fields, so an instance says nothing beyond its type.
 */
package com.milavo.nsyb.eventbus.event;

public class AddGoodsEvent
{
}
