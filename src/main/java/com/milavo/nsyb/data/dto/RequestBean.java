/*
 * Base class for the request beans: subclasses supply a parameter map and a URL, and may override
 * needToEncrypt, which returns false by default.
 */
package com.milavo.nsyb.data.dto;

import java.util.Map;

public abstract class RequestBean  {
    public abstract Map<String, String> getRequestMap();

    public abstract String getRequestUrl();

    public boolean needToEncrypt() {
        return false;
    }
}
