/*
 * Contains no members beyond the implicit constructor, so it carries only its type.
 */
package com.milavo.nsyb.eventbus.event;

public class SelectSendAddressEvent
{

}
