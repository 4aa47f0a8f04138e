/*
 * Converts between vehicle-type labels from string resources and the numeric codes, held as
 * strings, that stand for those types. Each pair is a lookup and its inverse over one table:
 * getCarType and getCar for shipping, and getSameCityCarType and getSameCityCar for same-city
 * delivery. getSendCarType has its own code set. Labels are matched against context.getString, so
 * the input must come from the same resources in the same locale. Anything unmatched gives an
 * empty string.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;

import com.milavo.nsyb.R;

public class CarTypeUtil {

    /** 发货--车型选择 **/
    public static String getCarType(Context context, String data) {
        String carType = "";
        if (context.getString(R.string.xiangshiche).equals(data)) {
            carType = "0";
        } else if (context.getString(R.string.changche).equals(data)) {
            carType = "1";
        } else if (context.getString(R.string.gaolanche).equals(data)) {
            carType = "5";
        } else if (context.getString(R.string.pingbanche).equals(data)) {
            carType = "6";
        } else if (context.getString(R.string.lengcangche).equals(data)) {
            carType = "2";
        } else if (context.getString(R.string.baowenche).equals(data)) {
            carType = "3";
        } else if (context.getString(R.string.huoxianshuiche).equals(data)) {
            carType = "7";
        } else if (context.getString(R.string.jizhuangxiang).equals(data)) {
            carType = "8";
        } else if (context.getString(R.string.car_no_limit).equals(data)) {
            carType = "9";
        }
        return carType;
    }

    /**
     * Inverse of getCarType: getCar(ctx, "5") returns the gaolanche label. An unknown code returns
     * "", but a null code throws, because a switch on a null String throws NullPointerException.
     */
    public static String getCar(Context context, String carType) {
        String car = "";
        switch (carType) {
            case "0":
                car = context.getString(R.string.xiangshiche);
                break;
            case "1":
                car = context.getString(R.string.changche);
                break;
            case "5":
                car = context.getString(R.string.gaolanche);
                break;
            case "6":
                car = context.getString(R.string.pingbanche);
                break;
            case "2":
                car = context.getString(R.string.lengcangche);
                break;
            case "3":
                car = context.getString(R.string.baowenche);
                break;
            case "7":
                car = context.getString(R.string.huoxianshuiche);
                break;
            case "8":
                car = context.getString(R.string.jizhuangxiang);
                break;
            case "9":
                car = context.getString(R.string.car_no_limit);
                break;
        }
        return car;
    }

    /** 同城送车型选择
     * @param data*/
    public static String getSameCityCarType(Context context, String data) {
        String carType = "";
        if (context.getString(R.string.xiaoxingmianbao).equals(data)) {
            carType = "0";
        } else if (context.getString(R.string.xiaoxingmianbao).equals(data)) {
            carType = "0";
        } else if (context.getString(R.string.jinbei).equals(data)) {
            carType = "1";
        } else if (context.getString(R.string.xiaoxingpingban).equals(data)) {
            carType = "2";
        } else if (context.getString(R.string.zhongxingpanban).equals(data)) {
            carType = "3";
        } else if (context.getString(R.string.xiaoxingxianghuo).equals(data)) {
            carType = "4";
        } else if (context.getString(R.string.daxingxianghuo).equals(data)) {
            carType = "5";
        } else if (context.getString(R.string.car_no_limit).equals(data)) {
            carType = "6";
        }
       return carType;
    }

    /**
     * Inverse of getSameCityCarType over codes 0 to 6. Unknown codes give "" and a null code
     * throws NullPointerException.
     */
    public static String getSameCityCar(Context context, String carType){
        String car = "";
        switch (carType) {
            case "0":
                car = context.getString(R.string.xiaoxingmianbao);
                break;
            case "1":
                car = context.getString(R.string.jinbei);
                break;
            case "2":
                car = context.getString(R.string.xiaoxingpingban);
                break;
            case "3":
                car = context.getString(R.string.zhongxingpanban);
                break;
            case "4":
                car = context.getString(R.string.xiaoxingxianghuo);
                break;
            case "5":
                car = context.getString(R.string.daxingxianghuo);
                break;
            case "6":
                car = context.getString(R.string.car_no_limit);
                break;
        }
        return car;
    }
    
    
    /**
     * Uses its own label set and codes: car_type_buxian gives "-1" and the rest run from 1 to 14.
     * This class has no reverse lookup for these codes, and a null or unmatched label yields "".
     */
    public static String getSendCarType(Context context,String data){
    	 String sendCarType = "";
        if (context.getString(R.string.car_type_buxian).equals(data)) {
        	sendCarType = "-1";
        } else if (context.getString(R.string.car_type_small_mianbao).equals(data)) {
        	sendCarType = "1";
        } else if (context.getString(R.string.car_type_jinbei).equals(data)) {
        	sendCarType = "2";
        } else if (context.getString(R.string.car_type_small_pad).equals(data)) {
        	sendCarType = "3";
        } else if (context.getString(R.string.car_type_middle_pad).equals(data)) {
        	sendCarType = "4";
        } else if (context.getString(R.string.car_type_small_xinaghuo).equals(data)) {
        	sendCarType = "5";
        } else if (context.getString(R.string.car_type_big_xianghuo).equals(data)) {
        	sendCarType = "6";
        }else if (context.getString(R.string.car_type_changche).equals(data)) {
        	sendCarType = "7";
        }else if (context.getString(R.string.car_type_xiangshihuoche).equals(data)) {
        	sendCarType = "8";
        }else if (context.getString(R.string.car_type_gaolanche).equals(data)) {
        	sendCarType = "9";
        }else if (context.getString(R.string.car_type_pad).equals(data)) {
        	sendCarType = "10";
        }else if (context.getString(R.string.car_type_jizhuangxinag).equals(data)) {
        	sendCarType = "11";
        }else if (context.getString(R.string.car_type_baowen).equals(data)) {
        	sendCarType = "12";
        }else if (context.getString(R.string.car_type_lengcang).equals(data)) {
        	sendCarType = "13";
        }else if (context.getString(R.string.car_type_huoxianshuiche).equals(data)) {
        	sendCarType = "14";
        }
        return sendCarType;
    }
 
}
