package com.teldavo.apicall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.utils.AESEncrypter;
import com.teldavo.utils.SharedPrefrenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Network helpers of the API call library: connectivity, and the request parameters as a GET
 * query, an HttpEntity or an OkHttp multipart body. With an EncryptionVO, text values are
 * encrypted, a token is added under its key (fetched from the token URL when none is stored) and
 * a SHA-1 checksum of the plain "key=value" pairs, in key order, is added under the checksum key.
 */
public class NetworkUtils {

    /**
     * Preference shared with ServerUtility, which holds the web-service token.
     */
    private static final String PREF_WS_TOKEN = "pref_app_ws_token";

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            HTTPLOG.e("NetworkUtils", "isNetworkConnected: " + e.getMessage());
            return false;
        }
    }

    /**
     * Appends the text parameters to url as a percent-encoded query. Files cannot travel in a
     * query and are left out. With no parameters the url is returned unchanged.
     */
    public static String buildURL(Context context, String url, LinkedHashMap<String, Object> mapParams,
                                  boolean allowEmptyParams, EncryptionVO encryptionVO) {
        LinkedHashMap<String, Object> params = getRequestParams(context, mapParams, allowEmptyParams, encryptionVO);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode((String) entry.getValue()));
            }
        }
        if (query.length() == 0) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return (url.endsWith("?") || url.endsWith("&")) ? url + query : url + "&" + query;
    }

    /**
     * The parameters as a multipart entity, or null when there is nothing to send.
     */
    public static HttpEntity getHttpEntity(Context context, boolean allowEmptyParams,
                                           LinkedHashMap<String, Object> mapParams, EncryptionVO encryptionVO) {
        LinkedHashMap<String, Object> params = getRequestParams(context, mapParams, allowEmptyParams, encryptionVO);
        if (params.isEmpty()) {
            return null;
        }
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                entity.addPart(entry.getKey(), new FileBody((File) entry.getValue()));
            } else {
                entity.addPart(entry.getKey(), new StringBody(String.valueOf(entry.getValue()),
                        ContentType.create("text/plain", Charset.forName("UTF-8"))));
            }
        }
        return entity;
    }

    /**
     * The parameters as OkHttp form-data parts, or null when there is nothing to send (OkHttp
     * refuses a multipart body without parts).
     */
    public static MultipartBody.Builder getMultipartBodyBuilder(Context context, LinkedHashMap<String, Object> mapParams,
                                                                EncryptionVO encryptionVO) {
        LinkedHashMap<String, Object> params = getRequestParams(context, mapParams, true, encryptionVO);
        if (params.isEmpty()) {
            return null;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(getMimeType(file)), file));
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    /**
     * The values to send: text as String (encrypted when data encryption is on) and files as File,
     * followed by the token and the checksum when those are on. Keys are sorted when the checksum
     * is on, so client and server hash the same order. An empty value is dropped unless
     * allowEmptyParams; a file that does not exist is dropped.
     */
    private static LinkedHashMap<String, Object> getRequestParams(Context context, LinkedHashMap<String, Object> mapParams,
                                                                  boolean allowEmptyParams, EncryptionVO encryptionVO) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (mapParams == null) {
            mapParams = new LinkedHashMap<>();
        }
        List<String> keys = new ArrayList<>(mapParams.keySet());
        boolean checksum = encryptionVO != null && encryptionVO.isChecksumAuthEnable();
        boolean encrypt = encryptionVO != null && encryptionVO.isDataEncryptEnable();
        if (checksum) {
            Collections.sort(keys);
        }

        AESEncrypter aesEncrypter = null;
        if (encrypt) {
            try {
                aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
            } catch (Exception e) {
                HTTPLOG.e("NetworkUtils", "Encryption key error: " + e.getMessage());
            }
        }

        StringBuilder checksumText = new StringBuilder();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = mapParams.get(key);
            if (value instanceof FileDetail || value instanceof File) {
                File file = value instanceof FileDetail ? getFileForPost(context, (FileDetail) value) : (File) value;
                if (file != null && file.exists() && file.isFile()) {
                    params.put(key, file);
                    checksumText.append(key).append("=");
                }
                continue;
            }
            String text = value == null ? "" : String.valueOf(value);
            if (TextUtils.isEmpty(text) && !allowEmptyParams) {
                continue;
            }
            checksumText.append(key).append("=").append(text);
            params.put(key, encryptValue(aesEncrypter, text));
        }

        if (encryptionVO != null && encryptionVO.isTokenAuthEnable()) {
            String token = getToken(context, encryptionVO, aesEncrypter);
            String tokenKey = TextUtils.isEmpty(encryptionVO.getTokenKey()) ? "ws_token" : encryptionVO.getTokenKey();
            params.put(tokenKey, token);
            checksumText.append(tokenKey).append("=").append(token);
        }

        if (checksum) {
            String checksumKey = TextUtils.isEmpty(encryptionVO.getChecksumKey()) ? "ws_checksum" : encryptionVO.getChecksumKey();
            try {
                params.put(checksumKey, AESEncrypter.getSHA1(checksumText.toString()));
            } catch (Exception e) {
                HTTPLOG.e("NetworkUtils", "Checksum error: " + e.getMessage());
            }
        }
        return params;
    }

    private static String encryptValue(AESEncrypter aesEncrypter, String text) {
        if (aesEncrypter != null) {
            try {
                return aesEncrypter.encryptPlain(text);
            } catch (Exception e) {
                HTTPLOG.e("NetworkUtils", "Error in encrypt text>>" + text);
            }
        }
        return text;
    }

    /**
     * The token in the request, else the stored one, else a new one from the token URL, whose
     * answer is {"data":{"ws_token":...}} (encrypted when data encryption is on). A new token is
     * stored for later requests. Returns "" when none can be had.
     */
    private static String getToken(Context context, EncryptionVO encryptionVO, AESEncrypter aesEncrypter) {
        String token = encryptionVO.getToken();
        if (TextUtils.isEmpty(token)) {
            token = SharedPrefrenceUtil.getPrefrence(context, PREF_WS_TOKEN, null);
        }
        if (TextUtils.isEmpty(token) && !TextUtils.isEmpty(encryptionVO.getTokenURL())) {
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(encryptionVO.getTokenURL().replaceAll(" ", "%20")).openConnection();
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);
                String response = CommonUtils.convertStreamToString(con.getInputStream());
                if (aesEncrypter != null && !TextUtils.isEmpty(response)) {
                    try {
                        response = aesEncrypter.decrypt(response);
                    } catch (Exception e) {
                        HTTPLOG.e("NetworkUtils", "Error in token decrypt text>>" + response);
                    }
                }
                JSONObject data = new JSONObject(response).optJSONObject("data");
                token = data != null ? data.optString("ws_token") : "";
                if (!TextUtils.isEmpty(token)) {
                    SharedPrefrenceUtil.setPrefrence(context, PREF_WS_TOKEN, token);
                }
            } catch (Exception e) {
                HTTPLOG.e("NetworkUtils", "Token error: " + e.getMessage());
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }
        if (token == null) {
            token = "";
        }
        encryptionVO.setToken(token);
        return token;
    }

    /**
     * The file itself, or for an image with a lower quality or a size limit, a scaled and
     * JPEG-compressed copy in the cache dir (quality 0 high = 100, 1 medium = 75, 2 low = 50).
     */
    private static File getFileForPost(Context context, FileDetail fileDetail) {
        File file = fileDetail.getFile();
        if (file == null || !file.exists()) {
            return file;
        }
        int width = fileDetail.getImageWidth();
        int height = fileDetail.getImageHeight();
        int quality = fileDetail.getQuality() == 2 ? 50 : fileDetail.getQuality() == 1 ? 75 : 100;
        if (quality == 100 && width <= 0 && height <= 0) {
            return file;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return file;
            }
            float target = 1f;
            if (width > 0) {
                target = Math.min(target, (float) width / bounds.outWidth);
            }
            if (height > 0) {
                target = Math.min(target, (float) height / bounds.outHeight);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            while (decode.inSampleSize * 2 * target <= 1f) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
            if (bitmap == null) {
                return file;
            }
            float scale = 1f;
            if (width > 0) {
                scale = Math.min(scale, (float) width / bitmap.getWidth());
            }
            if (height > 0) {
                scale = Math.min(scale, (float) height / bitmap.getHeight());
            }
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            File out = new File(context.getCacheDir(), "post_" + System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            } finally {
                fos.close();
            }
            return out;
        } catch (Exception | OutOfMemoryError e) {
            HTTPLOG.e("NetworkUtils", "Image resize error: " + e.getMessage());
            return file;
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return TextUtils.isEmpty(mime) ? "application/octet-stream" : mime;
    }
}
