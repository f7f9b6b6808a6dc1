/*
 * Static helpers that copy a stream, read a text file, copy an asset to a file path, derive a
 * device-based test ad id, read the scaled density, and look a value up under either of two keys.
 */
package com.torririo.livepreviw;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;

public class Utils {
	public static void CopyStream(InputStream Input, OutputStream Output)
			throws IOException {
		byte[] buffer = new byte[5120];
		// The copy stops when read returns 0 or -1.
		int length = Input.read(buffer);
		while (length > 0) {
			Output.write(buffer, 0, length);
			length = Input.read(buffer);
		}
	}

	public static String loadCommandFile(Context context, String filename) {
		File file = new File(filename);
		if (!file.exists()) {
			return "";
		}

		StringBuilder text = new StringBuilder();

		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;

			while ((line = br.readLine()) != null) {
				// Every line gets a '\n', so a file holding "a\nb" with no final newline reads
				// back as "a\nb\n". On a read error the user sees a toast and gets the text read
				// so far.
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			Toast.makeText(context, "Error reading file!", Toast.LENGTH_LONG)
					.show();
		}

		return text.toString();
	}

	public static void copyFromAssetsToStorage(Context context, String SourceFile,
			String DestinationFile) throws IOException {
		try (InputStream inputStream = context.getAssets().open(SourceFile);
				OutputStream outputStream = new FileOutputStream(DestinationFile)) {
			CopyStream(inputStream, outputStream);
			outputStream.flush();
		}
	}

	/**
	 * Hashes ANDROID_ID with MD5 into 32 uppercase hex digits, left-padded with zeros by %032X. If
	 * hashing fails it keeps the first 32 characters of the raw id. Any outer failure, such as a
	 * null id, returns null.
	 */
	public static String getTestAdId(Activity activity) {
		String adId = null;
		try {
			adId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(adId.getBytes(), 0, adId.length());

				//converting byte array to Hexadecimal String
				adId=String.format("%032X", new BigInteger(1, md5.digest()));

			}catch (Exception e)
			{
				adId=adId.substring(0,32);
			}

			adId=adId.toString();

		} catch (Exception e) {
			e.printStackTrace();
			adId = null;
		}
		return adId;
	}

	public static float getScaleDensity(Context context)
    {
        float scaleDensity=1f;
        try{
			scaleDensity=context.getResources().getDisplayMetrics().scaledDensity;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return scaleDensity;
    }

	/**
	 * key1 takes priority whenever it is present, even if its value is null. For example, with
	 * {"a": null, "b": 5}, key1 "a" and key2 "b", the result is defaultValue and "b" is never
	 * read. A null map, or two empty keys, also gives defaultValue.
	 */
	public static Object optValue(LinkedHashMap<String, Object> mapParamData,String key1,String key2,String defaultValue)
	{
		Object obj = defaultValue;
		if (mapParamData != null
				&& (!TextUtils.isEmpty(key1) || !TextUtils.isEmpty(key2))) {
			if (!TextUtils.isEmpty(key1) && mapParamData.containsKey(key1)) {
				obj = mapParamData.get(key1);
			} else if (!TextUtils.isEmpty(key2)
					&& mapParamData.containsKey(key2)) {
				obj = mapParamData.get(key2);
			}
			if (obj == null) {
				obj = defaultValue;
			}
		}
		return obj;
	}
}
