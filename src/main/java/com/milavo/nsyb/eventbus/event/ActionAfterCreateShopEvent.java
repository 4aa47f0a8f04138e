/*
 * Carries one int action code, fixed in the constructor, so the step requested before shop
 * creation can resume afterwards.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 创建商铺后要继续执行的行为
 */
public class ActionAfterCreateShopEvent
{
    /** 创建商铺前请求的行为码 */
    private int action;

    public ActionAfterCreateShopEvent(int action)
    {
        this.action = action;
    }

    public int getAction()
    {
        return action;
    }
}
