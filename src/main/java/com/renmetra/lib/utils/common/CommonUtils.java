/*
 * Static and instance helpers for a screen framework that holds parsed JSON as nested
 * LinkedHashMap and ArrayList trees. They read values out of those trees and reshape web-service
 * responses, folding the "settings" map into the first data row and adding marker keys that
 * isDataExist and the load-more merge methods later read. Other helpers decode and rotate images,
 * copy drawables and assets to storage, read device metrics, work out dates and durations, and
 * build share intents. Image decoding runs a bounds pass, then calculateInSampleSize, then
 * optional scaling and EXIF rotation. The only mutable shared state is the static
 * isTabletResourceExist flag read by the tablet checks.
 */
package com.renmetra.lib.utils.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.lib.database.DataResponseModel;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.ICITResource;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.sourceforge.jeval.Evaluator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unchecked warnings are suppressed because many methods cast Object values from parsed data to
 * generic LinkedHashMap or ArrayList types; a value of the wrong shape shows up as a
 * ClassCastException at the cast.
 */
@SuppressWarnings("unchecked")
public class CommonUtils {

    private static final String IPV4_BASIC_PATTERN_STRING = "(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])";
    /**
     * Built during class initialization from the external storage root, with a trailing separator.
     * It must be declared before CAMERA_IMAGE_BUCKET_ID because static initializers run in textual
     * order.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /**
     * Derived by getBucketId as the decimal hashCode of the lower-cased bucket path.
     * getCameraImages passes it as the bucket selection argument.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
    private static final String LOG = CommonUtils.class.getName();
    /**
     * Matches any name whose first character is a digit. getFormatedImageName uses it to prefix
     * "a" so the cleaned name never starts with a digit.
     */
    public static Pattern PATTERN_EXTENSION = Pattern.compile("^\\d.*");
    public static String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Single-character operators checked by isMathOperator (exact match) and
     * isMathOperatorContains (substring).
     */
    private static String[] mathOperator = {"+", "-", "/", "*", "%"};
    /**
     * Brace-wrapped forms of the same five operators, searched as substrings by
     * isMathOpePatternContains.
     */
    private static String[] MATH_OPERATOR_PATTERN = {"{+}", "{-}", "{/}", "{*}", "{%}"};
    private static final List<String> MATH_OPERATOR_LIST = Arrays.asList(new String[]{"+", "-", "/", "*", "%"});
    private static final List<String> MATH_OPERATOR_PATTERN_LIST = Arrays.asList(new String[]{"{+}", "{-}", "{/}", "{*}", "{%}"});
    /**
     * Local part of 1 to 256 letters, digits or + . _ % -, then "@", a label that starts with a
     * letter or digit and is at most 65 characters, then one or more dot-prefixed labels. The
     * pattern has no anchors, so matches() checks the whole string while find() would also accept
     * an address inside longer text.
     */
    public static final Pattern EMAIL_ADDRESS_PATTERN =
            Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
    /**
     * Optional leading plus followed by 10 to 15 digits and nothing else. "+911234567890" (12
     * digits) matches; spaces, dashes or 9 digits fail.
     */
    public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile(
            "^[+]?[0-9]{10,15}$");

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^" + IPV4_BASIC_PATTERN_STRING + "$");

