/*
 * Builds the login call from the account, the device tokens and a password in digested form. The
 * password can be given in plain text through setPassword or already digested through
 * setPasswordDigest, and getRequestMap picks which one to send.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.util.security.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginRequestBean extends RequestBean {

    /** 账号（手机号） */
    private String account = "";
    /** 密码（明文，上传时加盐 MD5 并转大写，与设置密码一致） */
    private String password = "";
    /** 已加盐 MD5 的密码：自动登录时用本地保存的这一形式，为空时由明文计算 */
    private String passwordDigest = "";
    /** 推送设备标识 */
    private String device_tokens = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        // A non-empty digest wins, and the plain password is digested here only when the digest is
        // empty. For example, setPassword("abc") with no digest sends digest("abc"), while a
        // stored digest is sent unchanged whatever the plain password holds.
        map.put("password", passwordDigest.isEmpty() ? digest(password) : passwordDigest);
        map.put("device_tokens", device_tokens);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.LOGIN;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 密码上传的形式（加盐 MD5 并转大写）；本地只保存这一形式，不存明文 */
    public static String digest(String password) {
        // Appends a fixed salt to the password, hashes it with MD5.getMD5 and upper-cases the
        // result. It is static, so a stored digest matches one computed here only if it was made
        // by this same method.
        return MD5.getMD5(password + "PASSWORD_SALT_PLACEHOLDER").toUpperCase();
    }

    public void setPasswordDigest(String passwordDigest) {
        this.passwordDigest = passwordDigest;
    }

    public void setDevice_tokens(String device_tokens) {
        this.device_tokens = device_tokens;
    }
}
