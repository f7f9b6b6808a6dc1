/*
 * Holds web-service authentication settings: three flags for token auth, checksum auth and data
 * encryption, an encryption key, and a create-token path. Instances come from a configuration map,
 * from raw strings, or from init. The getters for the key and the path fill in an empty value when
 * read, so neither returns null.
 */
package com.torririo.livepreviw;

import android.text.TextUtils;

import com.renmetra.lib.utils.common.CommonUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class WSAuthVO
{
    private String encryptionKey;
    private boolean isTokenAuthEnable;
    private boolean isChecksumAuthEnable;
    private boolean isDataEncryptEnable;

    private String wsCreateToken;

    public String getEncryptionKey() {
        // A null or empty key is stored as an empty string, so callers get a non-null value.
        if(TextUtils.isEmpty(encryptionKey)) encryptionKey = "";
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public boolean isTokenAuthEnable() {
        return isTokenAuthEnable;
    }

    public void setTokenAuthEnable(boolean tokenAuthEnable) {
        isTokenAuthEnable = tokenAuthEnable;
    }

    public boolean isChecksumAuthEnable() {
        return isChecksumAuthEnable;
    }

    public void setChecksumAuthEnable(boolean checksumAuthEnable) {
        isChecksumAuthEnable = checksumAuthEnable;
    }

    public boolean isDataEncryptEnable() {
        return isDataEncryptEnable;
    }

    public void setDataEncryptEnable(boolean dataEncryptEnable) {
        isDataEncryptEnable = dataEncryptEnable;
    }

    public String getWsCreateToken() {
        // Default path, used while no create-token path is stored.
        if(TextUtils.isEmpty(wsCreateToken)) {
            wsCreateToken = "create_token/?ws_preview_type=android";
        }
        return wsCreateToken;
    }

    /**
     * Adds "WS/" unless the trimmed value already starts with it, then appends the preview
     * query. For example, "create_token" becomes "WS/create_token/?ws_preview_type=android". An
     * empty or null value clears the stored path, so the getter's default applies.
     */
    public void setWsCreateToken(String wsCreateToken) {
        // Only the check trims. " WS/x" gets no prefix and becomes "
        // WS/x/?ws_preview_type=android" with its leading space kept.
        if(!TextUtils.isEmpty(wsCreateToken) && !wsCreateToken.trim().startsWith("WS/")){
            wsCreateToken="WS/"+wsCreateToken;
        }
        this.wsCreateToken = TextUtils.isEmpty(wsCreateToken) ? null : wsCreateToken+"/?ws_preview_type=android";
    }

    /**
     * Turns all three flags off and sets the key, leaving the token path unset so that its getter
     * supplies the default.
     */
    public void init()
    {
        setEncryptionKey("<ENCRYPTION_KEY>");
        setTokenAuthEnable(false);
        setChecksumAuthEnable(false);
        setDataEncryptEnable(false);
    }

    public static WSAuthVO getFromConfiguration(LinkedHashMap<String,Object> baseURLConfiguration)
    {
        WSAuthVO wsAuthVO = new WSAuthVO();
        try {
            // optString gives "" for a missing key. A missing flag is then false, and only "yes"
            // in any letter case enables one. A missing WS_CREATE_TOKEN is stored as null, so the
            // default path applies; a missing ENCRYPTION_KEY reads back as "".
            JSONObject jsonObject = new JSONObject(baseURLConfiguration);
            wsAuthVO.setDataEncryptEnable(jsonObject.optString("DATA_ENCRIPTION").equalsIgnoreCase("YES"));
            wsAuthVO.setChecksumAuthEnable(jsonObject.optString("CHECKSUM_AUTHENTICATION").equalsIgnoreCase("YES"));
            wsAuthVO.setTokenAuthEnable(jsonObject.optString("TOKEN_AUTHENTICATION").equalsIgnoreCase("YES"));
            wsAuthVO.setWsCreateToken(jsonObject.optString("WS_CREATE_TOKEN"));
            wsAuthVO.setEncryptionKey(jsonObject.optString("ENCRYPTION_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wsAuthVO;
    }

    /**
     * Does the same as getFromConfiguration, but with each value passed in directly.
     */
    public static WSAuthVO getAuthVO(String isDataEncryption,String isChecksum,String isTokenAuth,String wsCreateToken,String encryptionKey)
    {
        WSAuthVO wsAuthVO = new WSAuthVO();
        try {
            wsAuthVO.setDataEncryptEnable(CommonUtils.getBooleanValue(isDataEncryption));
            wsAuthVO.setChecksumAuthEnable(CommonUtils.getBooleanValue(isChecksum));
            wsAuthVO.setTokenAuthEnable(CommonUtils.getBooleanValue(isTokenAuth));
            wsAuthVO.setWsCreateToken(wsCreateToken);
            wsAuthVO.setEncryptionKey(encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wsAuthVO;
    }
}
