/*
 * Translates between goods category labels shown in the UI and numeric code strings. getGoodsType
 * compares a label against string resources in order and returns the matching code from "101" to
 * "110"; getGoods switches on a code and returns the matching localized label. The two methods use
 * separate code sets, so a code produced by one is not recognized by the other.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;

import com.milavo.nsyb.R;

public class GoodsTypeUtil {

    /**
     * Each branch loads the resource label through the context and calls equals on it. A null or
     * unmatched goods value therefore falls through every branch and the empty string is returned.
     * The first matching branch wins, e.g. the resource text for vegetables and fruit gives "101".
     */
    public static String getGoodsType(Context context, String goods) {
        String goodsType = "";

        if (context.getString(R.string.delivery_goods_shucai_shuiguo).equals(goods)) {// 新鲜蔬菜、瓜果水果
            goodsType = "101";
        } else if (context.getString(R.string.delivery_goods_gantiao_liangyou).equals(goods)) {
            goodsType = "102";
        } else if (context.getString(R.string.delivery_goods_huoxian_shuichan).equals(goods)) {// 水产
            goodsType = "103";
        } else if (context.getString(R.string.delivery_goods_huoxian_shipin_yinliao).equals(goods)) {// 食品饮料
            goodsType = "104";
        } else if (context.getString(R.string.delivery_goods_huoxian_lengdong_shangpin).equals(goods)) {// 冷冻商品
            goodsType = "105";
        } else if (context.getString(R.string.delivery_goods_huoxian_huafei_zhongzi).equals(goods)) {// 化肥种子
            goodsType = "106";
        } else if (context.getString(R.string.delivery_goods_huoxian_nongzi_nongju).equals(goods)) {// 农资农具
            goodsType = "107";
        } else if (context.getString(R.string.delivery_goods_huoxian_riyongpin).equals(goods)) {// 日用品
            goodsType = "108";
        } else if (context.getString(R.string.delivery_goods_huoxian_jiancai_shebei).equals(goods)) {// 建材设备
            goodsType = "109";
        } else if (context.getString(R.string.delivery_goods_huoxian_other_product).equals(goods)) {// 其它
            goodsType = "110";
        }
        return goodsType;
    }

    /**
     * goodsType must not be null, since a switch on a String dereferences it. Codes with no case,
     * such as "6", "7" or "101", leave goods as the empty string.
     */
    public static String getGoods(Context context, String goodsType) {

        String goods = "";
        switch (goodsType) {
            case "0":// 普货
                goods = context.getString(R.string.delivery_goods_puhuo);
                break;
            case "1":// 冷藏
                goods = context.getString(R.string.delivery_goods_lengcang);
                break;
            case "2":// 生鲜水产
                goods = context.getString(R.string.delivery_goods_shengxianshuichan);
                break;
            case "3":// 其他
                goods = context.getString(R.string.qita);
                break;
            case "4":// 重货
                goods = context.getString(R.string.delivery_goods_zhonghuo);
                break;
            case "5":// 抛货
                goods = context.getString(R.string.delivery_goods_paohuo);
                break;
            case "8":// 农副产品
                goods = context.getString(R.string.delivery_goods_nongfuchanpin);
                break;
            case "9":// 日用品
                goods = context.getString(R.string.delivery_goods_riyongpin);
                break;
            case "10":// 纺织品
                goods = context.getString(R.string.delivery_goods_fangzhi);
                break;
            case "11":// 木材
                goods = context.getString(R.string.delivery_goods_mucai);
                break;
        }
        return goods;
    }
}
