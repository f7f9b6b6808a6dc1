/*
 * Builds one HTTP GET or POST request, sends it through HttpURLConnection or OkHttp, then
 * decrypts, checks and parses the reply into a WSResponse. ApiRequestBuilder fills the request
 * state inherited from HttpUrlApiHelper (URL, headers, params, body, content type, encryption and
 * token settings, timeouts), and build() hands back the instance. That instance runs either
 * through executeSyncRequest on the caller's thread or through executeAsyncRequest, which uses an
 * AsyncTask with progress UI and listener callbacks. Both modes use the same pipeline: a transport
 * method returns a CITResponse, formatResponse decrypts the body, validateResponse can reject a
 * token-expired reply and trigger a resend, and handleApiResponse passes the body to
 * CITApiResponse. When a certificate is bundled as a raw resource, getSSLContext builds a TLS
 * context that trusts it, and both transports use that context.
 */
package com.teldavo.apicall.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.teldavo.apicall.R;
import com.teldavo.apicall.model.CITApiResponse;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.utils.AESEncrypter;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.HTTPLOG;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.teldavo.apicall.utils.WSResponse;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * All request state (context, url, maps, flags, listener, encryptionVO, tokenRetryCount) is
 * inherited from HttpUrlApiHelper, so every builder setter writes straight into the object that
 * will later be executed.
 */
public class HttpUrlApiRequest extends HttpUrlApiHelper {

    /**
     * Records which entry point ran last, so a resend started from onPostExecute goes back through
     * the same mode.
     */
    private boolean isAsyncRequest;
    /**
     * Counts synchronous resends after validateResponse rejects a reply; executeSyncRequest allows
     * two resends before it parses a rejected body anyway.
     */
    private int retryCount;

    /**
     * Timeouts are in milliseconds, and 120000 is two minutes. They are package-private so the
     * builder can override them; HttpURLConnection uses only the connect and read values, while
     * writeTimeOut reaches only the OkHttp client.
     */
    int connectionTimeOut = 120000;
    int readTimeOut = 120000;
    int writeTimeOut = 120000;

    /**
     * Private, so instances come only from ApiRequestBuilder, which sets the defaults before
     * handing one out.
     */
    private HttpUrlApiRequest(final Context context) {
        this.context = context;
    }

