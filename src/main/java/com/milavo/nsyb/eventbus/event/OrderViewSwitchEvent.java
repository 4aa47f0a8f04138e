/*
 * Carries an order type, a page index and a refresh flag. Built with no arguments, it holds -1, -1
 * and true. The three-argument constructor and the setters replace those values with no range
 * check, so -1 is simply what an unset number reads as.
 */
package com.milavo.nsyb.eventbus.event;

public class OrderViewSwitchEvent
{
    private int orderType = -1;
    private int pageIndex = -1;
    private boolean refresh = true;

    public OrderViewSwitchEvent()
    {

    }

    public OrderViewSwitchEvent(int orderType, int pageIndex, boolean refresh)
    {
        this.orderType = orderType;
        this.pageIndex = pageIndex;
        this.refresh = refresh;
    }

    public int getOrderType()
    {
        return orderType;
    }

    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public boolean isRefresh()
    {
        return refresh;
    }

    public void setRefresh(boolean refresh)
    {
        this.refresh = refresh;
    }
}
