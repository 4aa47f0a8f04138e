package com.milavo.nsyb.eventbus.event;

/**
 * Has no fields; HomeActivity opens add goods when it receives this type.
 */
public class TestEvent
{
}