    /**
     * Use it to execute HTTP request in enque mode (asynchronously)
     */
    public void executeAsyncRequest() {
        // Set before anything else so that a token-expired resend in onPostExecute knows to call
        // this method again.
        isAsyncRequest = true;
        // With a null context nothing happens at all: no progress, no task and no callback.
        if (context != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                // Progress is shown on the calling thread before the task starts; onPostExecute
                // dismisses it whatever the outcome.
                showProgress();
                // THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queueing
                // on AsyncTask's serial executor.
                AsyncTask<Void, Void, WSResponse> asyncTask = new HandelApiRequest().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                // The running task is handed to the optional requestCallback so the caller can
                // keep hold of it.
                if (requestCallback != null) {
                    requestCallback.onRequestExecuted(asyncTask);
                }
            } else {
                // Offline requests never reach the network. The listener gets an error response
                // with code -1000 and networkAvailable false; without a listener the call is
                // dropped silently.
                if (listener != null) {
                    WSResponse ws = new WSResponse();
                    ws.setRequestCode(requestCode);
                    ws.setResponseCode(-1000);
                    ws.setResponse(null);
                    ws.setErrorMessage(context.getString(R.string.api_no_network_msg_1));
                    ws.setNetworkAvailable(false);
                    listener.onApiErrorCallback(ws);
                }
            }
        }
    }

    /**
     * Use it to execute HTTP request synchronously
     *
     * @return the parsed response, or an error response
     */
    public WSResponse executeSyncRequest() {
        // Runs the whole pipeline on the caller's thread, blocks until the transport returns and
        // shows no progress UI.
        isAsyncRequest = false;
        WSResponse ws = new WSResponse();
        // A null context returns the empty WSResponse created above.
        if (context != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                CITResponse resp = null;
                // isOkHttp, set by callOkHttp, picks the transport; both return a CITResponse
                // whose data is null on any failure.
                if (isOkHttp) {
                    resp = requestOkHttpAPI();
                } else {
                    resp = requestAPI();
                }
                // No body means a transport failure or a non-200 status, so the transport's code,
                // message and network flag are copied across unparsed.
                if (resp.data == null) {
                    ws.setRequestCode(requestCode);
                    ws.setResponseCode(resp.responseCode);
                    ws.setResponse(null);
                    ws.setErrorMessage(resp.errorMessage);
                    ws.setNetworkAvailable(resp.isNetworkAvailable);
                } else {
                    // Decryption runs before validation because the token-expired check parses the
                    // plain JSON.
                    String data = formatResponse(resp.data);
                    if (validateResponse(data)) {
                        ws = handleApiResponse(data);
                    } else {
                        // Example: the first two rejected replies raise retryCount to 1 and 2 and
                        // resend. The third raises it to 3, and its body is parsed and returned as
                        // it is.
                        retryCount++;
                        if (retryCount < 3) {
                            // Recursive call: the resend's result replaces ws, so the caller sees
                            // only the outcome of the last attempt.
                            ws = executeSyncRequest();
                        } else {
                            ws = handleApiResponse(data);
                        }
                    }
                }
            } else {
                // Same offline response as the async path, returned here instead of being sent to
                // a listener.
                ws.setRequestCode(requestCode);
                ws.setResponseCode(-1000);
                ws.setResponse(null);
                ws.setErrorMessage(context.getString(R.string.api_no_network_msg_1));
                ws.setNetworkAvailable(false);
            }
        }
        return ws;
    }

    @SuppressWarnings("deprecation")
    protected CITResponse requestAPI() {
        URL mUrl = null;
        HttpURLConnection con = null;
        String requestResponse = null;
        CITResponse citResp = new CITResponse();
        try {
            // 500 is the starting value, so an exception thrown before the status is read still
            // reports a server error.
            citResp.responseCode = 500;
            citResp.isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
            if (requestMethod == 0) {
                // GET folds mapInputParams into the query string and writes the result back to the
                // url field, so the URL logged later in handleApiResponse includes the query.
                url = NetworkUtils.buildURL(context, url, mapInputParams, allowEmptyParams, encryptionVO);
                // Only spaces are escaped, so "a b" becomes "a%20b"; other characters must already
                // be encoded.
                mUrl = new URL(url.replaceAll(" ", "%20"));
            } else if (requestMethod == 1) {
                mUrl = new URL(url.replaceAll(" ", "%20"));
            }

            con = (HttpURLConnection) ((mUrl != null) ? mUrl.openConnection() : null);
            if (con == null) {
                citResp.responseCode = 500;
                citResp.errorMessage = context.getString(R.string.api_connection_error);
                citResp.data = null;
            } else {
                // Both limits are in milliseconds. Exceeding one surfaces as an IOException and is
                // mapped to 500 below.
                con.setConnectTimeout(connectionTimeOut);
                con.setReadTimeout(readTimeOut);

                // A fresh SSLContext is built on every call. When it is null, the platform's
                // default trust applies, and plain http connections skip it.
                SSLContext sslContext = getSSLContext();
                if (sslContext != null && con instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
                }

                // Added before any caller header with addRequestProperty, so a caller's own
                // User-Agent is added alongside this one rather than replacing it.
                con.addRequestProperty("User-Agent", "android-httpclient");
                if (requestMethod == 0) {
                    con.setRequestMethod("GET");
                    con.setDoInput(true);
                    con.setDoOutput(false);
                    // For GET, headers are sent whenever mapHeader is set, regardless of
                    // attachedHeader; only String values are sent, and values of other types are
                    // skipped.
                    if (mapHeader != null) {
                        Set<Map.Entry<String, Object>> set = mapHeader.entrySet();
                        for (Map.Entry<String, Object> entry : set) {
                            if (entry.getValue() instanceof String) {
                                con.addRequestProperty(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                } else {
                    con.setRequestMethod("POST");
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    // All headers must be set before getOutputStream, because opening the body
                    // stream connects and fixes the request properties.
                    con.setRequestProperty("Connection", "Keep-Alive");

					/*Set header*/
                    if (attachedHeader) {
                        if (mapHeader != null) {
                            Set<Map.Entry<String, Object>> set = mapHeader.entrySet();
                            for (Map.Entry<String, Object> entry : set) {
                                if (entry.getValue() instanceof String) {
                                    con.addRequestProperty(entry.getKey(), entry.getValue().toString());
                                }
                            }
                        }

                        // Content-type is added here when headers are attached; the content path
                        // below sets it as well, and the entity path adds its own type.
                        if (contentType != null) {
                            con.addRequestProperty("Content-type", contentType.getContentType());
                        }
                    }

                    // A content object set through contentParam takes precedence: when it is
                    // non-null, the params map is not used for the body.
                    if (content != null) {
                        String data = "";
                        if (contentType == IApiConstants.ContentType.APPLICATION_JSON) {
                            // APPLICATION_JSON content is converted to a JSONObject first; any
                            // other content type sends content.toString() as it is.
                            JSONObject jsonout = (JSONObject) CommonUtils.convertToJSON(content);
                            data = jsonout.toString();
                        } else {
                            data = content.toString();
                        }
                        // Content-length counts the UTF-8 bytes written below.
                        byte[] bytes = data.getBytes("UTF-8");
                        con.addRequestProperty("Content-length", "" + bytes.length);
                        if (contentType != null) {
                            // setRequestProperty replaces any Content-type added earlier in the
                            // header block, so only one value goes out.
                            con.setRequestProperty("Content-type", contentType.getContentType());
                        }

                        OutputStream os = con.getOutputStream();
                        DataOutputStream wr = new DataOutputStream(os);
                        wr.write(bytes);
                        wr.flush();
                        // Closing the DataOutputStream also closes os beneath it, so the request
                        // body is complete before the status is read.
                        wr.close();
                        os.close();
                    } else {
                        // Without content, the form body is built from mapInputParams. An empty
                        // map is supplied so getHttpEntity always receives one, and that map stays
                        // on the request for later resends.
                        if (mapInputParams == null) {
                            mapInputParams = new LinkedHashMap<String, Object>();
                        }

                        HttpEntity reqEntity = NetworkUtils.getHttpEntity(context, allowEmptyParams, mapInputParams, encryptionVO);
                        if (reqEntity != null) {
                            // Length and type headers are taken from the entity NetworkUtils
                            // built, so they describe the bytes writeTo sends; a null entity
                            // leaves the POST without a body.
                            con.addRequestProperty("Content-length", "" + reqEntity.getContentLength());
                            con.addRequestProperty(reqEntity.getContentType().getName(),
                                    reqEntity.getContentType().getValue());
                            reqEntity.writeTo(con.getOutputStream());
                        }
                    }
                }

                // If a body was written, the connection is already open and connect() does
                // nothing; for GET the connection opens here.
                con.connect();
                citResp.responseCode = con.getResponseCode();
                // Only exactly 200 counts as success. Any other status, 201 or 204 included, puts
                // the error stream text in errorMessage and returns no data.
                if (citResp.responseCode != 200) {
                    citResp.errorMessage = CommonUtils.convertStreamToString(con.getErrorStream());
                    citResp.data = null;
                } else {
                    requestResponse = CommonUtils.convertStreamToString(con.getInputStream());
                    // The connection is disconnected only after the body has been read in full.
                    con.disconnect();

                    citResp.data = requestResponse;
                }
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            HTTPLOG.printLog("CONNECTION ERROR :: " + e.toString());
            citResp.responseCode = 504;
            citResp.errorMessage = context.getString(R.string.api_server_error);
            citResp.data = null;
        } catch (IOException e) {
            e.printStackTrace();
            HTTPLOG.printLog("IO ERROR :: " + e.toString());
            citResp.responseCode = 500;
            citResp.errorMessage = context.getString(R.string.api_server_error);
            citResp.data = null;
        } catch (Exception e) {
            e.printStackTrace();
            HTTPLOG.printLog("RESPONSE ERROR :: " + e.toString());
            if (citResp.responseCode == 200) {
                citResp.data = null;
                citResp.responseCode = 500;
                citResp.errorMessage = context.getString(R.string.api_server_error);
            }
            if (e.getClass() == FileNotFoundException.class || e.getClass() == UnknownHostException.class
                    || e.getClass() == IllegalStateException.class) {
                citResp.responseCode = 502;
                citResp.errorMessage = context.getString(R.string.api_bad_gateway_error);
                citResp.data = null;
            } else if (e.getClass() == TimeoutException.class) {
                citResp.responseCode = 504;
                citResp.errorMessage = context.getString(R.string.api_connection_time_out);
            }
        }
        return citResp;
    }

    /**
     * Logs the final URL and body, then has CITApiResponse parse them into a WSResponse typed by
     * modelClass and tagged with requestCode. returnCITResponse picks the CIT-specific parser over
     * the default one.
     */
    protected <T> WSResponse handleApiResponse(String data) {
        HTTPLOG.printLog("Api URL : " + url);
        HTTPLOG.printLog("Api Response : " + data);
        WSResponse ws = null;
        if (returnCITResponse) {
            ws = CITApiResponse.handleCITResponse(context, data, modelClass, requestCode);
        } else {
            ws = CITApiResponse.handleDefaultResponse(context, data, modelClass, requestCode);
        }
        return ws;
    }

    /**
     * Returns the body unchanged unless data encryption is enabled. If decryption fails, the
     * still-encrypted text is returned and parsed later as it is.
     */
    private String formatResponse(String data) {
        if (encryptionVO != null && !TextUtils.isEmpty(data)) {
            if (encryptionVO.isDataEncryptEnable()) {
                try {
                    AESEncrypter aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
                    HTTPLOG.i("HttpUrlApi", "Encrypted response >>" + data);
                    data = aesEncrypter.decrypt(data);
                    HTTPLOG.i("HttpUrlApi", "Decrypted response >>" + data);
                } catch (Exception e) {
                    HTTPLOG.e("HttpUrlApi", "Error in decrypt text>>" + data);
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Returns false only when token auth is on, the settings.success value is in the expired list
     * and tokenRetryCount is below the configured limit. Example, starting from 0 with a limit of
     * 2: two expired replies each clear the token and are rejected, and the third is accepted and
     * parsed.
     */
    private boolean validateResponse(String data) {
        boolean valid = true;
        if (encryptionVO != null && !TextUtils.isEmpty(data)) {
            if (encryptionVO.isTokenAuthEnable()) {
                int success = getSuccessFromJson(data);
                if (encryptionVO.getTokenExpiredCode().contains(success)) {
                    if (tokenRetryCount < encryptionVO.getTokenRetryCount()) {
                        tokenRetryCount++;
                        valid = false;
                        // The token is cleared both in the EncryptionVO and in the shared
                        // preference, so the next attempt does not send the stored value.
                        encryptionVO.setToken(null);
                        SharedPrefrenceUtil.setPrefrence(context, "pref_app_ws_token", null);
                    }
                }
            }
        }
        return valid;
    }

    /**
     * OkHttp counterpart of requestAPI with the same CITResponse contract, with three differences:
     * the starting code is 502, any requestMethod other than 0 is treated as POST, and a new
     * OkHttpClient with its own TLS setup is built on every call.
     */
    protected CITResponse requestOkHttpAPI() {
        CITResponse citResp = new CITResponse();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectionTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS);

        SSLContext sslContext = getSSLContext();
        // When no certificate context can be built, the client keeps OkHttp's default TLS setup.
        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }

        OkHttpClient client = builder.build();
        try {
            citResp.responseCode = 502;
            citResp.isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
            URL mUrl = null;
            if (requestMethod == 0) {
                // GET puts params into the query string and stores the rebuilt URL back in the url
                // field, as in requestAPI.
                url = NetworkUtils.buildURL(context, url, mapInputParams, allowEmptyParams, encryptionVO);
                mUrl = new URL(url.replaceAll(" ", "%20"));
            } else {
                mUrl = new URL(url.replaceAll(" ", "%20"));
            }

            Request.Builder requestBuilder = new Request.Builder();
            // An unusable URL returns early with 502 and the connection-error text instead of
            // reaching the general handlers.
            try {
                requestBuilder.url(mUrl);
                requestBuilder.addHeader("User-Agent", "android-httpclient");
            } catch (Exception e) {
                citResp.responseCode = 502;
                citResp.errorMessage = context.getString(R.string.api_connection_error);
                citResp.data = null;
                return citResp;
            }
            if (requestMethod != 0) {
                // As in requestAPI, POST headers depend on attachedHeader, while the GET branch
                // below adds them whenever mapHeader exists.
                if (attachedHeader) {
                    if (mapHeader != null) {
                        Set<Map.Entry<String, Object>> set = mapHeader.entrySet();
                        for (Map.Entry<String, Object> entry : set) {
                            if (entry.getValue() instanceof String) {
                                requestBuilder.addHeader(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                }

                if (content != null) {
                    String data = "";
                    if (contentType == IApiConstants.ContentType.APPLICATION_JSON) {
                        JSONObject jsonout = (JSONObject) CommonUtils.convertToJSON(content);
                        data = jsonout.toString();
                    } else {
                        data = content.toString();
                    }
                    // Here the header value is data.length(), a count of characters; for example,
                    // "café" gives 4.
                    requestBuilder.addHeader("Content-length", "" + data.length());
                    // contentType supplies the body's media type on this path; the builder starts
                    // it as form-urlencoded.
                    requestBuilder.post(RequestBody.create(MediaType.parse(contentType.getContentType()), data));
                } else {
                    if (mapInputParams == null) {
                        mapInputParams = new LinkedHashMap<String, Object>();
                    }
                    // Without content, params become a multipart body whose type is set to the
                    // MULTIPART_FORM_DATA value whatever contentType says. A null builder leaves
                    // the request with OkHttp's default GET method.
                    MultipartBody.Builder mutlipartBuilder = NetworkUtils.getMultipartBodyBuilder(context,
                            mapInputParams, encryptionVO);
                    if (mutlipartBuilder != null) {
                        mutlipartBuilder.setType(MediaType.parse(IApiConstants.ContentType.MULTIPART_FORM_DATA
                                .getContentType()));
                        requestBuilder.post(mutlipartBuilder.build());
                    }
                }
            } else {
                if (mapHeader != null) {
                    Set<Map.Entry<String, Object>> set = mapHeader.entrySet();
                    for (Map.Entry<String, Object> entry : set) {
                        if (entry.getValue() instanceof String) {
                            requestBuilder.addHeader(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            }

            Request request = requestBuilder.build();
            // execute() blocks the current thread until the response arrives or a timeout fires.
            Response response = client.newCall(request).execute();

            citResp.responseCode = response.code();
            if (citResp.responseCode != 200) {
                citResp.errorMessage = response.message();
                citResp.data = null;
                // The body of a non-200 reply is closed unread to release the connection.
                // errorMessage is the HTTP reason phrase, not the server's error body as in
                // requestAPI.
                response.body().close();
            } else {
                // string() reads the whole body and closes it.
                citResp.data = response.body().string();
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            HTTPLOG.printLog("CONNECTION ERROR :: " + e.toString());
            citResp.responseCode = 504;
            citResp.errorMessage = context.getString(R.string.api_server_error);
            citResp.data = null;
        } catch (IOException e) {
            e.printStackTrace();
            HTTPLOG.printLog("IO ERROR :: " + e.toString());
            citResp.responseCode = 500;
            citResp.errorMessage = context.getString(R.string.api_server_error);
            citResp.data = null;
        } catch (Exception e) {
            e.printStackTrace();
            HTTPLOG.printLog("RESPONSE ERROR :: " + e.toString());
            citResp.errorMessage = context.getString(R.string.api_server_error);
            if (citResp.responseCode == 200) {
                citResp.data = null;
                citResp.responseCode = 500;
                citResp.errorMessage = context.getString(R.string.api_server_error);
            }
            if (e.getClass() == FileNotFoundException.class || e.getClass() == UnknownHostException.class
                    || e.getClass() == IllegalStateException.class) {
                citResp.responseCode = 502;
                citResp.errorMessage = context.getString(R.string.api_bad_gateway_error);
                citResp.data = null;
            } else if (e.getClass() == TimeoutException.class) {
                citResp.responseCode = 504;
                citResp.errorMessage = context.getString(R.string.api_connection_time_out);
            }
        }
        return citResp;
    }

    /**
     * Background half of executeAsyncRequest: doInBackground runs the transport and parsing off
     * the main thread, and onPostExecute then dismisses progress and routes the result on the main
     * thread.
     */
    private class HandelApiRequest extends AsyncTask<Void, Void, WSResponse> {

        /**
         * Set to false when validateResponse rejects the reply, telling onPostExecute to resend
         * instead of delivering a result.
         */
        boolean validate = true;

        @Override
        protected WSResponse doInBackground(Void... params) {
            CITResponse resp = null;
            if (isOkHttp) {
                resp = requestOkHttpAPI();
            } else {
                resp = requestAPI();
            }
            // A failure becomes a WSResponse only when a listener exists. Otherwise null is
            // returned and onPostExecute delivers nothing.
            if (resp.data == null) {
                if (listener != null) {
                    WSResponse ws = new WSResponse();
                    ws.setRequestCode(requestCode);
                    ws.setResponseCode(resp.responseCode);
                    ws.setResponse(null);
                    ws.setErrorMessage(resp.errorMessage);
                    ws.setNetworkAvailable(resp.isNetworkAvailable);
                    return ws;
                }
            } else {
                String data = formatResponse(resp.data);
                if (validateResponse(data)) {
                    return handleApiResponse(data);
                } else {
                    validate = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(WSResponse ws) {
            dismissProgress();
            // Success means the parsed WSResponse has response code exactly 200; every other code
            // goes to onApiErrorCallback.
            if (validate && listener != null && ws != null) {
                if (ws.getResponseCode() == 200) {
                    listener.onApiSuccessCallback(ws);
                } else {
                    listener.onApiErrorCallback(ws);
                }
            } else if (!validate) {
                if (isAsyncRequest) {
                    executeAsyncRequest();
                } else {
                    executeSyncRequest();
                }
            }
        }
    }

    /**
     * Reads settings.success as an int; for example, {"settings":{"success":7}} gives 7. A missing
     * settings object, a missing or non-numeric field, or unparseable JSON all give 0.
     */
    private int getSuccessFromJson(String mainJson) {
        int success = 0;
        if (!TextUtils.isEmpty(mainJson)) {
            try {
                JSONObject parentJSON = new JSONObject(mainJson);
                JSONObject settingJSON = parentJSON.optJSONObject("settings");
                if (settingJSON != null) {
                    success = settingJSON.optInt("success");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * returns a SSL CONTEXT
     *
     * @return an SSLContext trusting the bundled certificate, or null if none is configured
     */
    public SSLContext getSSLContext() {
        // Looks up the string resource api_ssl_crt_name, loads the X.509 certificate from the raw
        // resource it names and builds a TLS context that trusts only that certificate. Any
        // failure is swallowed and yields null.
        SSLContext sslContext = null;
        try {
            // LOAD API CERTIFICATE
            int strResource = context.getResources().getIdentifier("api_ssl_crt_name", "string", context.getPackageName());
            // If the name resource is not defined, getIdentifier returns 0 and getString throws,
            // and the outer catch turns that into a null result.
            String strText = context.getResources().getString(strResource);

            if (!TextUtils.isEmpty(strText)) {
                // The string's value is used as a raw resource name. A result of 0 means there is
                // no such file, and null is returned.
                int certRes = context.getResources().getIdentifier(strText, "raw", context.getPackageName());

                if (certRes != 0) {
                    // CERTIFICATE INPUT STREAM
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");

                    InputStream caInput = context.getResources().openRawResource(certRes);
                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(caInput);
                        // Prints the certificate subject to standard output each time a context is
                        // built.
                        System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                    } finally {
                        caInput.close();
                    }

                    // CREATE A KEYSTORE CONTAINING OUR TRUSTED CERTIFICATES
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    // load(null, null) initialises an empty keystore, so the bundled certificate
                    // under alias "ca" is its only entry.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);

                    // CREATE A TRUSTMANAGER THAT TRUSTS THE CAS IN OUR KEYSTORE
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);

                    // CREATE AN SSLCONTEXT THAT USES OUR TRUSTMANAGER
                    sslContext = SSLContext.getInstance("TLS");
                    // Null key managers and a null random source mean no client certificate and
                    // the default SecureRandom.
                    sslContext.init(null, tmf.getTrustManagers(), null);
                    HTTPLOG.i("SSL", "SSLContext created...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    /**
     * Creates one HttpUrlApiRequest up front; each setter writes directly into it and returns the
     * builder. build() returns that same instance, so calling it twice yields the same object.
     */
    public static class ApiRequestBuilder {
        /**
         * Uses lookbehind and lookahead to match the user:password text between "://" and "@",
         * leaving the scheme and host out of the match.
         */
        final String AUTH_REGEX = "(?<=\\:\\/\\/)(.*?)[\\:](.*?)(?=\\@)";

        HttpUrlApiRequest request = null;

        public ApiRequestBuilder(Context context) {
            request = new HttpUrlApiRequest(context);
            request.attachedHeader = false;
            request.progressBarType = IApiConstants.ProgressBarType.DEFAULT;
            // Defaults: no headers attached, the default progress bar and form-urlencoded content.
            request.contentType = IApiConstants.ContentType.APPLICATION_FORM_URLENCODED;
        }

        public ApiRequestBuilder url(String url) {
            request.url = url;
            if (url.contains("@")) {
                // credentials embedded in the URL become a Basic Authorization header
                try {
                    Pattern mPattern = Pattern.compile(AUTH_REGEX);
                    Matcher matcher = mPattern.matcher(url);
                    if (matcher.find()) {
                        String s = url.substring(url.indexOf("//") + 2, url.indexOf("@"));
                        String result = Base64.encodeToString(s.toString().getBytes(), Base64.NO_WRAP);
                        LinkedHashMap<String, Object> header = new LinkedHashMap<>();
                        header.put("Authorization", "Basic " + result);
                        header(header);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Besides the Content-type value, this decides whether content is converted to JSON in
         * both transports and sets the media type of OkHttp content bodies.
         */
        public ApiRequestBuilder contentType(IApiConstants.ContentType contentType) {
            request.contentType = contentType;
            return this;
        }

        public ApiRequestBuilder requestMethod(int requestMethod) {
            request.requestMethod = requestMethod;
            return this;
        }

        public ApiRequestBuilder requestCode(String requestCode) {
            request.requestCode = requestCode;
            return this;
        }

        public ApiRequestBuilder requestCode(int requestCode) {
            // Stored as a string; for example, 5 becomes "5".
            request.requestCode = "" + requestCode;
            return this;
        }

        /**
         * The first map is stored by reference and later maps are merged into it, so a repeated
         * key takes the later value. attachedHeader follows only the map passed last; for example,
         * an empty map after a filled one switches POST headers off.
         */
        public ApiRequestBuilder header(LinkedHashMap<String, Object> mapHeader) {
            if (request.mapHeader == null) {
                request.mapHeader = mapHeader;
            } else {
                request.mapHeader.putAll(mapHeader);
            }
            request.attachedHeader = (mapHeader != null && mapHeader.size() > 0);
            return this;
        }

        /**
         * Like header(), the first map is kept by reference and later ones are merged in, so a
         * later key overwrites an earlier one, including one added by fileParams.
         */
        public ApiRequestBuilder params(LinkedHashMap<String, Object> mapParams) {
            if (request.mapInputParams == null) {
                request.mapInputParams = mapParams;
            } else {
                request.mapInputParams.putAll(mapParams);
            }
            return this;
        }

        /**
         * File entries go into the same map as plain params, so NetworkUtils receives both
         * together.
         */
        public ApiRequestBuilder fileParams(LinkedHashMap<String, FileDetail> mapParams) {
            if (request.mapInputParams == null) {
                request.mapInputParams = new LinkedHashMap<String, Object>();
            }
            request.mapInputParams.putAll(mapParams);
            return this;
        }

        /**
         * A non-null content object makes POST send it as the raw body and leaves the params map
         * out of the body.
         */
        public ApiRequestBuilder contentParam(Object objectParam) {
            request.content = objectParam;
            return this;
        }

        public ApiRequestBuilder progressMessage(String message) {
            request.progressMessage = message;
            return this;
        }

        public ApiRequestBuilder progressTitle(String title) {
            request.progressTitle = title;
            return this;
        }

        /**
         * If a custom dialog is already set, CUSTOM is forced and the argument is ignored; null
         * falls back to DEFAULT. Call setProgressDialog first when both are used.
         */
        public ApiRequestBuilder progressBarType(IApiConstants.ProgressBarType progressBarType) {
            if (request.customDialog != null) {
                request.progressBarType = IApiConstants.ProgressBarType.CUSTOM;
            } else {
                request.progressBarType = (progressBarType == null) ? IApiConstants.ProgressBarType.DEFAULT : progressBarType;
            }
            return this;
        }

        public ApiRequestBuilder setProgressDialog(Dialog progressDiaog) {
            // A null dialog leaves both the dialog and the bar type unchanged.
            if (progressDiaog != null) {
                request.customDialog = progressDiaog;
                request.progressBarType = IApiConstants.ProgressBarType.CUSTOM;
            }
            return this;
        }

        public ApiRequestBuilder modelClass(Class<?> clazz) {
            request.modelClass = clazz;
            return this;
        }

        public ApiRequestBuilder requestCallback(RequestCallback callBack) {
            // A null callback keeps any callback set earlier.
            if (callBack != null) {
                request.requestCallback = callBack;
            }
            return this;
        }

        /**
         * Besides storing the listener, reads the IWsCallBack type argument declared directly on
         * the listener's class; for example, an implementation of IWsCallBack<Foo> sets modelClass
         * to Foo. Interfaces inherited from a superclass are not inspected. A type argument that
         * is not a plain class throws ClassCastException, which is caught and leaves modelClass
         * unchanged. This overrides an earlier modelClass call, and a later modelClass call
         * overrides it.
         */
        public ApiRequestBuilder callback(IWsCallBack<?> callBack) {
            if (callBack != null) {
                request.listener = callBack;
                try {
                    Type[] types = request.listener.getClass().getGenericInterfaces();
                    if (types != null && types.length > 0) {
                        for (int i = 0; i < types.length; i++) {
                            Type type = types[i];
                            if (type instanceof ParameterizedType) {
                                ParameterizedType pType = (ParameterizedType) type;
                                if (pType != null && pType.getRawType() == IWsCallBack.class) {
                                    if (pType.getActualTypeArguments() != null && pType.getActualTypeArguments().length > 0) {
                                        request.modelClass = (Class<Object>) pType.getActualTypeArguments()[0];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public ApiRequestBuilder allowEmptyParams(boolean allowEmptyParams) {
            request.allowEmptyParams = allowEmptyParams;
            return this;
        }

        /**
         * true routes both execute methods through requestOkHttpAPI instead of requestAPI.
         */
        public ApiRequestBuilder callOkHttp(boolean okHttp) {
            request.isOkHttp = okHttp;
            return this;
        }

        /**
         * Chooses which CITApiResponse parser handleApiResponse uses.
         */
        public ApiRequestBuilder returnCITResponse(boolean returnCITResponse) {
            request.returnCITResponse = returnCITResponse;
            return this;
        }

        /**
         * Each of the three security setters creates the shared EncryptionVO on first use, so they
         * can be called in any order and combine into one object.
         */
        public ApiRequestBuilder dataEncryptEnable(boolean isDataEncryptEnable, String encryptionKey) {
            if (request.encryptionVO == null) {
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setDataEncryptEnable(isDataEncryptEnable);
            request.encryptionVO.setEncryptionKey(encryptionKey);
            return this;
        }

        public ApiRequestBuilder checksumAuthEnable(boolean isChecksumAuthEnable, String checksumKey) {
            if (request.encryptionVO == null) {
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setChecksumAuthEnable(isChecksumAuthEnable);
            request.encryptionVO.setChecksumKey(checksumKey);
            return this;
        }

        /**
         * tokenRetryCount caps how many token-expired replies validateResponse rejects;
         * tokenExpiredCode lists the settings.success values treated as expired.
         */
        public ApiRequestBuilder tokenAuthEnable(boolean isTokenAuthEnable, String tokenKey, String generateTokenUrl, String defaultToken,
                                                 int tokenRetryCount, List<Integer> tokenExpiredCode) {
            if (request.encryptionVO == null) {
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setTokenAuthEnable(isTokenAuthEnable);
            request.encryptionVO.setTokenURL(generateTokenUrl);
            request.encryptionVO.setToken(defaultToken);
            request.encryptionVO.setTokenKey(tokenKey);
            request.encryptionVO.setTokenExpiredCode(tokenExpiredCode);
            request.encryptionVO.setTokenRetryCount(tokenRetryCount);
            return this;
        }

        public ApiRequestBuilder setTimeOutMilliSeconds(int connectionTimeOut, int readTimeOut, int writeTimeOut) {
            // Values are in milliseconds; writeTimeOut affects only the OkHttp path.
            request.connectionTimeOut = connectionTimeOut;
            request.readTimeOut = readTimeOut;
            request.writeTimeOut = writeTimeOut;
            return this;
        }

        public ApiRequestBuilder log(boolean enable) {
            // The flag is static on HttpUrlApiHelper, so it switches logging for every request,
            // not only this one.
            HttpUrlApiHelper.log = enable;
            return this;
        }

        public ApiRequestBuilder isCancelable(boolean isCancelable) {
            request.isCancelable = isCancelable;
            return this;
        }

        public HttpUrlApiRequest build() {
            // An EncryptionVO with checksum, encryption and token auth all disabled is discarded,
            // so the null checks on encryptionVO skip all of that handling.
            if (request.encryptionVO != null) {
                int hasValue = (request.encryptionVO.isChecksumAuthEnable() || request.encryptionVO.isDataEncryptEnable()
                        || request.encryptionVO.isTokenAuthEnable()) ? 1 : 0;
                if (hasValue == 0) {
                    request.encryptionVO = null;
                }
            }
            return request;
        }
    }
}
