/*
 * Maps delivery-time labels (morning, noon, afternoon, evening, anytime) to the codes "0" to "4"
 * and back, matching against the string resources of the given context.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;

import com.milavo.nsyb.R;

public class DateTypeUtils {

    /** 选择送达时间 **/
    public static String getSendType(Context context, String data) {
        String sendType = "";
        if (context.getString(R.string.delivery_goods_morning).equals(data)) {
            sendType = "0";
        } else if (context.getString(R.string.delivery_goods_noon).equals(data)) {
            sendType = "1";
        } else if (context.getString(R.string.delivery_goods_afternoon).equals(data)) {
            sendType = "2";
        } else if (context.getString(R.string.delivery_goods_evening).equals(data)) {
            sendType = "3";
        } else if (context.getString(R.string.delivery_goods_anytime).equals(data)) {
            sendType = "4";
        }
        return sendType;
    }

    /**
     * Inverse of getSendType: getDateType(ctx, "2") returns the afternoon label. Unknown codes
     * give "", and a null code throws NullPointerException from the String switch.
     */
    public static String getDateType(Context context, String type) {
        String date = "";
        switch (type) {
            case "0":
                date = context.getString(R.string.delivery_goods_morning);
                break;
            case "1":
                date = context.getString(R.string.delivery_goods_noon);
                break;
            case "2":
                date = context.getString(R.string.delivery_goods_afternoon);
                break;
            case "3":
                date = context.getString(R.string.delivery_goods_evening);
                break;
            case "4":
                date = context.getString(R.string.delivery_goods_anytime);
                break;
        }
        return date;
    }

}
