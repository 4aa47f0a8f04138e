/*
 * An empty class; any use relies on its type, never on contents.
 */
package com.milavo.nsyb.eventbus.event;

public class SelectReceiveAddressEvent
{

}
