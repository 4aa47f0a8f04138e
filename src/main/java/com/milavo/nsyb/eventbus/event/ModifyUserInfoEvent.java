/*
 * Carries a changed user name. There is no constructor argument, so name stays null until setName
 * is called.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 修改用户昵称后通知
 */
public class ModifyUserInfoEvent
{
    /** 修改后的名称 */
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
