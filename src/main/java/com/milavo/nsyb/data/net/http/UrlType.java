/*
 * Integer codes choosing which server environment UrlManager builds addresses for, plus an enum
 * naming the three production address kinds; its lowercase names also form override subpaths.
 */
package com.milavo.nsyb.data.net.http;

public final class UrlType {

    //开发
    public static final int TYPE_DEVELOP_165 = 1;

    //测试1
    public static final int TYPE_TEST_197 = 2;

    //测试2
    public static final int TYPE_TEST_205 = 3;

    //uat
    public static final int TYPE_UAT_207 = 4;

    //正式
    public static final int TYPE_PRODUCT = 5;


    public enum ProductTypeEnum {

        //正式API
        PRODUCT_API,

        //正式IMAGE
        PRODUCT_IMAGE,

        //正式HTML5
        PRODUCT_HTML5

    }

}
