/*
 * Carries one int action code, fixed in the constructor, so the step requested before login can
 * resume once login succeeds.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 登录成功后要继续执行的行为
 */
public class ActionAfterLoginEvent
{
    /** 登录前请求的行为码 */
    private int action;

    public ActionAfterLoginEvent(int action)
    {
        this.action = action;
    }

    public int getAction()
    {
        return action;
    }
}
