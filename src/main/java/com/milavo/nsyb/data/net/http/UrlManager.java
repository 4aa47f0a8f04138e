/*
 * Builds the base address for API, image and HTML5 requests from an environment code kept in one
 * static field. getInstance(int) stores the code on every call, so the most recent call decides
 * what every holder of the shared instance gets. Each public getter picks its Port suffix and, for
 * the production code, a ProductTypeEnum. getUrl then joins them with a Domain prefix, unless the
 * nsyb.server system property is set.
 */
package com.milavo.nsyb.data.net.http;

public class UrlManager {

    private static int urlType = -1;

    private static UrlManager urlManager;

    private UrlManager() {

    }

    /**
     * Creates the instance lazily on the first call; the argument replaces the stored code even
     * when the instance already exists.
     */
    public static UrlManager getInstance(int urlTypes) {
        if (urlManager == null) {
            urlManager = new UrlManager();
        }
        urlType = urlTypes;
        return urlManager;
    }

    public String getApiUrl() {
        UrlType.ProductTypeEnum productTypeEnum = null;
        String port = Port.PORT_8082;
        if (urlType == com.milavo.nsyb.data.net.http.UrlType.TYPE_PRODUCT) {
            productTypeEnum = UrlType.ProductTypeEnum.PRODUCT_API;
        }
        return getUrl(urlType, port, productTypeEnum);
    }


    public String getImageUrl() {
        UrlType.ProductTypeEnum productTypeEnum = null;
        String port = Port.PORT_8084;
        if (urlType == com.milavo.nsyb.data.net.http.UrlType.TYPE_PRODUCT) {
            port = "";
            productTypeEnum = UrlType.ProductTypeEnum.PRODUCT_IMAGE;
        }
        return getUrl(urlType, port, productTypeEnum);
    }

    public String getHtml5Url() {
        UrlType.ProductTypeEnum productTypeEnum = null;
        String port = Port.PORT_8086;
        if (urlType == com.milavo.nsyb.data.net.http.UrlType.TYPE_PRODUCT) {
            port = "";
            productTypeEnum = UrlType.ProductTypeEnum.PRODUCT_HTML5;
        }
        return getUrl(urlType, port, productTypeEnum);
    }


    private String getUrl(int urlType, String port, UrlType.ProductTypeEnum productTypeEnum) {
        // 设置了 nsyb.server (如 http://127.0.0.1:8080/) 时所有地址都指向它, 每类地址一个子路径
        String server = System.getProperty("nsyb.server");
        if (server != null) {
            return server + (productTypeEnum == null ? port : productTypeEnum.name().toLowerCase() + "/");
        }
        String url = "";
        switch (urlType) {
            case com.milavo.nsyb.data.net.http.UrlType.TYPE_DEVELOP_165:
                url = Domain.IP_DEVELOP_165;
                break;
            case com.milavo.nsyb.data.net.http.UrlType.TYPE_TEST_197:
                url = Domain.IP_TEST_197;
                break;
            case com.milavo.nsyb.data.net.http.UrlType.TYPE_TEST_205:
                url = Domain.IP_TEST_205;
                break;
            case com.milavo.nsyb.data.net.http.UrlType.TYPE_UAT_207:
                url = Domain.IP_UAT_207;
                break;
            case com.milavo.nsyb.data.net.http.UrlType.TYPE_PRODUCT:
                url = getProductUrl(productTypeEnum);
                break;
        }
        url += port;
        return url;
    }

    /**
     * Only reached for TYPE_PRODUCT, where each public getter has set a non-null enum; a switch on
     * null would throw NullPointerException.
     */
    private String getProductUrl(UrlType.ProductTypeEnum productTypeEnum) {
        String url = "";
        switch (productTypeEnum) {
            case PRODUCT_API:
                url = Domain.IP_PRODUCT_API;
                break;
            case PRODUCT_IMAGE:
                url = Domain.IP_PRODUCT_IMAGE;
                break;
            case PRODUCT_HTML5:
                url = Domain.IP_PRODUCT_HTML5;
                break;
        }
        return url;
    }

}
