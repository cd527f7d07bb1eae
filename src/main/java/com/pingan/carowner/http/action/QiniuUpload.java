/*
 * Sends one local file, plus optional text fields, as a multipart/form-data POST and returns the
 * HTTP status code as a string. The constructor stores the URL, the text fields, the file path and
 * the form field name. doFileUpload builds the whole request body in memory first, so it can set
 * Content-Length before connecting. It then writes that buffer to the connection and logs the
 * reply. File2byte separately reads a whole file into a byte array.
 */
package com.pingan.carowner.http.action;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pingan.paframe.util.log.PALog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class QiniuUpload {
	private String urlStr;
	private String filePath;
	private String fileKey;
	private Map<String, String> params;
	/**
	 * params may be null, and fileKey becomes the form name of the file part.
	 */
	public QiniuUpload(String urlStr,Map<String, String> params,
			String filePath, String fileKey) {
		super();
		this.urlStr = urlStr;
		this.params = params;
		this.filePath = filePath;
		this.fileKey = fileKey;
	}
	
	
	/**
	 * Returns "" when the path is empty, the file does not exist or any exception occurs;
	 * otherwise it returns the status code as text, e.g. "200" or "500", whatever that code is.
	 */
	public String doFileUpload() {
		File file = null;
		if (!TextUtils.isEmpty(filePath)) {
			file = new File(filePath);
		}else {
			PALog.v("fileUpload", "文件为空");
			return "";
		}
		if(!file.exists()){
			return "";
		}
		HttpURLConnection con = null;
		try {
			PALog.v("fileUpload", "--------begin---------");
			// The same boundary must appear in the Content-Type header and before every part, or
			// the server cannot split the body into parts.
			String BOUND = ActionUtils.getBound();
			URL url = new URL(urlStr);
			con = (HttpURLConnection) NBSInstrumentation.openConnection(url
					.openConnection());
			con.addRequestProperty("Connection", "keep-alive");
			con.addRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUND);
			con.setConnectTimeout(6000);
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			// 此处应注意编码
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Each entry becomes one text part: a boundary line, a Content-Disposition line with
			// the key, a blank line, then the value.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String str = "--" + BOUND + "\r\n"
							+ "Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"" + "\r\n" + "\r\n"
							+ entry.getValue() + "\r\n";
					baos.write(str.getBytes());
				}
			}
			String head = "--" + BOUND + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + fileKey
					+ "\"; filename=\"" + file.getName() + "\"";
			FileNameMap fileNameMap = URLConnection.getFileNameMap();  
			// The content type is guessed from the file name; when the map has no match it falls
			// back to application/octet-stream.
			String contentType = fileNameMap.getContentTypeFor("file://"+file.getAbsolutePath());  
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			PALog.v("fileUpload", "contentType="+contentType);
			head += "\r\n" + "Content-Type: " + contentType + "\r\n"+ "\r\n";
			baos.write(head.getBytes());
			// 写入file文件
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			byte[] buff = new byte[1024];
			int size;
			while ((size = bis.read(buff)) != -1) {
				baos.write(buff, 0, size);
			}
			bis.close();
			fis.close();
			// The trailing "--" after the boundary marks the end of the multipart body.
			baos.write(("\r\n" + "--" + BOUND + "--" + "\r\n")
					.getBytes());
			// Because the body is fully buffered, its size is known here; e.g. a 1000-byte file
			// plus 300 bytes of headers and boundaries gives 1300. The header has to be added
			// before connect().
			int conlength = baos.size();
			con.addRequestProperty("Content-Length", "" + conlength);
			PALog.v("fileUpload", "content-length=" + conlength);
			con.connect();
			int len = 0;
			byte[] byte_ = baos.toByteArray();
			ByteArrayInputStream bisFile = new ByteArrayInputStream(byte_);
			int hasRead = 0;
			OutputStream os = con.getOutputStream();
			while ((len = bisFile.read(buff)) != -1) {
				os.write(buff, 0, len);
				hasRead+=len;
				PALog.v("fileUpload", "hasRead="+hasRead);
			}
			bisFile.close();
			os.flush();
			os.close();
			// Only status 200 makes the method read the response body; any other code is just
			// logged, and both are returned.
			int resCode = con.getResponseCode();
			if (resCode == 200) {

				StringBuilder stringBuffer = new StringBuilder();
				InputStream is = con.getInputStream(); // 获得返回的输入流
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				String line = reader.readLine();
				stringBuffer.append(line);
				while (line != null) {
					line = reader.readLine();
					stringBuffer.append(line);
				}
				PALog.v("fileUpload","上传结果："+stringBuffer.toString());
				reader.close();
			} else {
				PALog.v("fileUpload","服务器"+resCode+";"+con.getResponseMessage());
			}
			return resCode+"";
		} catch (Exception e) {
			e.printStackTrace();
			PALog.v("fileUpload", "服务器异常...");
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return "";
	   }
	
	/**
	 * Reads the file in 1024-byte chunks into memory; returns null if the file is missing or a
	 * read fails.
	 */
	public static byte[] File2byte(String filePath)  
	{  
	    byte[] buffer = null;  
	    try  
	    {  
	        File file = new File(filePath);  
	        FileInputStream fis = new FileInputStream(file);  
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	        byte[] b = new byte[1024];  
	        int n;  
	        while ((n = fis.read(b)) != -1)  
	        {  
	            bos.write(b, 0, n);  
	        }  
	        fis.close();  
	        bos.close();  
	        buffer = bos.toByteArray();  
	    }  
	    catch (FileNotFoundException e)  
	    {  
	        e.printStackTrace();  
	    }  
	    catch (IOException e)  
	    {  
	        e.printStackTrace();  
	    }  
	    return buffer;  
	}  
	
}
