/*
 * Keeps a device ID in a file in the app's internal files folder and in a file at the root of
 * mounted external storage. getUtdid reads both copies, checks them with isValidId, copies a valid
 * ID to a missing location and makes a new random UUID when none is usable. Files are read through
 * readContent and written through the private saveDeviceIDToDataFile. The public Context overloads
 * do the same read and write on a given name inside the internal files folder.
 */
package com.velvolix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * this is a tool class for Android device, which can offer a UTDID for each
 * device
 * 
 */
public class UTDevice {

	public static String MID_FILE = ".yqbMID";
	public static String DEVICE_ID_FILE = ".deviceId";

	/**
	 * this is the main tool method which will return a string as the UTDID
	 * 
	 * @param context
	 * @return a string means the UTDID
	 */
	public static String getUtdid(Context context) {

		// The internal copy takes priority over the external one. A valid copy found in one place
		// is written to the other. A missing, unreadable or invalid ID is replaced by a new random
		// UUID in both places. Returns "" if an IOException occurs before an ID is set.
		String utDID = "";
		try {
			File cacheDeviceIdFile = new File(context.getFilesDir(), UTDevice.DEVICE_ID_FILE);
			File sdcardDeviceIdFile = null;
			// When external storage is not mounted this stays null, and the save helper skips null
			// files.
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				sdcardDeviceIdFile = new File(android.os.Environment.getExternalStorageDirectory(), UTDevice.DEVICE_ID_FILE);
			}
			if (cacheDeviceIdFile.exists()) {
				utDID = getDeviceID(cacheDeviceIdFile);
				if (!UTDevice.isValidId(utDID)) {

					utDID = UUID.randomUUID().toString();
					saveDeviceIDToDataFile(cacheDeviceIdFile, utDID);
					saveDeviceIDToDataFile(sdcardDeviceIdFile, utDID);
				} else if (sdcardDeviceIdFile != null && !sdcardDeviceIdFile.exists()) {
					saveDeviceIDToDataFile(sdcardDeviceIdFile, utDID);
				}
			} else {
				// Both canRead and exists are needed before the external copy is trusted;
				// otherwise a new ID is made.
				if (sdcardDeviceIdFile != null && sdcardDeviceIdFile.exists() && sdcardDeviceIdFile.canRead()) {
					utDID = getDeviceID(sdcardDeviceIdFile);
					if (!UTDevice.isValidId(utDID)) {

						utDID = UUID.randomUUID().toString();
						saveDeviceIDToDataFile(cacheDeviceIdFile, utDID);
						saveDeviceIDToDataFile(sdcardDeviceIdFile, utDID);
					} else {
						saveDeviceIDToDataFile(cacheDeviceIdFile, utDID);
					}
				} else {
					utDID = UUID.randomUUID().toString();
					saveDeviceIDToDataFile(cacheDeviceIdFile, utDID);
					saveDeviceIDToDataFile(sdcardDeviceIdFile, utDID);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return utDID;

	}

	/**
	 * Returns "" when the named file is missing or reading it throws an IOException.
	 */
	public static String getDeviceID(Context context, String file) {
		String utDID = "";
		try {
			File cacheDeviceIdFile = new File(context.getFilesDir(), file);
			if (cacheDeviceIdFile.exists()) {
				utDID = getDeviceID(cacheDeviceIdFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return utDID;
	}

	private static String getDeviceID(File mFile) throws IOException {

		if (mFile == null || !mFile.exists())
			return null;
		InputStream inStream = new FileInputStream(mFile);
		return UTDevice.readContent(inStream);
	}

	public static boolean isValidId(String id) {
		// Needs at least 16 characters: a 36-character UUID string passes and "abc" fails.
		return !TextUtils.isEmpty(id) && id.length() >= 0x10;
	}

	/**
	 * Lines are joined with no separator, so "ab\ncd" reads as "abcd"; a null stream gives "", and
	 * a read error returns the text read so far.
	 */
	public static String readContent(InputStream stream) {

		String retStr = "";
		if (stream != null) {

			String content = new String("");
			try {
				InputStreamReader inputstreamreader = new InputStreamReader(stream, "UTF-8");
				BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
				String line;
				while ((line = bufferedreader.readLine()) != null)
					content += line;
				bufferedreader.close();
				inputstreamreader.close();
				retStr = content;
			} catch (IOException e) {
				String msg = e.getMessage();

				System.out.println((new StringBuilder("Read file  failed! Error message:")).append(msg).toString());
				retStr = content;
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
		return retStr;
	}

	public static void saveDeviceIDToDataFile(Context context, String filePath, String content) {
		try {
			File deviceIdFile = new File(context.getFilesDir(), filePath);
			saveDeviceIDToDataFile(deviceIdFile, content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null file does nothing; otherwise the file is created if needed and overwritten, not
	 * appended.
	 */
	private static void saveDeviceIDToDataFile(File dataFile, String content) throws IOException {
		if (dataFile == null) {
			return;
		}
		if (!dataFile.exists()) {
			dataFile.createNewFile();
		}
		byte[] datas = content.getBytes();
		// The ID is converted to bytes and decoded as UTF-8 before it is written.
		String base64Result = EncodingUtils.getString(datas, "UTF-8");

		FileWriter outStream = new FileWriter(dataFile);
		try {
			outStream.write(base64Result);
		} finally {
			outStream.close();
		}
	}
}
