/*
 * Host prefixes per server environment. Those ending in a colon need a Port suffix appended; the
 * production image and HTML5 prefixes end in a slash and are used without one.
 */
package com.milavo.nsyb.data.net.http;

public final class Domain {

    public static final String IP_DEVELOP_165 = "http://10.17.1.174:"; //开发

    public static final String IP_TEST_197 = "http://10.17.1.199:"; //测试1

    public static final String IP_TEST_205 = "http://10.17.1.205:"; //测试2

    public static final String IP_UAT_207 = "http://10.17.1.207:"; //uat

    public static final String IP_PRODUCT_API = "http://api.market.example:"; //正式

    public static final String IP_PRODUCT_IMAGE = "http://img.market.example/";  //正式image

    public static final String IP_PRODUCT_HTML5 = "http://m.market.example/";  //正式html5

}
