/*
 * Keeps one properties file in a "carowner" directory under the external storage root: the
 * constructor creates the directory and file when absent, loads the file into urlProps, and
 * remembers the File for later writes. setProperties updates one key and rewrites the whole file
 * from urlProps. The static helpers give the current time in milliseconds and delete a directory
 * tree.
 */
package com.pingan.carowner.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesUtil {

	public File setting;
	public Properties urlProps;

	//保存h5缓存的版本号和缓存过期时间文件相关信息
	public static final String path_h5cache_setting = "setting_h5cache.properties";
	public static final String path_h5cache_dir = "carowner";
	/**
	 * The path is computed once, when the class is loaded.
	 */
	public static final String path_h5cache_path = Environment.getExternalStorageDirectory().getPath()+"/"+path_h5cache_dir;
	public static final String path_h5cache_JsVersion = "cacheJsVersion";
	public static final String path_h5cache_exptime = "expirationTime";
	
	public static final String path_bluetooth_path = Environment.getExternalStorageDirectory().getPath()+"/bluetooth";

	/**
	 * Any failure is only printed. urlProps then keeps whatever was loaded (possibly nothing), and
	 * setting may point to a file that does not exist.
	 */
	public PropertiesUtil(String filename) {
		Properties p = new Properties();
		File f = null;

		try {
			f = new File(path_h5cache_path);
			if(!f.exists()){
				// mkdir creates only the last directory level, so the parent storage root must
				// already exist.
				f.mkdir();
			}
			f = new File(path_h5cache_path+"/"+filename);
			if (!f.exists()) {
				f.createNewFile();
			}
			InputStream is = new FileInputStream(f);
			try {
				p.load(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.urlProps = p;
		this.setting = f;
	}

	public Properties getProperties() {
		return this.urlProps;
	}

	public void setProperties(String key, String value) {
		OutputStream os = null;
		try {
			// Opening the stream truncates the file, so everything that should survive has to be
			// in urlProps when store runs.
			os = new FileOutputStream(this.setting);
			
			Enumeration<?> names = this.urlProps.propertyNames();
			if (names.hasMoreElements()) {

				while (names.hasMoreElements()) {
					String k = (String) names.nextElement();
					if(!k.equals(key))
					this.urlProps.setProperty(k,this.urlProps.getProperty(k));
				}
			}
			// The new value replaces the old one in memory; store then writes every entry plus a
			// date comment line, since no comment text is given.
			this.urlProps.setProperty(key, value);
			this.urlProps.store(os, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Long getCurLongtime() {
		Date date = new Date();
		Long cl = date.getTime();
		return cl;
	}

	/**
	 * Deletes depth-first and stops at the first failure, returning false and leaving the
	 * remaining entries in place. A plain file is simply deleted.
	 */
	public static boolean deleteDir(File dir) {

		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// 目录此时为空，可以删除
		return dir.delete();
	}
}
