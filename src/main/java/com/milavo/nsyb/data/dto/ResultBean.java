package com.milavo.nsyb.data.dto;

import java.io.Serializable;

/**
 * 接口统一返回结构
 *
 * @param <T> object 的类型
 */
public class ResultBean<T> implements Serializable {

    /** 状态码：0 成功，-10000 授权码失效，其他为失败 */
    private int statusCode;
    /** 提示信息 */
    private String msg;
    /** 返回数据 */
    private T object;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getObject() {
        return object;
    }
}
