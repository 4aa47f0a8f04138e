/*
 * Holds two strings, a status and a result, that start null and pass through their accessors
 * unchanged; nothing checks their contents or allowed values.
 */
package com.milavo.nsyb.eventbus.event;

/** 认证类型 */
public class CertifiInfoAfterEditEntity
{
    /** 认证状态 */
    private String certifStatus;
    /** 认证结果 */
    private String resultObj;

    public String getCertifStatus()
    {
        return certifStatus;
    }

    public void setCertifStatus(String certifStatus)
    {
        this.certifStatus = certifStatus;
    }

    public String getResultObj()
    {
        return resultObj;
    }

    public void setResultObj(String resultObj)
    {
        this.resultObj = resultObj;
    }

}
