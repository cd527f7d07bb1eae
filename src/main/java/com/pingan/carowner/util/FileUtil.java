/*
 * Helpers for external storage, downloads and local files: checking mount state, making folders,
 * downloading a URL to a path, reading a file into a string, finding a version in an apk file
 * name, summing folder size and copying folder trees. The methods work independently of one
 * another. downloadFile, readFile and CopySdcardFile catch their own errors, while getFileName and
 * getFolderSize declare Exception.
 */
package com.pingan.carowner.util;

import android.content.Context;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * @description:文件工具类
 */
public class FileUtil {
	/**
	 * 判断是否存在sd卡
	 */
	public static boolean ExistSDCard() {
		// True only in the mounted state; read-only or removed storage gives false.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param filepath
	 *            文件夹名称
	 */
	public static void createSDCardDir(String filepath) {
		File sdcardDir = Environment.getExternalStorageDirectory();
		// filepath is relative to the external storage root, and mkdirs also creates any missing
		// parent folders.
		String path = sdcardDir.getPath() + "/" + filepath;
		File path1 = new File(path);
		if (!path1.exists())// 若不存在，创建目录
		{
			path1.mkdirs();

		}
	}
	
	/**
	 * @description:通过下载url获取name
	 */
	public static String getFileNameByUrl(String url){
		// Takes the last path segment, e.g. "files/app.apk" gives "app.apk"; split drops trailing
		// empty parts, so "files/dir/" gives "dir".
		String[] parArr = url.split("\\/");
		return parArr[parArr.length-1];
	}

	/**
	 * 文件下载
	 * 
	 * @param filepath
	 *            下载到本地的路径
	 * @param _urlStr
	 *            http地址
	 */
	public static void downloadFile(String filepath, String _urlStr) {

		File file = new File(filepath);
		// Any old file is removed first, so after a failed download only a partial file or none
		// remains.
		if (file.exists()) {
			file.delete();
		}
		try {

			URL u = new URL(_urlStr);
			URLConnection con = NBSInstrumentation.openConnection(u.openConnection());

			// -1 when the server sends no length; the value is only printed.
			final int maxLengt = con.getContentLength();

			System.out.println("长度 :" + maxLengt);

			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			OutputStream os = null;
			int len;
			try {
				os = new FileOutputStream(filepath);
				// Copies in 1024-byte chunks until the input reports end of stream.
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);

				}
	
			} catch (Exception e) {
	
				e.printStackTrace();
			} finally {
				try {
					if (os != null) {
						os.close();

						os.flush();
					}
				} finally {
					// The input stream is closed even if closing the output throws.
					is.close();
				}

			}
	
		} catch (Exception e) {
	
			// Errors are only printed; the caller gets no result and must check the file itself.
			e.printStackTrace();
		}

	}

	/**
	 * 读文件内容
	 * 
	 * @param
	 *            path 路径
	 * @param
	 *            filename 文件名称
	 * @return String
	 */
	public static String readFile(Context context, String path, String filename) {
		FileInputStream fileIn = null;
		ByteArrayOutputStream bytesOut = null;
		try {
			fileIn = new FileInputStream(new File(path, filename));
			byte[] buffer = new byte[1024];
			int len;
			bytesOut = new ByteArrayOutputStream();
			while ((len = fileIn.read(buffer)) != -1) {
				bytesOut.write(buffer, 0, len);
			}
			byte[] data = bytesOut.toByteArray();
			// Bytes are decoded with the platform default charset. An empty file and a failure
			// both return an empty string.
			return new String(data);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (bytesOut != null) {
				try {
					bytesOut.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * @description: 得到文件名字
	 */
	public static String getFileName(String path) throws Exception {
		File file = new File(path);
		// listFiles returns null when path is not a readable directory, and the loop then throws.
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (!fileList[i].isDirectory()) {
				System.out.println("文件的名字是:" + fileList[i].getName());
				String temp = fileList[i].getName().toString();
				int index = temp.indexOf("carowner_");
				int index2 = temp.indexOf(".apk");
				if (index > -1) {
					// Returns the text between "carowner_" and ".apk", e.g. "carowner_3.2.1.apk"
					// gives "3.2.1"; a matching name without ".apk" makes substring throw. Only
					// the first matching file counts, and listFiles has no fixed order.
					return temp.substring(index + 9, index2);
				}
			}
		}
		return "";

	}

	/**
	 * @description:读取文件夹大小
	 * @return: 大小 kb
	 */
	public static double getFolderSize(String filepath) throws Exception {
		File file = new File(filepath);
		double size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				// A subfolder's result is in kilobytes, so it is multiplied back to bytes before
				// adding: a subfolder holding 3072 bytes returns 3.0 and adds 3072.
				size = size + getFolderSize(fileList[i].getPath()) * 1024;
			} else {
				System.out.println("文件的名字是:" + fileList[i].getName());
				size = size + fileList[i].length();
			}
		}
		// Result is in kilobytes, subfolders included, e.g. 2048 bytes of files gives 2.0.
		return size / 1024;

	}

	/**
	 * 文件夹拷贝
	 * 
	 * @param fromFile
	 *            源文件
	 * @param toFile
	 *            目标文件
	 * @return
	 */
	public int copy(String fromFile, String toFile) {
		File root = new File(fromFile);
		if (!root.exists()) {
			return -1;
		}

		File[] currentFiles;
		currentFiles = root.listFiles();
		File targetDir = new File(toFile);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory()) {
				// toFile must end with "/" because names are appended directly: copying x.txt into
				// "b/" gives "b/x.txt", but into "b" gives "bx.txt".
				copy(currentFiles[i].getPath() + "/", toFile + currentFiles[i].getName() + "/");
			} else {
				CopySdcardFile(currentFiles[i].getPath(), toFile + currentFiles[i].getName());
			}
		}
		// Returns 0 once the source exists, whatever the individual file copies returned.
		return 0;
	}

	// 文件拷贝
	public int CopySdcardFile(String fromFile, String toFile) {

		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			// read returns -1 at end of stream, so looping while the count is above zero stops
			// there.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return 0;

		} catch (Exception ex) {
			// Any failure gives -1, and the finally block still closes whichever streams were
			// opened.
			return -1;
		} finally {
			try {
				if (fosfrom != null) {
					fosfrom.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fosto != null) {
					fosto.close();
				}
			} catch (IOException e) {
			}
		}
	}

}
