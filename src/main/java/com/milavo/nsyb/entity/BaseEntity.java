package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 原始返回数据实体
 */
public class BaseEntity<T>  implements Serializable {
    /** 自定义的错误码 */
    public int statusCode;
    /** 提示信息 */
    public String msg;
    /** 返回值泛型 */
    public T object;
    /** 额外信息 */
    public String extra;

}
