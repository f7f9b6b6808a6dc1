package com.teldavo.apicall.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Null and whitespace-only text both count as empty.
     */
    public static boolean isEmpty(String data) {
        return data == null || data.trim().length() == 0;
    }

    /**
     * Convert any stream to strings.
     *
     * @param inputStream A stream which you want to convert as string.
     * @return string representation of input stream.
     * @throws IOException throws exception if exception occurs during conversion.
     */
    public static String convertStreamToString(InputStream inputStream)
            throws IOException {
        // A null stream gives null, not an empty string.
        String returnString = null;
        if (null != inputStream) {
            BufferedReader r = null;
            StringBuilder sb = new StringBuilder();
            String line;

            r = new BufferedReader(new InputStreamReader(inputStream), 1024);
            // readLine drops line terminators, so the lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
            returnString = sb.toString();
        }
        return returnString;
    }

    /**
     * Maps become JSONObject and Lists become JSONArray, recursively. Any other value is returned
     * unchanged.
     */
    public static Object convertToJSON(Object object) throws JSONException {
        if (object instanceof Map) {
            Map obj = (Map) object;
            JSONObject jsonObject = new JSONObject();

            for (Object key : obj.keySet()) {
                Object mapObj = obj.get(key);

                if (mapObj != null) {
                    if (mapObj instanceof Map) {
                        jsonObject.put(key.toString(), convertToJSON(mapObj));
                    } else if (mapObj instanceof List) {
                        jsonObject.put(key.toString(), convertToJSON(mapObj));
                    } else {
                        jsonObject.put(key.toString(), mapObj);
                    }
                } else {
                    // A null value in this map is kept as JSONObject.NULL under its key.
                    jsonObject.put(key.toString(), JSONObject.NULL);
                }
            }

            return jsonObject;
        } else if (object instanceof List) {
            List obj = (List) object;

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < obj.size(); i++) {
                Object listObj = obj.get(i);
                // Elements are converted recursively.
                jsonArray.put(convertToJSON(listObj));
            }

            return jsonArray;
        }

        return object;
    }

}
