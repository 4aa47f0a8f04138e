/*
 * Checks an SMS code: account, code and numeric type are sent as strings, and type also decides
 * which endpoint receives them.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验短信验证码：注册时走注册接口，忘记/修改密码时走忘记密码接口
 */
public class ExamineVerifyCodeRequestBean extends RequestBean {

    /** 账号（手机号） */
    private String account = "";
    /** 短信验证码 */
    private String verifyCode = "";
    /** 类型：0 注册，1 忘记/修改密码 */
    private int type = 0;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("verifyCode", verifyCode);
        // type is sent as its decimal text, so 1 becomes "1".
        map.put("type", String.valueOf(type));
        return map;
    }

    /**
     * type 为 1 时是忘记密码，否则是注册
     */
    @Override
    public String getRequestUrl() {
        // Only exactly 1 selects FORGET_PWD; the default 0 and any other value, such as 2 or -1,
        // fall through to REGISTER.
        return type == 1 ? Urls.FORGET_PWD : Urls.REGISTER;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
