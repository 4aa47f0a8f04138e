/*
 * Has no fields or methods; receivers can only tell it apart by class.
 */
package com.milavo.nsyb.eventbus.event;

public class CxhOrderEvent
{
}
