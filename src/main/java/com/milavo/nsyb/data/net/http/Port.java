/*
 * Port suffixes, each ending in a slash, that UrlManager appends after a host prefix.
 */
package com.milavo.nsyb.data.net.http;

public final class Port {

    //api
    public final static String PORT_8082 = "8082/";

    //image
    public final static String PORT_8084 = "8084/";

    //html5
    public final static String PORT_8086 = "8086/";

}