    /**
     * The two lookaheads require at least one digit and one letter somewhere, and the body allows
     * only ASCII letters and digits. With matches(), "abc123" passes while "abc" and "abc-1" fail.
     */
    public static final Pattern ALPHA_NUMERIC_INC_PATTERN = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]*");
    public static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z ]+");
    /**
     * The star quantifier means an empty string also matches.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("^[0-9]*$");
    public static final Pattern ALPHA_NUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]+$");

    /**
     * Full-string match against the anchored IPv4 pattern; a null input throws
     * NullPointerException from matcher().
     */
    public static boolean isIPv4Address(String input) {
        return IPV4_PATTERN.matcher(input).matches();
    }

    /**
     * Process-wide flag, true by default, changed only through setIsTabletResourceExist.
     * isTabletIfResourceExist combines it with the device check, while isRealTablet ignores it.
     */
    private static boolean isTabletResourceExist = true;

    /**
     * A null view is ignored. API 16 and later uses setBackground; older platforms use the
     * deprecated setBackgroundDrawable. A null drawable clears the background, which
     * setBackgroundBitmapToView relies on for a null bitmap.
     */
    @TargetApi(16)
    public static void setBackgroundToView(View v, Drawable d) {
        if (v != null) {
            if (Build.VERSION.SDK_INT >= 16)
                v.setBackground(d);
            else
                v.setBackgroundDrawable(d);
        }
    }

    /**
     * Returns a new rectangle with every corner rounded by 20 pixels. The eight values are x/y
     * radius pairs for top-left, top-right, bottom-right and bottom-left.
     */
    public static GradientDrawable getRectangleDrawable(int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
        shape.setColor(backgroundColor);
        return shape;
    }

    /**
     * Resolves the drawable through getDrawableFromResourceId. Unlike the Drawable overload, a
     * null result leaves the current background in place instead of clearing it.
     */
    public static void setBackgroundToView(Context context, View v, int drawableId) {
        if (v != null) {
            Drawable d = getDrawableFromResourceId(context, drawableId);
            if (d != null) {
                if (Build.VERSION.SDK_INT >= 16)
                    v.setBackground(d);
                else
                    v.setBackgroundDrawable(d);
            }
        }
    }

    /**
     * Returns "" when the map is null, the key is absent or CITActivity.isEmpty rejects the value.
     * The value goes through String.valueOf before the check, so a non-string value comes back as
     * its toString text.
     */
    public static String getValue(LinkedHashMap<String, Object> map, String key) {
        String value = "";
        if (map != null && map.containsKey(key) && !CITActivity.isEmpty(String.valueOf(map.get(key)))) {
            value = String.valueOf(map.get(key));
        }
        return value;
    }

    /**
     * Parses a two-number string into a two-element array, for example "{300,200}" becomes
     * "300,200" and then [300, 200]. Braces are stripped only when both are present. The result
     * stays [0, 0] when the input is empty, has no comma, or either part is not digits only, so
     * "-5,10" and " 300,200" give zeros. A digit run beyond int range makes parseInt throw
     * NumberFormatException to the caller.
     */
    public static int[] getImageHeightWidth(String imageHeightWidthForPost) {
        int[] heightWidth = new int[2];

        if (!CITActivity.isEmpty(imageHeightWidthForPost) && imageHeightWidthForPost.contains(",")) {
            String tempData = imageHeightWidthForPost;
            if (imageHeightWidthForPost.contains("{") && imageHeightWidthForPost.contains("}")) {
                tempData = imageHeightWidthForPost.replace("{", "").replace("}", "");
            }
            String[] strHeightWidth = StringUtils.split(",", tempData);

            if (!CITActivity.isEmpty(strHeightWidth[0]) && !CITActivity.isEmpty(strHeightWidth[1]) && TextUtils.isDigitsOnly(strHeightWidth[0]) && TextUtils.isDigitsOnly(strHeightWidth[1])) {
                heightWidth[0] = Integer.parseInt(strHeightWidth[0]);
                heightWidth[1] = Integer.parseInt(strHeightWidth[1]);
            }
        }
        return heightWidth;
    }

    /**
     * Fills a SelectedMediaDetails from picked file paths, reusing the passed instance or creating
     * one. Image quality and required width and height are read from that instance for each
     * FileDetail, so the caller sets them before calling. With prefix "img_" and two paths, the
     * keys are "img_0" and "img_1"; a null prefix gives "null0". Any exception is logged and the
     * partly filled object is returned.
     */
    public static SelectedMediaDetails getSelectedMediaDetails(ArrayList<String> listSelectedFiles, String showPickerRequestId, String prefix, SelectedMediaDetails selectedMediaDetails) {
        if (selectedMediaDetails == null) {
            selectedMediaDetails = new SelectedMediaDetails();
        }
        try {

            List<File> listFiles = new ArrayList<File>();
            LinkedHashMap<String, FileDetail> mapInputParamsFiles = new LinkedHashMap<String, FileDetail>();

            JSONArray jsonArray = new JSONArray();
            if (listSelectedFiles != null && !listSelectedFiles.isEmpty()) {
                int cnt = 0;
                for (String filePath : listSelectedFiles) {
                    JSONObject jsonObject = new JSONObject();
                    listFiles.add(new File(filePath));

                    FileDetail fileDetail = new FileDetail();
                    fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                    fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                    fileDetail.setFile(new File(filePath));
                    mapInputParamsFiles.put(String.valueOf(prefix + cnt), fileDetail);

                    // Each JSON entry stores the path under its key, under "IMAGE" and the key
                    // itself under "inputParamsPrefix". getFileDetailsFromJson reads back only
                    // those last two fields.
                    jsonObject.put(String.valueOf(prefix + cnt), filePath);
                    jsonObject.put("IMAGE", filePath);
                    jsonObject.put("inputParamsPrefix", String.valueOf(prefix + cnt));
                    jsonArray.put(jsonObject);
                    cnt++;
                }
            }
            selectedMediaDetails.setListSelectedFiles(listFiles);
            selectedMediaDetails.setJsonFileArrayNames(jsonArray.toString());
            selectedMediaDetails.setRequestId(showPickerRequestId);
            selectedMediaDetails.setSelectedMediaCount(listFiles.size());
            selectedMediaDetails.setMediaFilePrefix(prefix);
            selectedMediaDetails.setMapFilesWithPrefix(mapInputParamsFiles);
            // With exactly one file the single-file shortcut is set as well. With zero files it is
            // left unset, which keeps listFiles.get(0) from being reached on an empty list.
            if (selectedMediaDetails.getSelectedMediaCount() == 1) {
                selectedMediaDetails.setSelectedSingleFile(listFiles.get(0));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#getSelectedMediaDetails", e.getMessage());
        }
        return selectedMediaDetails;
    }

    /**
     * Rebuilds media details from the JSON array string written by getSelectedMediaDetails.
     * Returns null for empty input, and on invalid JSON returns whatever was built before the
     * JSONException. Quality and size come from the freshly constructed object, so they hold its
     * defaults. The request id and prefix are not restored. A missing "IMAGE" or
     * "inputParamsPrefix" field gives "" through optString, so the file path or map key is empty.
     */
    public static SelectedMediaDetails getFileDetailsFromJson(String sessionValue) {
        SelectedMediaDetails selectedMediaDetails = null;
        try {
            if (!CITActivity.isEmpty(sessionValue)) {
                JSONArray jsonArray = new JSONArray(sessionValue);
                selectedMediaDetails = new SelectedMediaDetails();
                int size = jsonArray.length();
                List<File> listFiles = new ArrayList<File>();
                LinkedHashMap<String, FileDetail> mapInputParamsFiles = new LinkedHashMap<String, FileDetail>();
                for (int i = 0; i < size; i++) {
                    JSONObject jobject = jsonArray.getJSONObject(i);
                    listFiles.add(new File(jobject.optString("IMAGE")));

                    FileDetail fileDetail = new FileDetail();
                    fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                    fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                    fileDetail.setFile(new File(jobject.optString("IMAGE")));
                    mapInputParamsFiles.put(jobject.optString("inputParamsPrefix"), fileDetail);

                }
                selectedMediaDetails.setListSelectedFiles(listFiles);
                selectedMediaDetails.setJsonFileArrayNames(jsonArray.toString());
                selectedMediaDetails.setSelectedMediaCount(listFiles.size());
                selectedMediaDetails.setMapFilesWithPrefix(mapInputParamsFiles);
                if (selectedMediaDetails.getSelectedMediaCount() == 1) {
                    selectedMediaDetails.setSelectedSingleFile(listFiles.get(0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectedMediaDetails;
    }

    /**
     * Lollipop and later use the theme-aware overload. An unknown id throws
     * Resources.NotFoundException, which setBackgroundToView(Context, View, int) does not catch.
     */
    public static Drawable getDrawableFromResourceId(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    /**
     * Same as the four-argument form with returnKeyNotFound false, so missing keys resolve to "".
     */
    public String getFormattedResponse(Object object, final String strResponseTagKey, boolean isExpressionValid) {
        return getFormattedResponse(object, strResponseTagKey, isExpressionValid, false);
    }

    /**
     * Evaluates the expression in strResponseTagKey through ExpressionHandler, answering each key
     * lookup with getChildMapData over the data. A single map is wrapped in a list, a list is used
     * as is, and any other type gives an empty list. The result is "" for an empty key or any
     * exception, and NumberFormatException is the only one not logged. isExpressionValid does not
     * affect the result.
     */
    public String getFormattedResponse(Object object, final String strResponseTagKey, boolean isExpressionValid, final boolean returnKeyNotFound) {
        String s = "";
        try {
            if (CITActivity.isEmpty(strResponseTagKey)) {
                s = "";
            } else {
                ArrayList<Object> listObject = new ArrayList<Object>();
                if (LinkedHashMap.class.isInstance(object)) {
                    listObject.add(object);
                } else if (ArrayList.class.isInstance(object)) {
                    listObject = (ArrayList<Object>) object;
                }

                // A shallow copy held in a final variable so the anonymous callback can capture
                // it; the row maps inside are still the caller's own objects.
                final ArrayList<Object> inputParams = new ArrayList<Object>(listObject);

                // The expression result is cast to String, so a non-string result throws
                // ClassCastException and the catch below turns it into "".
                s = (String) ExpressionHandler.getExpressionValue(null, strResponseTagKey, new ExpressionHandler.IExpressionValue() {
                    @Override
                    public Object getValueForKey(String key) {
                        String s = "";
                        Object obj = getChildMapData(inputParams, key);
                        // Booleans and strings are stringified. The lookup sentinel
                        // "###KEY_NOTFOUND###" (any case) becomes "" unless the caller asked to
                        // keep it, and every other value goes through toString.
                        if (obj instanceof Boolean) {
                            s = String.valueOf(obj);
                        } else if (String.class.isInstance(obj)) {
                            s = String.valueOf(obj);
                            if ("###KEY_NOTFOUND###".equalsIgnoreCase(s) && !returnKeyNotFound) {
                                s = "";
                            }
                        } else {
                            s = obj.toString();
                        }
                        return s;
                    }
                });
            }
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                s = "";
            } else {
                LOGHB.e(LOG + " getFormattedResponse ", e.getMessage());
                s = "";
            }
        }
        return s;
    }

    /**
     * Serializes rows into a JSON array string whose values are all strings. Keys come from the
     * comma-separated selectionkey, and blank names are skipped. If the split yields no keys,
     * every key of each row map is exported except the two internal marker keys. If looking up
     * "id" in a row gives 1, the row becomes {"id":"1"}, and a null value becomes "". A null or
     * empty list gives "[]". After an exception the rows built so far are returned.
     */
    public String getJSONData(ArrayList<Object> listData, String selectionkey) {
        CommonUtils clsCommonUtils = new CommonUtils();
        JSONArray jsonArray = new JSONArray();
        try {
            String[] stringArray = StringUtils.split(",", selectionkey);
            if (listData != null && !listData.isEmpty()) {

                if (stringArray.length == 0) {

                    for (int i = 0; i < listData.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        // In the export-all branch every row must be a LinkedHashMap or the cast
                        // throws. A null row is skipped without adding an entry.
                        LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData.get(i);
                        if (map != null) {
                            Iterator<String> iterator = map.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // These are the settings and row-count markers that
                                // getFilteredResponse adds to the first row; they stay out of the
                                // exported JSON.
                                if (!"###$@@settings@@$###".equalsIgnoreCase(key) && !"@@##listdataCount@@##".equalsIgnoreCase(key)) {
                                    String value = "";
                                    Object objValue = CommonUtils.getChildMapData(map, key);
                                    if (objValue != null)
                                        value = String.valueOf(objValue);
                                    if (TextUtils.isEmpty(value))
                                        value = "";
                                    try {
                                        jsonObject.put(key, value);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            jsonArray.put(jsonObject);
                        }
                    }
                } else {
                    // In the selected-keys branch each row, whatever its type, is passed to
                    // getChildMapData, and every row adds one JSON object, even one with no keys.
                    for (int i = 0; i < listData.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        for (int j = 0; j < stringArray.length; j++) {
                            String key = stringArray[j];
                            if (!TextUtils.isEmpty(key)) {
                                String value = "";
                                Object objValue = CommonUtils.getChildMapData(listData.get(i), key);
                                if (objValue != null)
                                    value = String.valueOf(objValue);
                                if (TextUtils.isEmpty(value))
                                    value = "";
                                try {
                                    jsonObject.put(key, value);
                                } catch (Exception e) {
                                }
                            }
                        }
                        jsonArray.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();

    }

    /**
     * Returns the text between the first "(" and a trailing ")". "maxlength(10)" gives "10",
     * "a(b(c))" gives "b(c", and "len(5" gives "5". Null, empty or text without "(" gives "0".
     */
    public static String getBracketLength(String str) {
        String strRet = "0";
        if (!TextUtils.isEmpty(str)) {
            String s = str.trim();
            if (s.endsWith(")")) {
                s = s.substring(0, s.lastIndexOf(")"));
            }
            if (s.contains("(")) {
                int indx = s.indexOf("(") + 1;
                strRet = s.substring(indx, s.length());
            }
        }
        return strRet;
    }

    /**
     * Evaluates an arithmetic string with the expression Evaluator, treating empty input as "0".
     * With isDouble the result uses US grouping and exactly two decimals, for example "1000/3"
     * gives "333.33" and "2000*1" gives "2,000.00". Otherwise the evaluated text is parsed and
     * truncated by intValue, so "7/2" evaluates to 3.5 and gives "3". Any failure is logged and ""
     * is returned.
     */
    public static String getMathValue(String strValueToConvert, boolean isDouble) {
        String s = "";
        try {
            Evaluator evaluate = new Evaluator();
            if (TextUtils.isEmpty(strValueToConvert))
                strValueToConvert = "0";
            strValueToConvert = evaluate.evaluate(strValueToConvert);
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
            numberFormat.setMaximumFractionDigits(2);
            if (isDouble) {
                numberFormat.setMinimumFractionDigits(2);
                s = String.valueOf(numberFormat.format(Double.parseDouble(strValueToConvert)));
            } else {
                Number number = numberFormat.parse(strValueToConvert);
                s = String.valueOf(number.intValue());
            }
        } catch (Exception e) {
            LOGHB.e("#getMathValue", "Error!! Trying to convert string to math >> " + strValueToConvert);
        }
        return s;
    }

    /**
     * With an empty appid, returns the name of the first asset in the asset root that ends in
     * ".sqlite". Otherwise appid is treated as a directory and the name (not the path) of its
     * first regular ".sqlite" file is returned. The file system does not fix the order of
     * listFiles, so with several databases any one of them may be picked. Returns "" when nothing
     * matches. A path that is not a directory makes listFiles return null, and the exception
     * handler then leads to "".
     */
    public static String isDbFileExists(Context updatedContext, String appid) {
        try {
            if (TextUtils.isEmpty(appid)) {
                String[] fileList = updatedContext.getAssets().list("");
                for (String s : fileList) {
                    if (s.endsWith(".sqlite"))
                        return s;
                }
            } else {
                File file = new File(appid);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (File file2 : files) {
                        if (file2.isFile() && file2.getName().endsWith(".sqlite")) {
                            return file2.getName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a densityDpi value to a density bucket name. TV and 280 are grouped with XHDPI, 360,
     * 400 and 420 with XXHDPI, and 560 with XXXHDPI. Any value not listed, such as 440, falls to
     * the XHDPI default.
     */
    public static String getDeviceDensityName(int density) {
        String deviceTypeFolName = "";
        switch (density) {
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_280:
                deviceTypeFolName = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                deviceTypeFolName = "MDPI";
                break;
            case DisplayMetrics.DENSITY_LOW:
                deviceTypeFolName = "LDPI";
                break;
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_XXHIGH:
                deviceTypeFolName = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                deviceTypeFolName = "XXXHDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                deviceTypeFolName = "HDPI";
                break;
            default:
                deviceTypeFolName = "XHDPI";
                break;
        }
        return deviceTypeFolName;
    }


    /**
     * Follows the first element of nested lists until it reaches a LinkedHashMap and returns that
     * same instance, not a copy, so changes to it show in the source. [[{a:1}]] gives {a:1}. An
     * empty list, null or any other type gives a new empty map, so the result is never null.
     */
    public static Object getFirstMapObject(Object listResponse) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        if (ArrayList.class.isInstance(listResponse)) {
            ArrayList<Object> listData = (ArrayList<Object>) listResponse;
            if (listData != null && !listData.isEmpty()) {
                return getFirstMapObject(listData.get(0));
            }
        } else if (LinkedHashMap.class.isInstance(listResponse)) {
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) listResponse;
            return mapData;
        }
        return map;
    }


    /**
     * Hash of the lower-cased path, which uses the default locale, as a decimal string. A null
     * path throws NullPointerException.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Returns one map per external image with _ID, TITLE, DATA, MIME_TYPE and SIZE as strings,
     * plus "image_path". The row query has no selection, so it covers every external image. The
     * result list is presized to the cursor's row count. A null cursor from the second query is
     * not handled.
     */
    public static ArrayList<Object> getCameraImages(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        String[] selectionArgs = {CAMERA_IMAGE_BUCKET_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs, null);
        if (cursor != null) {
            cursor.close();
        }


        String[] cols = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE};
        Cursor myCursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        /*projection*/ cols,
                        /*selection*/  null,
                        /*selArgs*/    null,
                        /*sortOrder*/  null);

        ArrayList<Object> result = new ArrayList<Object>(myCursor.getCount());
        if (myCursor.moveToFirst()) {
            final int dataColumn = myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            do {
                LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
                for (int i = 0; i < myCursor.getColumnCount(); i++) {
                    mapData.put(myCursor.getColumnName(i), myCursor.getString(i));
                }
                String imagePath = myCursor.getString(dataColumn);
                mapData.put("image_path", Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + File.separator + myCursor.getString(myCursor.getColumnIndex(MediaStore.Images.Media._ID))).toString());
                result.add(mapData);
            } while (myCursor.moveToNext());
        }
        myCursor.close();
        return result;
    }

    /**
     * Decides whether a response list holds data. Null or empty lists, and first rows without the
     * settings marker, count as data. Otherwise it is true only when settings "success" is "1"
     * (ignoring case) or the row-count marker is above zero. The count starts at -99 so a missing
     * marker never passes. Success "0" with count 0 gives false. A non-numeric count throws
     * NumberFormatException, and a first element that is not a map throws ClassCastException.
     */
    public static final boolean isDataExist(ArrayList<Object> listDataExist) {
        if (listDataExist != null && !listDataExist.isEmpty()) {
            LinkedHashMap<String, Object> mapListRowData = (LinkedHashMap<String, Object>) listDataExist.get(0);
            if (mapListRowData != null && mapListRowData.containsKey("###$@@settings@@$###")) {
                LinkedHashMap<String, Object> mapSettings = (LinkedHashMap<String, Object>) mapListRowData.get("###$@@settings@@$###");
                int cnt = -99;
                String tempString = "";
                if (mapListRowData.containsKey("@@##listdataCount@@##") && !TextUtils.isEmpty(String.valueOf(mapListRowData.get("@@##listdataCount@@##")))) {
                    cnt = Integer.parseInt(String.valueOf(mapListRowData.get("@@##listdataCount@@##")));
                }
                if (mapSettings != null && mapSettings.containsKey("success") && !TextUtils.isEmpty(String.valueOf(mapSettings.get("success")))) {
                    tempString = String.valueOf(mapSettings.get("success"));
                }
                if ("1".equalsIgnoreCase(tempString) || cnt > 0) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Wraps the bitmap in a BitmapDrawable; a null bitmap passes null and clears the background.
     */
    public static void setBackgroundBitmapToView(View v, Bitmap b) {
        setBackgroundToView(v, b == null ? null : new BitmapDrawable(b));
    }

    /**
     * Returns the diagonal in whole inches from pixel size divided by densityDpi. 1080x1920 at 480
     * dpi gives 2.25 and 4.0 inches, sqrt(5.0625 + 16) is about 4.59, and the cast truncates it to
     * 4. Because one density is used for both axes instead of xdpi and ydpi, the figure is
     * approximate.
     */
    public static int getTabscreenSize(Activity baseActivity) {

        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        return (int) screenInches;
    }

    /**
     * Cuts at the first dot, so "photo.v2.jpg" gives "photo". The recursive call then finds no dot
     * and returns. A null name throws NullPointerException.
     */
    public static String getFileNameWithoutExtension(String strFileName) {
        if (strFileName.contains(".")) {
            return getFileNameWithoutExtension(strFileName.substring(0, strFileName.indexOf(".")));
        } else {
            return strFileName;
        }
    }

    /**
     * Strips every extension, prefixes "a" if the name starts with a digit, replaces each
     * character other than letters, digits and underscore with "_", then lower-cases. "2
     * My-Pic.JPG" goes to "2 My-Pic", then "a2 My-Pic", then "a2_My_Pic", then "a2_my_pic".
     */
    public static String getFormatedImageName(String imageName) {
        imageName = getFileNameWithoutExtension(imageName);
        if (PATTERN_EXTENSION.matcher(imageName).matches()) {
            imageName = "a" + imageName;
        }
        imageName = imageName.replaceAll("[^a-zA-Z0-9_]", "_");
        imageName = imageName.toLowerCase(Locale.getDefault());
        return imageName;
    }

    /**
     * Despite the name, this converts dp to pixels: applyDimension with DIP multiplies by the
     * display density, so 10 dp at density 2.0 gives 20.0.
     */
    public static float getPxToDp(Resources res, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }


    /**
     * Wraps the values in the response shape [{settings:{success, message}, data:list}] that
     * mergeSettingsData and getFilteredResponse unpack.
     */
    public static ArrayList<Object> convertData(String success, String message, ArrayList<Object> list) {
        ArrayList<Object> listResponseData = new ArrayList<Object>();

        LinkedHashMap<String, Object> mainHashMap = new LinkedHashMap<String, Object>();
        LinkedHashMap<String, Object> settingsMap = new LinkedHashMap<String, Object>();
        settingsMap.put("success", success);
        settingsMap.put("message", message);
        mainHashMap.put("settings", settingsMap);
        mainHashMap.put("data", list);
        listResponseData.add(mainHashMap);
        return listResponseData;
    }

    /**
     * Same shape as the other overload, filled from the model's success, message and data getters;
     * a null model throws NullPointerException.
     */
    public static ArrayList<Object> convertData(DataResponseModel clsBaseDataResponse) {
        ArrayList<Object> listResponseData = new ArrayList<Object>();

        LinkedHashMap<String, Object> mainHashMap = new LinkedHashMap<String, Object>();
        LinkedHashMap<String, Object> settingsMap = new LinkedHashMap<String, Object>();
        settingsMap.put("success", clsBaseDataResponse.getSuccess());
        settingsMap.put("message", clsBaseDataResponse.getMessage());
        mainHashMap.put("settings", settingsMap);
        mainHashMap.put("data", clsBaseDataResponse.getData());
        listResponseData.add(mainHashMap);
        return listResponseData;
    }

    /**
     * Wraps one row in a list and marks it in place, mutating the caller's map. A null map becomes
     * a new map with count 0 (Integer), success "0" and a not-found message. A real map gets count
     * "1" (String) and success "1". isDataExist returns true for both, because these keys sit
     * directly in the row and the settings marker is absent.
     */
    public static ArrayList<Object> getMapWithWSResponseFormat(LinkedHashMap<String, Object> mapInput) {
        ArrayList<Object> listResponse = new ArrayList<Object>();
        if (mapInput == null) {
            mapInput = new LinkedHashMap<String, Object>();
            mapInput.put("@@##listdataCount@@##", 0);
            mapInput.put("success", "0");
            mapInput.put("message", "Data not found!");
        } else {
            mapInput.put("@@##listdataCount@@##", "1");
            mapInput.put("success", "1");
            mapInput.put("message", "Data found successfully!");
        }
        listResponse.add(mapInput);
        return listResponse;
    }

    /**
     * Turns real newlines and the two-character text backslash-n into "<br>", so "a\nb" becomes
     * "a<br>b". shareActivity reverses "<br>" back to newlines. Null is returned unchanged.
     */
    public static String getFromatedHtml(String str) {
        if (str != null && (str.contains("\n") || str.contains("\\n"))) {
            str = str.replace("\n", "<br>");
            str = str.replace("\\n", "<br>");
        }
        return str;
    }

    ;

    /**
     * Collects targets of HIDDEN property changes from an action config. For each entry in
     * "cases", it goes through "actions" until the first action whose action_type is
     * CHANGE_OBJECT_PROPERTIES, then reads its "parameter" map. A key like "btnSave|||hidden" with
     * value "1" adds {btnSave:"1"}. The break ends only that case's action loop, so later cases
     * are still scanned. A missing "cases" list gives an empty list.
     */
    public static ArrayList<Object> getObjectChangeWidget(LinkedHashMap<String, Object> map) {
        ArrayList<Object> list = null;
        try {
            ArrayList<Object> listCases = (ArrayList<Object>) map.get("cases");
            list = new ArrayList<Object>();
            if (listCases != null) {
                for (Object object : listCases) {
                    LinkedHashMap<String, Object> mapAction = (LinkedHashMap<String, Object>) object;
                    if (mapAction != null && mapAction.containsKey("actions")) {
                        ArrayList<Object> listActions = (ArrayList<Object>) mapAction.get("actions");
                        for (Object actionObject : listActions) {
                            LinkedHashMap<String, Object> mapActionName = (LinkedHashMap<String, Object>) actionObject;
                            if (mapActionName.containsKey("action_type")) {
                                // valueOf throws IllegalArgumentException for an action_type with
                                // no matching constant. The outer catch then logs it and the whole
                                // result becomes null, not just that action.
                                ConfigTags.ACTION_TYPE actionType = ConfigTags.ACTION_TYPE.valueOf(String.valueOf(mapActionName.get("action_type")).toUpperCase(Locale.US));
                                if (actionType != null && actionType == ConfigTags.ACTION_TYPE.CHANGE_OBJECT_PROPERTIES) {
                                    LinkedHashMap<String, Object> mapActionName1 = (LinkedHashMap<String, Object>) mapActionName.get("parameter");
                                    if (mapActionName1 != null) {

                                        Iterator<String> iterate = mapActionName1.keySet().iterator();
                                        while (iterate.hasNext()) {
                                            String strKey = iterate.next();
                                            if (!TextUtils.isEmpty(strKey) && strKey.contains("|||")) {
                                                String[] listControls = StringUtils.split("|||", strKey);
                                                if (listControls != null) {
                                                    // The part after "|||" must name a PROPERTY_TYPE
                                                    // constant, or valueOf throws and the method returns
                                                    // null; only HIDDEN entries are collected.
                                                    ConfigTags.PROPERTY_TYPE ePropertyType = ConfigTags.PROPERTY_TYPE.valueOf(listControls[1].toUpperCase(Locale.US));
                                                    if (ePropertyType == ConfigTags.PROPERTY_TYPE.HIDDEN) {
                                                        LinkedHashMap<String, Object> mapControlProeprty = new LinkedHashMap<String, Object>();
                                                        mapControlProeprty.put(listControls[0], mapActionName1.get(strKey));
                                                        list.add(mapControlProeprty);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
            list = null;
        }
        return list;
    }

    /**
     * True only when a connectivity service exists, it reports an active network and that network
     * is connected. Any exception while checking gives false instead of propagating.
     */
    public static boolean isUserOnline(Context context) {
        try {

            ConnectivityManager nConManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (nConManager != null) {

                NetworkInfo nNetworkinfo = nConManager.getActiveNetworkInfo();
                if (nNetworkinfo != null) {

                    return nNetworkinfo.isConnected();
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns the MD5 of the whole input, extension included, as hex, followed by "." and the text
     * after the last dot. "a/b/photo.jpg" gives the hex digest plus ".jpg". The extension is found
     * by reversing the string and cutting at its first dot. Input without a dot makes substring
     * throw, and "" is returned. Each byte becomes one or two hex digits with no zero padding, so
     * the length can be under 32. getBytes uses the platform default charset.
     */
    public static String getMD5(String input) {
        String md5 = "";
        try {
            StringBuilder string = new StringBuilder(input);
            StringBuilder reverse = string.reverse();
            String extension = reverse.substring(0, reverse.indexOf("."));
            StringBuilder reverse1 = new StringBuilder(extension);
            extension = reverse1.reverse().toString();
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            md5 = hexString.toString() + "." + extension;
        } catch (Exception exception) {
            if (exception != null) {
                exception.printStackTrace();
            }
        }
        return md5;
    }

    /**
     * Picks the external storage root when mounted, otherwise the app cache directory, and appends
     * "HB/" plus the package name with dots turned to underscores. "com.example.app" gives
     * ".../HB/com_example_app". The directory is created if missing and its absolute path
     * returned; "" is returned only when an exception occurs.
     */
    public static String getPath(Context context) {
        try {
            File file;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = Environment.getExternalStorageDirectory();
            } else {
                file = context.getCacheDir();
            }
            File cacheDir = new File(file, "HB/" + context.getPackageName().replace(".", "_"));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True for any non-empty text that is not an optional minus followed by digits only. "3.5" and
     * "abc" give true, "-12" and "42" give false, and null or empty gives false.
     */
    public static boolean isDouble(String dblOrInt) {
        if (!TextUtils.isEmpty(dblOrInt)) {
            try {
                return !dblOrInt.matches("\\-?\\d+");
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True when the text has none of + - * / %, so "abc" and "12" are true and "-5" is false. A
     * null argument throws NullPointerException.
     */
    public static boolean isNum(String str) {
        // check operators data.
        if (!str.contains("+") && !str.contains("-") && !str.contains("*") && !str.contains("/") && !str.contains("%")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the whole value equals one of the five operators; equalsIgnoreCase makes no
     * difference for these symbols.
     */
    public static boolean isMathOperator(String strValue) {
        boolean isMathOperator = false;
        for (String math : mathOperator) {
            if (strValue.equalsIgnoreCase(math)) {
                isMathOperator = true;
                break;
            }
        }
        return isMathOperator;
    }

    /**
     * Substring test, so "a-b" and "-5" are both true.
     */
    public static boolean isMathOperatorContains(String strValue) {
        boolean isMathOperator = false;
        for (String math : mathOperator) {
            if (strValue.contains(math)) {
                isMathOperator = true;
                break;
            }
        }
        return isMathOperator;
    }

    /**
     * Looks only for the braced forms, so "a{*}b" is true while "a*b" is false.
     */
    public static boolean isMathOpePatternContains(String strValue) {
        boolean isMathOperator = false;
        for (String mapPattern : MATH_OPERATOR_PATTERN) {
            if (strValue.contains(mapPattern)) {
                isMathOperator = true;
                break;
            }
        }
        return isMathOperator;
    }

    /**
     * Copies a drawable resource into a folder under external storage and returns the written
     * file's path, or "" when no drawable has that name or it does not decode to a bitmap. An image extension on the name is
     * stripped for the lookup.
     */
    public static String copyResToSD(Context ctx, String path, String resName) {
        String resReqName, extension;
        // Maps the file extension to a resource name and an output extension. ".9.png" must be
        // tested before ".png", or "name.9.png" would look up the resource "name.9". ".jpeg" is
        // saved as ".jpg", and a name without a known extension is saved as ".png".
        if (resName.endsWith(".jpeg")) {
            resReqName = resName.substring(0, resName.length() - 5);
            extension = ".jpg";
        } else if (resName.endsWith(".jpg")) {
            resReqName = resName.substring(0, resName.length() - 4);
            extension = ".jpg";
        } else if (resName.endsWith(".gif")) {
            resReqName = resName.substring(0, resName.length() - 4);
            extension = ".gif";
        } else if (resName.endsWith(".9.png")) {
            resReqName = resName.substring(0, resName.length() - 6);
            extension = ".9.png";
        } else if (resName.endsWith(".png")) {
            resReqName = resName.substring(0, resName.length() - 4);
            extension = ".png";
        } else {
            resReqName = resName;
            extension = ".png";
        }

        // getIdentifier returns 0 when no drawable of that name exists in the app package, which
        // skips to the final return of "".
        int resID = ctx.getResources().getIdentifier(resReqName, "drawable", ctx.getPackageName());
        if (resID != 0) {
            File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path + File.separator);
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resID);
            if (bitmap == null) {
                return "";
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }
            if (directory.exists()) {

                // Avoids overwriting by numbering: if "logo.png" exists it tries "logo(1).png",
                // then "logo(2).png", and so on until one is free.
                File file = new File(directory, resReqName + extension);
                int cnt = 1;
                while (file.exists()) {
                    String filen = new File(directory, resReqName + "(" + cnt + ")" + extension).getAbsolutePath();
                    file = new File(filen);
                    cnt++;
                }
                if (file.exists()) {
                    file = new File(directory, resReqName + "_" + System.currentTimeMillis() + extension);
                }
                try {
                    OutputStream ous = new FileOutputStream(file);
                    Bitmap.CompressFormat format;
                    // Only names with ".png" in the extension are written as PNG. ".jpg" and
                    // ".gif" names both get JPEG-encoded content at quality 100.
                    format = Bitmap.CompressFormat.JPEG;
                    if (extension.contains(".png")) {
                        format = Bitmap.CompressFormat.PNG;
                    }
                    Log.d("Compress Format", format + "");
                    bitmap.compress(format, 100, ous);
                    ous.flush();
                    ous.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The path is returned even when writing failed, since I/O exceptions above are
                // only printed, so callers cannot tell success from the return value alone.
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Writes a drawable resource as PNG into the getPath directory and returns the file path. An
     * empty name or empty base path gives "". When no resource id matches the name, the path of
     * that name inside the directory is returned without writing anything. "icon.jpg" is saved as
     * "<dir>/icon.png". If decoding yields null, compress throws, the generic catch logs it and ""
     * is returned.
     */
    public static String saveDrawableToSdCard(Context activity, String drawbleImageResourceName) {
        try {
            if (TextUtils.isEmpty(drawbleImageResourceName))
                return "";
            String path = getPath(activity);
            if (TextUtils.isEmpty(path))
                return "";

            int resourceId = CITResourceUtils.getDrawableResourceIdFromName(activity, drawbleImageResourceName);
            if (resourceId == 0) {
                return (new File(path, drawbleImageResourceName)).getAbsolutePath();
            }

            // keep only the name part; ".png" is appended below
            drawbleImageResourceName = drawbleImageResourceName.contains(".") ? drawbleImageResourceName.substring(0, drawbleImageResourceName.indexOf(".")) : drawbleImageResourceName;
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resourceId);
            File bmpFile = new File(path, drawbleImageResourceName + ".png");

            FileOutputStream fOutStrem = new FileOutputStream(bmpFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOutStrem);
            fOutStrem.flush();
            fOutStrem.close();
            return bmpFile.getAbsolutePath();
        } catch (IOException e) {
            LOGHB.e(LOG + " saveDrawableToSdCard ", e.getMessage());
        } catch (Exception e) {
            LOGHB.e(LOG + " saveDrawableToSdCard ", e.getMessage());
        }
        return "";
    }


    /**
     * Path wrapper for the File overload; any exception, including a null path, gives null.
     */
    public static Bitmap decodeFile(String filePath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {

            File f = new File(filePath);
            bitmap = decodeFile(f, reqWidth, reqHeight);
        } catch (Exception e) {

        }
        return bitmap;
    }


    /**
     * Decodes a file in two passes: bounds only, then the pixels with inSampleSize from
     * calculateInSampleSize. A fresh stream is opened because the first pass consumed the first
     * one. Returns null for a missing file, undecodable bounds or an exception. OutOfMemoryError
     * during scaling or rotation is swallowed, and the bitmap reached so far is returned.
     */
    public static Bitmap decodeFile(File f, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {

            if (f.exists()) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inJustDecodeBounds = true;
                InputStream inputStream = new FileInputStream(f);
                BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
                int width, height;
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
                if (bitmapOptions.outWidth > 0 && bitmapOptions.outHeight > 0) {
                    BitmapFactory.Options bitmapOptions1 = new BitmapFactory.Options();
                    bitmapOptions1.inSampleSize = calculateInSampleSize(bitmapOptions, reqWidth, reqHeight);
                    InputStream inputStream1 = new FileInputStream(f);
                    bitmap = BitmapFactory.decodeStream(inputStream1, null, bitmapOptions1);
                    try {
                        inputStream1.close();
                    } catch (Exception e) {
                    }
                    try {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();

                        // Extra scaling runs only when sampling did nothing. 1200x800 with a
                        // 1000x1000 request gives sample 1, width alone is too big, so it scales
                        // to 1000x666 with the aspect kept. When both sides exceed the request, as
                        // with 1400x1100, the bitmap is stretched to exactly 1000x1000 and the
                        // aspect is not kept.
                        if (bitmapOptions1.inSampleSize == 1 && (width > reqWidth || height > reqHeight)) {
                            int r_width = reqWidth;
                            int r_height = reqHeight;
                            if (width > reqWidth && height > reqHeight) {
                                r_width = reqWidth;
                                r_height = reqHeight;
                            } else if (width > reqWidth) {
                                r_width = reqWidth;
                                r_height = ((r_width * height) / width);
                                if (r_height > reqHeight)
                                    r_height = reqHeight;
                            } else {
                                r_height = reqHeight;
                                r_width = ((r_height * width) / height);
                                if (r_width > reqWidth)
                                    r_width = reqWidth;
                            }
                            bitmap = Bitmap.createScaledBitmap(bitmap, r_width, r_height, false);
                        }
                        // Orientation is read from the file after decoding. Only the 90, 180 and
                        // 270 rotation tags are applied; mirrored and other EXIF orientations
                        // leave the bitmap as is.
                        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap = rotateBitmap(bitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = rotateBitmap(bitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = rotateBitmap(bitmap, 270);

                                break;
                            default:
                                break;
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Same two-pass sampling and scaling as the File overload, but from a byte array and with no
     * EXIF rotation. A null array gives null.
     */
    public static Bitmap decodeFile(byte[] bitmapByteArray, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        if (bitmapByteArray != null) {
            try {
                InputStream inputStream = new ByteArrayInputStream(bitmapByteArray);
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
                int width, height;
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
                if (bitmapOptions.outWidth > 0 && bitmapOptions.outHeight > 0) {
                    BitmapFactory.Options bitmapOptions1 = new BitmapFactory.Options();
                    bitmapOptions1.inSampleSize = calculateInSampleSize(bitmapOptions, reqWidth, reqHeight);
                    InputStream inputStream1 = new ByteArrayInputStream(bitmapByteArray);
                    bitmap = BitmapFactory.decodeStream(inputStream1, null, bitmapOptions1);
                    try {
                        inputStream1.close();
                    } catch (Exception e) {
                    }
                    try {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();

                        if (bitmapOptions1.inSampleSize == 1 && (width > reqWidth || height > reqHeight)) {
                            int r_width = reqWidth;
                            int r_height = reqHeight;
                            if (width > reqWidth && height > reqHeight) {
                                r_width = reqWidth;
                                r_height = reqHeight;
                            } else if (width > reqWidth) {
                                r_width = reqWidth;
                                r_height = ((r_width * height) / width);
                                if (r_height > reqHeight)
                                    r_height = reqHeight;
                            } else {
                                r_height = reqHeight;
                                r_width = ((r_height * width) / height);
                                if (r_width > reqWidth)
                                    r_width = reqWidth;
                            }
                            bitmap = Bitmap.createScaledBitmap(bitmap, r_width, r_height, false);
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Works like Arrays.copyOfRange. start > end throws IllegalArgumentException, start outside
     * 0..length throws ArrayIndexOutOfBoundsException, and positions past the source are
     * zero-filled. [1,2,3] from 1 to 5 gives [2,3,0,0].
     */
    public static int[] copyOfRange(int[] original, int start, int end) {
        if (start > end)
            throw new IllegalArgumentException();
        int originalLength = original.length;
        if (start < 0 || start > originalLength)
            throw new ArrayIndexOutOfBoundsException();
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        int[] result = new int[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

    /**
     * Rotates around the origin with filtering into a new bitmap. An Exception, such as from a
     * null bitmap, returns the input unchanged. OutOfMemoryError is not an Exception and reaches
     * the caller, which decodeFile catches.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap rotatedBitmap = bitmap;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
        }
        return rotatedBitmap;
    }

    /**
     * Converts the EXIF orientation tag to 90, 180 or 270 degrees. Normal, mirrored, missing or
     * unreadable images give 0.
     */
    public static int getOrientationInDegress(String imagePath) {
        int degress = 0;
        try {
            ExifInterface exif = new ExifInterface(
                    imagePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degress = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degress = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degress = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
        return degress;
    }

    /**
     * Returns the raw EXIF orientation code as text. A missing tag gives the ORIENTATION_NORMAL
     * code "1", and an unreadable file gives "0".
     */
    public static String getOrientationInTag(String imagePath) {
        String s = "0";
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            s = String.valueOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Normalizes the text to a BOOLEAN_VALUES name and returns that constant's boolean. Text with
     * a 1 or 0 has its underscores removed and "_" prefixed, so "1" and "_1" both look up "_1".
     * Digit text longer than one character without an underscore, such as "10", returns false at
     * once. Null, empty, "null" or an unknown name gives false.
     */
    public static boolean getBooleanValue(String data) {
        boolean b = false;
        if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
            if (data.contains("1") || data.contains("0")) {
                if (data.contains("_")) {
                    data = data.replace("_", "");
                } else {
                    if (data.trim().length() > 1)
                        return b;
                }
                data = "_" + data;
            }
            if (ConfigTags.BOOLEAN_VALUES.isContains(data.toUpperCase(Locale.US))) {
                b = ConfigTags.BOOLEAN_VALUES.valueOf(data.toUpperCase(Locale.US)).getBoolValue();
            }
        }
        return b;
    }


    /**
     * Wraps an HTML fragment in a page whose viewport fixes the scale at 1 and disables zoom. The
     * font string, for example a style block, is inserted into the head as is. The body has no
     * padding or margin, and null data is appended as the text "null".
     */
    public static String webViewHtmlData(String data, String font) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<meta id='Viewport' name='viewport' content='initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no'>");
        if (!TextUtils.isEmpty(font))
            sb.append(font);
        sb.append("</head><body style=\"padding:0px;margin:0;\">");
        sb.append(data);
        sb.append("</body></html>");
        return sb.toString();
    }

    public static void shareActivity(Activity activity, String text, String image, String url) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        Uri Imageuri = null;
        // getUri goes through FileProvider on newer platforms, which throws
        // IllegalArgumentException for a file outside the provider's configured paths; it is not
        // caught here.
        if (!TextUtils.isEmpty(image))
            Imageuri = getUri(activity, new File(image));

        if (!TextUtils.isEmpty(text)) {
            String s = text.replaceAll("<br>", "\n");
            shareIntent.setType("text/plain");
            if (!TextUtils.isEmpty(url))
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, s.concat(" " + url));
            else
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);

            if (Imageuri != null) {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Imageuri);
            }
        } else if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
            if (Imageuri != null) {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Imageuri);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
            } else {
                shareIntent = new Intent(android.content.Intent.ACTION_VIEW);
                shareIntent.setData(Uri.parse(url));
            }
        } else if (TextUtils.isEmpty(text) && TextUtils.isEmpty(url) && !TextUtils.isEmpty(image)) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Imageuri);
        } else {
            shareIntent.setType("text/plain");
            shareIntent.setType("image/");
        }

        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }


    /**
     * Valid means the asset opens and available() reports at least one byte, so an existing empty
     * asset is invalid. A missing file logs its name, and other I/O errors are printed. The stream
     * is closed in finally whatever the check found.
     */
    public static boolean isAssetsFileValid(AssetManager assetManager, String filename) {
        boolean flag = false;
        try {
            InputStream stream = assetManager.open(filename);
            try {
                if (stream.available() > 0) {
                    flag = true;
                }
            } finally {
                stream.close();
            }
        } catch (IOException e) {

            if (FileNotFoundException.class.isInstance(e)) {
                LOGHB.e("FileNotFound ", "" + filename);
            }
            else
                e.printStackTrace();

        }
        return flag;
    }

    /**
     * Checks the length through openFd, which works only for assets stored uncompressed. A
     * compressed or missing asset throws an IOException, which is printed and gives false.
     */
    public static boolean isAssetsFileValid(Context context, String filename) {
        boolean flag = false;
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(filename);
            try {
                if (fd.getLength() > 0) {
                    flag = true;
                }
            } finally {
                fd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Copies an asset into app-private storage under the same name, overwriting any earlier copy
     * in MODE_PRIVATE. The status is set from available() before copying, so an empty asset
     * creates an empty file and returns false. A name with a path separator makes openFileOutput
     * throw, and any exception returns false. closeQuietly in finally closes the streams when the
     * copy stops early.
     */
    public static boolean copyFile(Context context, AssetManager assetManager, String fileName) {
        boolean status = false;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = assetManager.open(fileName);
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (in != null && in.available() > 0) {
                status = true;
            }
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            System.out.println("Exception in copyFile:: " + e.getMessage());
            status = false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        System.out.println("copyFile Status:: " + status);
        return status;
    }

    /**
     * Same copy as the AssetManager overload, reading from the context's own assets.
     */
    public static boolean copyFile(Context context, String fileName) {
        boolean status = false;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (in != null && in.available() > 0) {
                status = true;
            }
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            System.out.println("Exception in copyFile:: " + e.getMessage());
            status = false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        System.out.println("copyFile Status:: " + status);
        return status;
    }

    /**
     * A null argument is ignored and an IOException from close is swallowed; unchecked exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Takes the rounded height and width ratios to the requested size and uses the smaller one.
     * 4000x3000 against 1000x1000 gives ratios 3 and 4, so 3. The decoder may round this down to a
     * power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // A ratio can round to 0 when one side is smaller than requested. Height 2000 and width
        // 300 against 1000x1000 give ratios 2 and 0, min 0, which is clamped to 1 here.
        inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

        return inSampleSize;
    }

    /**
     * Shifts today by an offset taken from text starting with "{today". A "-" anywhere selects
     * subtraction, otherwise "+" is used. The unit letter d, m or y must be the very last
     * character, so "{today+5d" gives five days ahead and "{today-2m" two months back. A trailing
     * character after the unit, such as "}", makes parseInt fail and returns null, as does
     * "{today" with no offset. An unknown unit letter returns the current time unchanged. Text not
     * starting with "{today" gives null.
     */
    public static Calendar getFormatedDate(String maxDate) {
        String formattedDate;
        String[] dateParams;
        int date;
        char c;
        Calendar calendar;

        try {
            if (maxDate.startsWith("{today")) {
                String s = maxDate.trim();
                if (s.contains("-")) {
                    dateParams = s.split("-");
                    if (dateParams != null && dateParams.length > 0) {
                        formattedDate = dateParams[dateParams.length - 1].trim();
                        c = formattedDate.charAt(formattedDate.length() - 1);
                        String number = formattedDate.substring(0, formattedDate.length() - 1);
                        date = Integer.parseInt(number);
                        calendar = Calendar.getInstance();
                        switch (c) {
                            case 'd':
                                calendar.add(Calendar.DAY_OF_MONTH, -date);
                                return calendar;
                            case 'm':
                                calendar.add(Calendar.MONTH, -date);
                                return calendar;
                            case 'y':
                                calendar.add(Calendar.YEAR, -date);
                                return calendar;
                        }
                        return calendar;
                    }
                } else {
                    dateParams = s.split("[+]");
                    if (dateParams != null && dateParams.length > 0) {
                        formattedDate = dateParams[dateParams.length - 1].trim();
                        c = formattedDate.charAt(formattedDate.length() - 1);
                        String number = formattedDate.substring(0, formattedDate.length() - 1);
                        date = Integer.parseInt(number);
                        calendar = Calendar.getInstance();
                        switch (c) {
                            case 'd':
                                calendar.add(Calendar.DAY_OF_MONTH, date);
                                return calendar;
                            case 'm':
                                calendar.add(Calendar.MONTH, date);
                                return calendar;
                            case 'y':
                                calendar.add(Calendar.YEAR, date);
                                return calendar;
                        }
                        return calendar;
                    }

                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Splits on underscores, proper-cases each part and joins them, so "user_first_name" gives
     * "UserFirstName". An empty inner part, as in "a__b", makes toProperCase throw
     * StringIndexOutOfBoundsException, and so does an empty result.
     */
    public static String toCamelCase(String s) {
        String[] parts = s.split("_");
        String camelCaseString = "";
        for (String part : parts) {
            camelCaseString = camelCaseString + toProperCase(part);
        }
        return camelCaseString.substring(0, 1).toUpperCase(Locale.US) + camelCaseString.substring(1);
    }

    /**
     * First character upper-cased with the US locale, the rest lower-cased with the default
     * locale. An empty string throws StringIndexOutOfBoundsException.
     */
    public static String toProperCase(String s) {
        return s.substring(0, 1).toUpperCase(Locale.US) +
                s.substring(1).toLowerCase();
    }

    /**
     * Instantiates a fragment class by name through its no-argument constructor. It uses
     * packageNameFromAppClass as the package when given, otherwise
     * ConfigTags.CUSTOM_CODE_SCREEN_PACKAGE_FOLDER. An empty name, a missing class, a class that
     * is not a CITCoreFragment or any constructor failure gives null. A success logs the class
     * name through the error log.
     */
    public static CITCoreFragment getCustomCodeFragment(String packageNameFromAppClass, String className) {
        try {
            if (CITActivity.isEmpty(className))
                return null;
            String classWithPackagePath = ConfigTags.CUSTOM_CODE_SCREEN_PACKAGE_FOLDER + "." + className;
            Class<?> cls;
            CITCoreFragment fragment;
            try {
                if (!CITActivity.isEmpty(packageNameFromAppClass)) {
                    classWithPackagePath = packageNameFromAppClass + "." + className;
                }
                cls = Class.forName(classWithPackagePath);
                fragment = (CITCoreFragment) cls.newInstance();
                LOGHB.e("CustomFragment", fragment.getClass().getName());
                return fragment;
            } catch (ClassNotFoundException e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
	}

	/**
	 * True only when the shared flag is still true and DeviceInfo reports a tablet.
	 */
	public static boolean isTabletIfResourceExist(Activity context) {
        return (isTabletResourceExist && DeviceInfo.isTabletDevice(context));
    }

    /**
     * Device check alone, ignoring the isTabletResourceExist flag.
     */
    public static boolean isRealTablet(Context context) {
        return DeviceInfo.isTabletDevice(context);
    }

    /**
     * Same parsing as getFormatedDate with time units: 'h' and 'H' shift by hours, since
     * Calendar.add handles HOUR and HOUR_OF_DAY alike, 'M' by minutes and 'S' by seconds.
     * "{today-30M" gives thirty minutes ago. A trailing character after the unit, or a missing
     * number, gives null.
     */
    public static Calendar getFormatedTime(String maxTime) {
        String formattedDate;
        String[] dateParams;
        int date;
        char c;
        Calendar calendar;

        try {
            if (maxTime.startsWith("{today")) {
                String s = maxTime.trim();
                if (s.contains("-")) {
                    dateParams = s.split("-");
                    if (dateParams != null && dateParams.length > 0) {
                        formattedDate = dateParams[dateParams.length - 1].trim();
                        c = formattedDate.charAt(formattedDate.length() - 1);
                        String number = formattedDate.substring(0, formattedDate.length() - 1);
                        date = Integer.parseInt(number);
                        calendar = Calendar.getInstance();
                        switch (c) {
                            case 'h':
                                calendar.add(Calendar.HOUR, -date);
                                return calendar;
                            case 'H':
                                calendar.add(Calendar.HOUR_OF_DAY, -date);
                                return calendar;
                            case 'M':
                                calendar.add(Calendar.MINUTE, -date);
                                return calendar;
                            case 'S':
                                calendar.add(Calendar.SECOND, -date);
                                return calendar;
                        }
                        return calendar;
                    }
                } else {
                    dateParams = s.split("[+]");
                    if (dateParams != null && dateParams.length > 0) {
                        formattedDate = dateParams[dateParams.length - 1].trim();
                        c = formattedDate.charAt(formattedDate.length() - 1);
                        String number = formattedDate.substring(0, formattedDate.length() - 1);
                        date = Integer.parseInt(number);
                        calendar = Calendar.getInstance();
                        switch (c) {
                            case 'h':
                                calendar.add(Calendar.HOUR, date);
                                return calendar;
                            case 'H':
                                calendar.add(Calendar.HOUR_OF_DAY, date);
                                return calendar;
                            case 'M':
                                calendar.add(Calendar.MINUTE, date);
                                return calendar;
                            case 'S':
                                calendar.add(Calendar.SECOND, date);
                                return calendar;
                        }
                        return calendar;
                    }

                }
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Merges newData into the first entry and returns the same list when it is non-empty. A map
     * first entry takes newData's keys, with newData winning on duplicates. A string first entry
     * becomes {type: string, ...newData} and moves to the end, so ["login", x] becomes [x,
     * {type:"login", ...}]. A first entry of any other type leaves the list unchanged. A null or
     * empty list gives a new list holding newData itself.
     */
    public static ArrayList<Object> mergeData(ArrayList<Object> inputParams, LinkedHashMap<String, Object> newData) {
        LinkedHashMap<String, Object> mapFirstObject = new LinkedHashMap<String, Object>();
        if (inputParams != null && !inputParams.isEmpty()) {
            if (LinkedHashMap.class.isInstance(inputParams.get(0))) {
                mapFirstObject = (LinkedHashMap<String, Object>) inputParams.get(0);
                mapFirstObject.putAll(newData);
                inputParams.set(0, mapFirstObject);
            } else if (String.class.isInstance(inputParams.get(0))) {
                mapFirstObject.put("type", inputParams.get(0));
                mapFirstObject.putAll(newData);
                inputParams.remove(0);
                inputParams.add(mapFirstObject);
            }
        } else {
            inputParams = new ArrayList<Object>();
            inputParams.add(newData);
        }
        return inputParams;
    }

    /**
     * Returns "" unless "source_value" is present and non-empty after String.valueOf.
     */
    public static String getSourceValue(LinkedHashMap<String, Object> mapSourceValue) {
        String s = "";
        if (mapSourceValue != null && mapSourceValue.containsKey("source_value")) {
            s = !CITActivity.isEmpty(String.valueOf(mapSourceValue.get("source_value"))) ? String.valueOf(mapSourceValue.get("source_value")) : "";
        }
        return s;
    }

    /**
     * Loads a screen's JSON config from assets and returns its first parsed object. Validity is
     * checked through getAssetsCIT(), but the file is read through getResourcesCIT().getAssets().
     * Every "MAIN_VIEW" in the text gets the screen suffix, so "MAIN_VIEW_X" becomes
     * "MAIN_VIEW_<screen>_X" as well. A missing or empty asset is replaced by a skeleton with
     * empty controls, data_sources, ad_control_list and ios_attr_array. Exceptions leave an empty
     * map.
     */
    public LinkedHashMap<String, Object> getConfigData(CITCoreActivity citCoreActivity, String filePath, String screenName) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        try {

            if (isAssetsFileValid(citCoreActivity.getAssetsCIT(), filePath)) {
                InputStream inp = citCoreActivity.getResourcesCIT().getAssets().open(filePath);
                String jsonData = convertStreamString(inp);


                if (!TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(screenName)) {
                    jsonData = jsonData.replaceAll("MAIN_VIEW", "MAIN_VIEW_" + screenName);
                }

                HBJSONParser hbjsonParser = new HBJSONParser();
                ArrayList<Object> jsonList = hbjsonParser.parseData(jsonData);
                if (jsonList.size() > 0)
                    data = (LinkedHashMap<String, Object>) jsonList.get(0);
            } else {
                String emptyJson = "{\n" +
                        "  \"controls\": {},\n" +
                        "  \"data_sources\": [],\n" +
                        "  \"ad_control_list\": [],\n" +
                        "  \"ios_attr_array\": {}\n" +
                        "}";
                HBJSONParser hbjsonParser = new HBJSONParser();
                ArrayList<Object> jsonList = hbjsonParser.parseData(emptyJson);
                if (jsonList.size() > 0)
                    data = (LinkedHashMap<String, Object>) jsonList.get(0);


            }
        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads a whole asset into one string through convertStreamString; "" when it cannot be
     * opened.
     */
    public String getStringFromConfigFile(ICITResource context, String filepath) {
        try {
            InputStream inps = context.getResourcesCIT().getAssets().open(filepath);
            return convertStreamString(inps);
        } catch (Exception e) {
            LOGHB.e(LOG + " getStringFromConfigFile ", e.getMessage());
        }
        return "";
    }

    /**
     * Concatenates lines without separators, so "a\nb" becomes "ab". It decodes with the default
     * charset and closes the stream only when reading succeeds. After an error the text read so
     * far is returned.
     */
    public String convertStreamString(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Moves settings keys from the first row of a new page into the existing first row. A settings
     * key is one found in existing row 0 but not row 1, so at least two existing rows are needed.
     * If row 0 is {id, name, curr_page:1} and row 1 is {id, name}, then a new row {id, name,
     * curr_page:2} sets the existing curr_page to 2 and loses that key. The new data object is
     * returned after being changed in place.
     */
    public Object mergeLoadMoreSetting(ArrayList<Object> listExistingData, Object objNewResponseData) {
        try {
            LinkedHashMap<String, Object> mapExistingFirst, mapNewFirstData;
            ArrayList<Object> listResponseNewData = new ArrayList<Object>();
            if (ArrayList.class.isInstance(objNewResponseData)) {
                listResponseNewData = (ArrayList<Object>) objNewResponseData;
            }
            LinkedHashMap<String, Object> mapExistingSecond;
            mapExistingFirst = new LinkedHashMap<String, Object>();
            ArrayList<String> listDifferenceKeys = new ArrayList<String>();
            if (listExistingData != null && listExistingData.size() >= 2) {
                mapExistingFirst = (LinkedHashMap<String, Object>) listExistingData.get(0);
                mapExistingSecond = (LinkedHashMap<String, Object>) listExistingData.get(1);
                for (String key : mapExistingFirst.keySet()) {
                    if (!mapExistingSecond.containsKey(key))
                        listDifferenceKeys.add(key);
                }
            }
            if (!listResponseNewData.isEmpty() && !listDifferenceKeys.isEmpty()) {
                mapNewFirstData = (LinkedHashMap<String, Object>) listResponseNewData.get(0);
                if (mapNewFirstData != null && !mapNewFirstData.isEmpty() && !mapExistingFirst.isEmpty()) {
                    for (String strSettingsKey : listDifferenceKeys) {
                        if (mapNewFirstData.containsKey(strSettingsKey)) {
                            Object value = mapNewFirstData.get(strSettingsKey);
                            mapExistingFirst.put(strSettingsKey, value);
                            mapNewFirstData.remove(strSettingsKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#mergeLoadMoreSetting", e.getMessage());
        }
        return objNewResponseData;

    }


    /**
     * Same move as mergeLoadMoreSetting. It also returns, as the second element, a map naming each
     * moved key with a "" value, so the caller knows which keys were taken.
     */
    public Object[] mergeLoadMoreSettingKey(ArrayList<Object> listExistingData, Object objNewResponseData) {
        LinkedHashMap<String, Object> mapSettingsKeys = new LinkedHashMap<String, Object>();
        try {
            LinkedHashMap<String, Object> mapExistingFirst, mapNewFirstData;
            ArrayList<Object> listResponseNewData = new ArrayList<Object>();
            if (ArrayList.class.isInstance(objNewResponseData)) {
                listResponseNewData = (ArrayList<Object>) objNewResponseData;
            }
            LinkedHashMap<String, Object> mapExistingSecond;
            mapExistingFirst = new LinkedHashMap<String, Object>();
            ArrayList<String> listDifferenceKeys = new ArrayList<String>();
            if (listExistingData != null && listExistingData.size() >= 2) {
                mapExistingFirst = (LinkedHashMap<String, Object>) listExistingData.get(0);
                mapExistingSecond = (LinkedHashMap<String, Object>) listExistingData.get(1);
                for (String key : mapExistingFirst.keySet()) {
                    if (!mapExistingSecond.containsKey(key))
                        listDifferenceKeys.add(key);
                }
            }
            if (!listResponseNewData.isEmpty() && !listDifferenceKeys.isEmpty()) {
                mapNewFirstData = (LinkedHashMap<String, Object>) listResponseNewData.get(0);
                if (mapNewFirstData != null && !mapNewFirstData.isEmpty() && !mapExistingFirst.isEmpty()) {
                    for (String strSettingsKey : listDifferenceKeys) {
                        if (mapNewFirstData.containsKey(strSettingsKey)) {
                            mapSettingsKeys.put(strSettingsKey, "");
                            Object value = mapNewFirstData.get(strSettingsKey);
                            mapExistingFirst.put(strSettingsKey, value);
                            mapNewFirstData.remove(strSettingsKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#mergeLoadMoreSetting", e.getMessage());
        }
        return new Object[]{objNewResponseData, mapSettingsKeys};

    }


    /**
     * Compares against the list's first row and returns null for an empty list.
     */
    public static LinkedHashMap<String, Object> getSettingsData(LinkedHashMap<String, Object> firstRowData, List mMapDataList) {
        if (mMapDataList.size() > 0) {
            LinkedHashMap<String, Object> sortedFirstRowData = (LinkedHashMap<String, Object>) mMapDataList.get(0);
            return getSettingsData(firstRowData, sortedFirstRowData);
        }
        return null;
    }

    /**
     * Settings are the keys of row 0 missing from row 1, so the list needs at least two entries or
     * get(1) throws IndexOutOfBoundsException.
     */
    public static LinkedHashMap<String, Object> getSettingsData(List mMapDataList) {
        LinkedHashMap<String, Object> sortedFirstRowData = (LinkedHashMap<String, Object>) mMapDataList.get(0);
        LinkedHashMap<String, Object> sortedSecondRowData = (LinkedHashMap<String, Object>) mMapDataList.get(1);
        return getSettingsData(sortedFirstRowData, sortedSecondRowData);

    }


    /**
     * Returns the entries of the first map whose keys the second map lacks, with the first map's
     * values. {id:1, success:"1"} against {id:2} gives {success:"1"}.
     */
    public static LinkedHashMap<String, Object> getSettingsData(LinkedHashMap<String, Object> havingSettingsData, LinkedHashMap<String, Object> mMapData) {
        LinkedHashMap<String, Object> settingKeysAndValues = new LinkedHashMap<String, Object>();
        for (String key : havingSettingsData.keySet()) {
            if (!mMapData.containsKey(key)) {
                settingKeysAndValues.put(key, havingSettingsData.get(key));
            }
        }
        return settingKeysAndValues;
    }


    /**
     * Compares against the list's first row; an empty list throws IndexOutOfBoundsException.
     */
    public static LinkedHashMap<String, Object> getSettingsDataForCase(LinkedHashMap<String, Object> firstRowData, List mMapDataList) {

        LinkedHashMap<String, Object> sortedFirstRowData = (LinkedHashMap<String, Object>) mMapDataList.get(0);
        return getSettingsDataForCase(firstRowData, sortedFirstRowData);

    }


    /**
     * Returns the shared keys with the second map's values. Keys {a, b} against {a:5, c:6} give
     * {a:5}.
     */
    public static LinkedHashMap<String, Object> getSettingsDataForCase(LinkedHashMap<String, Object> havingSettingsData, LinkedHashMap<String, Object> mMapData) {
        LinkedHashMap<String, Object> settingKeysAndValues = new LinkedHashMap<String, Object>();
        for (String key : havingSettingsData.keySet()) {
            if (mMapData.containsKey(key)) {
                settingKeysAndValues.put(key, mMapData.get(key));
            }
        }
        return settingKeysAndValues;
    }


    /**
     * Flattens [{settings, data}] so the settings sit in the first data row, without marker keys.
     * [{settings:{success:"1"}, data:[{id:1},{id:2}]}] gives [{id:1, success:"1"}, {id:2}], and
     * settings win on duplicate keys. A missing "data" key is added as an empty list, so the
     * result is a one-row list holding only the settings. A data map becomes a new one-row list.
     * Input of any other shape is returned unchanged. The caller's maps are changed in place.
     */
    public ArrayList<Object> mergeSettingsData(ArrayList<Object> listDataInput) {
        try {
            if (listDataInput != null && !listDataInput.isEmpty()) {
                int size = listDataInput.size();
                if (size > 0) {
                    if (LinkedHashMap.class.isInstance(listDataInput.get(0))) {
                        LinkedHashMap<String, Object> mapMain = (LinkedHashMap<String, Object>) listDataInput.get(0);
                        if (mapMain != null && !mapMain.isEmpty()) {
                            LinkedHashMap<String, Object> mapSettings = null;
                            if (mapMain.containsKey("settings")) {
                                mapSettings = (LinkedHashMap<String, Object>) mapMain.get("settings");
                            }
                            if (!mapMain.containsKey("data")) {
                                mapMain.put("data", new ArrayList<Object>());
                            }
                            if (mapMain.containsKey("data")) {
                                Object objData = mapMain.get("data");
                                ArrayList<Object> listData = null;
                                LinkedHashMap<String, Object> mapFirstObjectData = new LinkedHashMap<String, Object>();
                                if (ArrayList.class.isInstance(objData)) {
                                    listData = (ArrayList) objData;
                                    if (listData != null && !listData.isEmpty()) {
                                        mapFirstObjectData = (LinkedHashMap<String, Object>) listData.get(0);
                                    }
                                } else if (LinkedHashMap.class.isInstance(objData)) {
                                    mapFirstObjectData = (LinkedHashMap<String, Object>) objData;
                                }
                                if (mapFirstObjectData == null) {
                                    mapFirstObjectData = new LinkedHashMap<String, Object>();
                                }

                                if (mapSettings != null) {
                                    mapFirstObjectData.putAll(mapSettings);
                                }
                                if (listData != null && !listData.isEmpty()) {
                                    if (!listData.isEmpty()) {
                                        listData.set(0, mapFirstObjectData);
                                    }
                                    listDataInput = listData;
                                } else {
                                    listData = new ArrayList<Object>();
                                    listData.add(mapFirstObjectData);
                                    listDataInput = listData;
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataInput;


    }

    /**
     * Flattens a response like mergeSettingsData and adds the markers other methods read. The
     * first data row gets "##CURRENT_PAGE_DICT##" (a snapshot of the row before settings are
     * merged), the settings entries, the settings map under the settings marker, and the row-count
     * marker. With data [{id:1},{id:2}], row 0 gets count 2; empty data gives one marker row with
     * count 0. Unlike mergeSettingsData, a response without "data" is returned unchanged.
     */
    public ArrayList<Object> getFilteredResponse(ArrayList<Object> listDataInput) {
        try {
            if (listDataInput != null && !listDataInput.isEmpty()) {
                int size = listDataInput.size();
                if (size > 0) {
                    if (LinkedHashMap.class.isInstance(listDataInput.get(0))) {
                        LinkedHashMap<String, Object> mapMain = (LinkedHashMap<String, Object>) listDataInput.get(0);
                        if (mapMain != null && !mapMain.isEmpty()) {
                            LinkedHashMap<String, Object> mapSettings = null;
                            if (mapMain.containsKey("settings")) {
                                mapSettings = (LinkedHashMap<String, Object>) mapMain.get("settings");
                            }
                            if (mapMain.containsKey("data")) {
                                Object objData = mapMain.get("data");
                                ArrayList<Object> listData = new ArrayList<Object>();
                                LinkedHashMap<String, Object> mapFirstObjectData = new LinkedHashMap<String, Object>();
                                if (ArrayList.class.isInstance(objData)) {
                                    listData = (ArrayList<Object>) objData;
                                    if (listData != null && !listData.isEmpty() && listData.size() > 0) {
                                        mapFirstObjectData = (LinkedHashMap<String, Object>) listData.get(0);
                                    }
                                } else if (LinkedHashMap.class.isInstance(objData)) {
                                    mapFirstObjectData = (LinkedHashMap<String, Object>) objData;
                                }
                                if (mapFirstObjectData == null) {
                                    mapFirstObjectData = new LinkedHashMap<String, Object>();
                                }

                                // The clone is taken before the snapshot key and settings are
                                // added, so the snapshot holds only the page's own fields. The
                                // clone is shallow, so nested values are shared.
                                LinkedHashMap<String, Object> mapCurrentPage = (LinkedHashMap<String, Object>) mapFirstObjectData.clone();
                                mapFirstObjectData.put("##CURRENT_PAGE_DICT##", mapCurrentPage);
                                if (mapSettings != null) {
                                    for (Iterator<String> iterator = mapSettings.keySet().iterator(); iterator.hasNext(); ) {
                                        String key = iterator.next();
                                        mapFirstObjectData.put(key, mapSettings.get(key));
                                    }
                                }
                                // A response without "settings" stores null here. isDataExist then
                                // finds no success value and relies only on the row count.
                                mapFirstObjectData.put("###$@@settings@@$###", mapSettings);
                                if (listData != null && !listData.isEmpty()) {
                                    mapFirstObjectData.put("@@##listdataCount@@##", listData.size());
                                    listData.set(0, mapFirstObjectData);
                                    listDataInput = listData;
                                } else {
                                    mapFirstObjectData.put("@@##listdataCount@@##", 0);
                                    listData = new ArrayList<Object>();
                                    listData.add(mapFirstObjectData);
                                    listDataInput = listData;
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataInput;
    }

    /**
     * Wraps a map in a list, passes a list as is and any other type as an empty list, then returns
     * ArrayMapFetchData.getValue for the key. Any exception is logged and "" is returned.
     */
    public static Object getChildMapData(Object object, String mapKey) {
        try {
            ArrayMapFetchData parse = new ArrayMapFetchData();
            ArrayList<Object> listData = new ArrayList<Object>();
            if (LinkedHashMap.class.isInstance(object)) {
                listData.add(object);
            } else if (ArrayList.class.isInstance(object)) {
                listData = (ArrayList<Object>) object;
            }

            return parse.getValue(mapKey, listData);
        } catch (Exception e) {
            LOGHB.e(LOG + " getChildMapData ", e.toString());
        }
        return "";

    }

    /**
     * Like the static overload, but when the lookup yields the "###KEY_NOTFOUND###" sentinel it
     * returns an empty value chosen by expectedResultType. The class object ArrayList.class gives
     * a new list. Otherwise the argument's runtime class is compared, so an instance such as new
     * LinkedHashMap() gives an empty map and any String gives "". Any other argument returns the
     * sentinel unchanged.
     */
    public <T> Object getChildMapData(Object object, String mapKey, T expectedResultType) {
        try {
            ArrayMapFetchData parse = new ArrayMapFetchData();
            ArrayList<Object> listData = new ArrayList<Object>();
            if (LinkedHashMap.class.isInstance(object)) {
                listData.add(object);
            } else if (ArrayList.class.isInstance(object)) {
                listData = (ArrayList<Object>) object;
            }
            Object objectOutput = parse.getValue(mapKey, listData);
            if (String.class.isInstance(objectOutput) && "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objectOutput))) {
                if (ArrayList.class.equals(expectedResultType)) {
                    objectOutput = new ArrayList<Object>();
                } else if (LinkedHashMap.class.equals(expectedResultType.getClass())) {
                    objectOutput = new LinkedHashMap<String, Object>();
                } else if (String.class.equals(expectedResultType.getClass())) {
                    objectOutput = "";
                }
            }
            return objectOutput;
        } catch (Exception e) {
            LOGHB.e(LOG + " getChildMapData ", e.getMessage());
        }
        return "";

    }

    /**
     * Passes straight through to DeviceInfo.getDeviceUUID.
     */
    public String getDeviceUUID(Context context) {
        return DeviceInfo.getDeviceUUID(context);
    }

    /**
     * Formats milliseconds as "mm:ss", or "h:mm:ss" from one hour up, with hours neither padded
     * nor wrapped. 3725000 ms gives "1:02:05", 65000 gives "01:05", and zero, negative values or
     * anything under a second gives "00:00".
     */
    public static String getDuration(long milliseconds) {
        String s;
        if (milliseconds <= 0) {
            s = "00:00";
        } else {
            long sec = (milliseconds / 1000) % 60;
            long min = (milliseconds / (60 * 1000)) % 60;
            long hour = milliseconds / (60 * 60 * 1000);
            String s1, m, h;
            if (sec < 10) {
                s1 = "0" + sec;
            } else {
                s1 = "" + sec;
            }
            if (min < 10) {
                m = "0" + min;
            } else {
                m = "" + min;
            }
            h = "" + hour;

            if (hour > 0) {
                s = h + ":" + m + ":" + s1;
            } else {
                s = m + ":" + s1;
            }
        }
        return s;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp       A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param activity Activity to get device specific display metrics
     * @return An int value to represent Pixels equivalent to dp according to device
     */
    public int convertDPToPixels(float dp, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.3 dp at density 2.0 is 20.6
        // + 0.5, which truncates to 21.
        int px = (int) (dp * logicalDensity + 0.5f);

        return px;
    }

    /**
     * Divides by density and truncates without rounding, so 25 px at density 2.0 gives 12.
     */
    public int convertPixelToDp(float px, Context activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        float logicalDensity = metrics.density;
        int dp = (int) (px / logicalDensity);
        return dp;
    }

    /**
     * Display.getSize needs API 13, as the TargetApi annotation notes, and no older fallback is
     * given here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public int getDeviceWidthInPixels(Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public int getDeviceHeightInPixels(Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        int height;
        // Older platforms use the deprecated getHeight instead of getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();  // deprecated
        }
        return height;
    }

    /**
     * Returns the text after the first "(" with the last character dropped, so "maxlength(10)"
     * gives "10". The drop does not check for ")", so input is expected to end with it. Text
     * without "(" is returned as is.
     */
    public static String getValidationSourceValue(String str) {
        String strRet = str;
        if (!TextUtils.isEmpty(str) && str.contains("(")) {
            int indx = str.trim().indexOf("(") + 1;
            strRet = str.substring(indx, str.length() - 1);
        }
        return strRet;
    }

    /**
     * Returns the text before the first "(", so "maxlength(10)" gives "maxlength". Text without
     * "(" is returned as is.
     */
    public static String getValidationRuleType(String str) {
        String strRet = str;
        if (!TextUtils.isEmpty(str) && str.contains("(")) {
            int indx = str.trim().indexOf("(");
            strRet = str.substring(0, indx);
        }
        return strRet;
    }

    /**
     * Normalizes the text like getBooleanValue, but does not reject multi-digit text, so "10"
     * becomes "_10". With b true, NO, _0, DISLIKE, FALSE, INACTIVE and UNLIKE become "Yes", "1",
     * "Like", "True", "Active" and "Like". With b false, YES, _1, DISLIKE, FALSE, INACTIVE and
     * UNLIKE become "No", "0", "Dislike", "False", "Inactive" and "Unlike". Any other constant
     * keeps the normalized text, so "1" with b true returns "_1". An unknown name is caught and
     * returns the normalized text.
     */
    public static String getBooleanToStringValue(String convertValue, boolean b) {
        if (!TextUtils.isEmpty(convertValue) && !convertValue.equalsIgnoreCase("null")) {
            try {
                if (convertValue.contains("1") || convertValue.contains("0")) {
                    if (convertValue.contains("_")) {
                        convertValue = convertValue.replace("_", "");
                    }
                    convertValue = "_" + convertValue;
                }
                ConfigTags.BOOLEAN_VALUES booleanValue = ConfigTags.BOOLEAN_VALUES.valueOf(convertValue.toUpperCase(Locale.US));
                if (b) {
                    switch (booleanValue) {
                        case NO:
                            convertValue = "Yes";
                            break;
                        case _0:
                            convertValue = "1";
                            break;
                        case DISLIKE:
                            convertValue = "Like";
                            break;
                        case FALSE:
                            convertValue = "True";
                            break;
                        case INACTIVE:
                            convertValue = "Active";
                            break;
                        case UNLIKE:
                            convertValue = "Like";
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (booleanValue) {
                        case DISLIKE:
                            convertValue = "Dislike";
                            break;
                        case FALSE:
                            convertValue = "False";
                            break;
                        case INACTIVE:
                            convertValue = "Inactive";
                            break;
                        case UNLIKE:
                            convertValue = "Unlike";
                            break;
                        case YES:
                            convertValue = "No";
                            break;
                        case _1:
                            convertValue = "0";
                            break;
                        default:
                            break;
                    }
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return convertValue;

    }


    /**
     * Joins the keys in iteration order with commas and drops the trailing comma; the Boolean
     * values are ignored. {"a":true, "b":false} gives "a,b", and a null map or empty map gives "".
     */
    public static String getKeyCommaSeparated(Map<String, Boolean> data) {
        String s;
        if (data == null) {
            s = "";
        } else {
            Set<String> keySet = data.keySet();
            StringBuilder builder = new StringBuilder();
            for (String key : keySet) {
                builder.append(key + ",");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            s = builder.toString();
        }
        return s;
    }

    /**
     * With a view, hides the keyboard using that view's window token. Without one, an Activity
     * uses its decor view's token, and any other context uses the token of a newly created
     * EditText that has not been attached to a window.
     */
    public static void hideSoftKeyboard(Context context, View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            EditText editText = new EditText(context);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context instanceof Activity ? ((Activity) context).getWindow().getDecorView().getWindowToken() : editText.getWindowToken(), 0);
        }

    }

    /**
     * Asks for the keyboard with SHOW_IMPLICIT for the given view; a null view does nothing.
     */
    public static void showSoftKeyboard(Context context, View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Finds the control named in the details, then its list view control. If that control
     * implements IListCollectionControlWork, the value is written into the list data with -1 as
     * the fourth argument. A control id that findControlByID cannot resolve leads to a
     * NullPointerException.
     */
    public static void checkAndSetValueToListData(CITCoreFragment citCoreFragment, String booleandata, String keyNameToData, View v, HBControlCommonDetails clsCommonHbControlDetails) {
        CITControl citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl citControl1 = citCoreFragment.findControlByID(citControl.getListViewId());
            if (citControl1.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listControl = (IListCollectionControlWork) citControl1.getControlAsObject();
                listControl.setValueToListData(keyNameToData, booleandata, null, -1, v);
            }
        }
    }

    /**
     * Same lookup as checkAndSetValueToListData, but passes 2 as the fourth argument of
     * setValueToListData.
     */
    public static void checkAndSetValueToListDataForMultiDataSource(CITCoreFragment citCoreFragment, String booleandata, String keyNameToData, View v, HBControlCommonDetails clsCommonHbControlDetails) {
        CITControl citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl citControl1 = citCoreFragment.findControlByID(citControl.getListViewId());
            if (citControl1.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listControl = (IListCollectionControlWork) citControl1.getControlAsObject();
                listControl.setValueToListData(keyNameToData, booleandata, null, 2, v);
            }
        }
    }


    /**
     * Variant that starts from an already resolved receiver control and skips a null one; it
     * passes -1 like the details-based overload.
     */
    public static void checkAndSetValueToListData(CITCoreFragment citCoreFragment, String booleandata, String keyNameToData, View v, CITControl receiverControl) {
        if (receiverControl != null)
            if (!CITActivity.isEmpty(receiverControl.getListViewId())) {
                CITControl citControl1 = citCoreFragment.findControlByID(receiverControl.getListViewId());
                if (citControl1.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listControl = (IListCollectionControlWork) citControl1.getControlAsObject();
                    listControl.setValueToListData(keyNameToData, booleandata, null, -1, v);
                }
            }
    }


    /**
     * Uses the same normalization as getBooleanValue but only reports whether the name exists in
     * BOOLEAN_VALUES. "1" checks "_1", and "10" returns false.
     */
    public static boolean isBooleanValue(String data) {
        boolean b = false;
        if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
            if (data.contains("1") || data.contains("0")) {
                if (data.contains("_")) {
                    data = data.replace("_", "");
                } else {
                    if (data.trim().length() > 1)
                        return b;
                }
                data = "_" + data;
            }
            b = ConfigTags.BOOLEAN_VALUES.isContains(data.toUpperCase(Locale.US));
        }
        return b;
    }

    /**
     * Logs each entry at info level only while LOGHB.ENABLE_LOG is set; a null map logs nothing.
     */
    public static void printMap(String tag, Map<String, Object> map) {
        try {
            if (map != null && LOGHB.ENABLE_LOG) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    Log.i(tag, key + " = " + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a JSONObject into nested LinkedHashMap and list values. JSONObject.NULL, compared
     * by reference, gives an empty map. JSONObject.NULL values inside the object are kept as that
     * object, not turned into null.
     */
    public static LinkedHashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {
        LinkedHashMap<String, Object> retMap = new LinkedHashMap<String, Object>();
        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Recurses into nested objects and arrays so that no JSONObject or JSONArray is left in the
     * result.
     */
    public static LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object o = object.get(key);

            if (o instanceof JSONArray) {
                o = toList((JSONArray) o);
            } else if (o instanceof JSONObject) {
                o = toMap((JSONObject) o);
            }

            map.put(key, o);
        }
        return map;
    }

    /**
     * Builds an ArrayList, so helpers that test ArrayList.isInstance accept the converted arrays.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object o = array.get(i);
            if (o instanceof JSONArray) {
                o = toList((JSONArray) o);
            } else if (o instanceof JSONObject) {
                o = toMap((JSONObject) o);
            }
            list.add(o);
        }
        return list;
    }

    public static boolean isTabletResourceExist() {
        return isTabletResourceExist;
    }

    /**
     * Changes the flag for the whole process, affecting every later isTabletIfResourceExist call.
     */
    public static void setIsTabletResourceExist(boolean isTabletResourceExist) {
        CommonUtils.isTabletResourceExist = isTabletResourceExist;
    }

    /**
     * Blanks the six pagination and status keys in a map row, but only those already present, so
     * {curr_page:2, name:"x"} becomes {curr_page:"", name:"x"}. Anything that is not a Map is
     * ignored.
     */
    public static void resetSettingsKeys(Object firstData) {
        if (firstData != null && firstData instanceof Map) {
            LinkedHashMap<String, Object> settingsKeys = new LinkedHashMap<String, Object>();
            settingsKeys.put("per_page", "");
            settingsKeys.put("count", "");
            settingsKeys.put("curr_page", "");
            settingsKeys.put("prev_page", "");
            settingsKeys.put("next_page", "");
            settingsKeys.put("success", "");
            Map<String, Object> map = (Map<String, Object>) firstData;
            if (settingsKeys != null && settingsKeys.size() > 0) {

                for (String key : settingsKeys.keySet()) {
                    if (map.containsKey(key)) {
                        map.put(key, "");
                    }
                }
            }
        }
    }


    /**
     * Returns the first data row of a [{data: ...}] response with "##CURRENT_PAGE_DICT##" snapshot
     * attached. Unlike getFilteredResponse, settings are not merged and no count or settings
     * markers are added. The row is changed in place. A null list, a missing "data" key or an
     * empty data list gives a new empty map.
     */
    public LinkedHashMap<String, Object> getFilteredDataResponse(ArrayList<Object> listDataInput) {
        LinkedHashMap<String, Object> mapFirstObjectData = new LinkedHashMap<String, Object>();
        if (listDataInput != null)
            try {
                if (!listDataInput.isEmpty()) {
                    int size = listDataInput.size();
                    if (size > 0) {
                        if (LinkedHashMap.class.isInstance(listDataInput.get(0))) {
                            LinkedHashMap<String, Object> mapMain = (LinkedHashMap<String, Object>) listDataInput.get(0);
                            if (mapMain != null && !mapMain.isEmpty()) {
                                if (mapMain.containsKey("data")) {
                                    ArrayList<Object> listData = new ArrayList<Object>();
                                    Object objData = mapMain.get("data");
                                    if (ArrayList.class.isInstance(objData)) {
                                        listData = (ArrayList<Object>) objData;
                                        if (listData != null && !listData.isEmpty() && listData.size() > 0) {
                                            mapFirstObjectData = (LinkedHashMap<String, Object>) listData.get(0);
                                        }
                                    } else if (LinkedHashMap.class.isInstance(objData)) {
                                        mapFirstObjectData = (LinkedHashMap<String, Object>) objData;
                                    }
                                    if (mapFirstObjectData == null) {
                                        mapFirstObjectData = new LinkedHashMap<String, Object>();
                                    }
                                    LinkedHashMap<String, Object> mapCurrentPage = (LinkedHashMap<String, Object>) mapFirstObjectData.clone();
                                    mapFirstObjectData.put("##CURRENT_PAGE_DICT##", mapCurrentPage);

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return mapFirstObjectData;
    }
	
	 /**
	  * API 19 and below get a file URI. Newer platforms go through FileProvider with authority
	  * package name plus FILE_PROVIDER, which must match a provider declared in the manifest.
	  */
	 public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER, file);
    }
	  /**
	   * Authority suffix: package "com.example.app" gives "com.example.app.fileprovider".
	   */
	  private static String FILE_PROVIDER = ".fileprovider";
}
