/*
 * Static helpers that strip leading zeros, end the app process, read a text asset into one string,
 * and list loadable classes under a package's source folder. getPackageClass clears the shared
 * static classResult, then loopAll walks the folder recursively and appends each class it loads.
 */
package com.selnotro.baselib;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Basic {
	private static ArrayList<Class<?>> classResult = null;

	/**
	 * Skips leading '0' characters: "00120" gives "120" and "000" gives "" since i reaches n; null
	 * or empty input also gives "".
	 */
	public static String cutStringPreZero(String aString) {
		String result = "";
		if ((aString != null) && (!aString.equals(""))) {
			int n = aString.length();
			int i = 0;
			for (; i < n; i++) {
				if (aString.charAt(i) != '0') {
					break;
				}
			}
			result = aString.substring(i);
		}
		return result;
	}

	public static void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Line breaks are dropped, so lines "a" and "b" yield "ab"; on any read error the builder is
	 * cleared and "" is returned.
	 */
	public static String getAssetString(Context aContext, String aName) {
		String result = "";
		if ((aContext != null) && (aName != null) && (!aName.equals(""))) {
			AssetManager am = aContext.getAssets();
			StringBuilder sb = new StringBuilder();
			try {
				InputStream is = am.open(aName, AssetManager.ACCESS_BUFFER);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String readLine;
				while ((readLine = br.readLine()) != null) {
					sb.append(readLine);
				}
				br.close();
				isr.close();
				is.close();
			} catch (Exception e) {
				MyLogger.getInstance().i("=====read asset failed:=== " + aName
						+ " " + e);
				sb.setLength(0);
			}
			result = sb.toString();
		}
		return result;
	}

	public static ArrayList<Class<?>> getPackageClass(String aPackageName) {
		if (classResult != null) {
			classResult = new ArrayList<Class<?>>();
		}
		classResult = null;
		if (aPackageName != null && !aPackageName.equals("")) {
			if (aPackageName.lastIndexOf("\\") <= 0) {
				aPackageName = aPackageName.replace('.', '/');
			}
			String userdir = System.getProperty("user.dir");
			File file = new File(userdir + File.separator + "src"
					+ File.separator + aPackageName);
			loopAll(file, "", aPackageName);
		}
		return classResult;
	}

	private static void loopAll(File dir, String path, String packagePath) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				loopAll(f, path + f.getName() + ".", packagePath);
			} else {
				// Package "com/a" with file sub/X.java gives "com/a.sub.X.java", then
				// "com.a.sub.X" after the replace and the cut at the last dot.
				String classPath = packagePath + "." + path + f.getName();
				MyLogger.getInstance().i("=====loader class Path:=== "
						+ classPath);
				classPath = classPath.replace('/', '.');
				String className = classPath.substring(0,
						classPath.lastIndexOf("."));
				Class aClass = null;
				try {
					aClass = Thread.currentThread().getContextClassLoader()
							.loadClass(className);
				} catch (Exception e) {
				}
				// Created for any file seen, even if loading failed, so the result is null only
				// when no file was found.
				if (classResult == null) {
					classResult = new ArrayList<Class<?>>();
				}
				if (aClass != null) {
					classResult.add(aClass);
				}
			}
		}
	}
}
