package com.teldavo.apicall.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Web-service security settings of one request: payload encryption with a key, a checksum sent
 * under checksumKey, and a token sent under tokenKey that is fetched from tokenURL when missing.
 */
public class EncryptionVO {

    private boolean isDataEncryptEnable;
    private String encryptionKey;
    private boolean isChecksumAuthEnable;
    private String checksumKey;
    private boolean isTokenAuthEnable;
    private String tokenURL;
    private String token;
    private String tokenKey;
    private int tokenRetryCount;
    private List<Integer> tokenExpiredCode;

    public boolean isDataEncryptEnable() {
        return isDataEncryptEnable;
    }

    public void setDataEncryptEnable(boolean dataEncryptEnable) {
        isDataEncryptEnable = dataEncryptEnable;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public boolean isChecksumAuthEnable() {
        return isChecksumAuthEnable;
    }

    public void setChecksumAuthEnable(boolean checksumAuthEnable) {
        isChecksumAuthEnable = checksumAuthEnable;
    }

    public String getChecksumKey() {
        return checksumKey;
    }

    public void setChecksumKey(String checksumKey) {
        this.checksumKey = checksumKey;
    }

    public boolean isTokenAuthEnable() {
        return isTokenAuthEnable;
    }

    public void setTokenAuthEnable(boolean tokenAuthEnable) {
        isTokenAuthEnable = tokenAuthEnable;
    }

    public String getTokenURL() {
        return tokenURL;
    }

    public void setTokenURL(String tokenURL) {
        this.tokenURL = tokenURL;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public int getTokenRetryCount() {
        return tokenRetryCount;
    }

    public void setTokenRetryCount(int tokenRetryCount) {
        this.tokenRetryCount = tokenRetryCount;
    }

    /**
     * The settings.success codes that mean the token has expired. Never null: callers that pass
     * no list get an empty one, so no response counts as expired.
     */
    public List<Integer> getTokenExpiredCode() {
        if (tokenExpiredCode == null) {
            tokenExpiredCode = new ArrayList<>();
        }
        return tokenExpiredCode;
    }

    public void setTokenExpiredCode(List<Integer> tokenExpiredCode) {
        this.tokenExpiredCode = tokenExpiredCode;
    }
}
