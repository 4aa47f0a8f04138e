/*
 * Immutable event that asks the goods tabs to replace one tab's title, chosen by its index.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 商品页签标题（带数量）更新
 */
public class GoodsEvent
{
    /** 页签下标 */
    private int index;
    /** 页签标题 */
    private String title;

    public GoodsEvent(int index, String title)
    {
        this.index = index;
        this.title = title;
    }

    public int getIndex()
    {
        return index;
    }

    public String getTitle()
    {
        return title;
    }
}
