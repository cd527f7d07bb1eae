/*
 * Uploads one local file plus optional text fields to a URL as a multipart/form-data POST,
 * synchronously on the calling thread. doFileUpload assembles the entire body in memory: text
 * parts first, then the file part, then the closing boundary. Building it first lets it set
 * Content-Length before connecting. It then streams the buffered bytes out, reads the reply only
 * on HTTP 200 and logs it. Nothing is returned, and every failure is logged and swallowed.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class FileFormUploadAction {
	
	private String urlStr;
	private Map<String, String> params;
	private String filePath;
	private String fileKey;
	
	
	public FileFormUploadAction(String urlStr, Map<String, String> params, String filePath, String fileKey) {
		this.urlStr = urlStr;
		this.params = params;
		this.filePath = filePath;
		this.fileKey = fileKey;
	}
	
	/**
	 * Returns without any network activity when the path is empty or names no existing file.
	 */
	public void doFileUpload() {
		if(TextUtils.isEmpty(filePath)) {
			 PALog.v("fileUpload", "文件为空");
			 return;
		}
		
		File file = new File(filePath);
		if(!file.exists()) {
			return;
		}
		
		try {
			
			 PALog.v("fileUpload", "--------begin---------");
			
			 //BOUNDARY定义
			 String BOUNDARY = ActionUtils.getBound(); 
			 URL url = new URL(urlStr);
			 //HTTPConnection
			 HttpURLConnection connection= (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			
			 connection.addRequestProperty("Connection", "keep-alive");
			 connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			 connection.setConnectTimeout(6000);
			 connection.setUseCaches(false);
			 connection.setDoOutput(true);
			 connection.setDoInput(true);
			 connection.setRequestMethod("POST");
			 
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 StringBuilder stringBuilder = new StringBuilder();
			 
			 //Params
			 if(params != null) {
				 // Each text part is --BOUNDARY and CRLF, the Content-Disposition line, a blank
				 // line, then the value and CRLF. For example, key a with value 1 and boundary B
				 // yields --B\r\nContent-Disposition: form-data; name="a"\r\n\r\n1\r\n. The
				 // builder is cleared after each part so earlier parts are not written again.
				 for(Map.Entry<String, String> param : params.entrySet()) {
					 stringBuilder.append("--").append(BOUNDARY)
					 			  .append("\r\n")
					 			  .append("Content-Disposition: form-data; name=\"")
					 			  .append(param.getKey()).append("\"").append("\r\n\r\n")
					 			  .append(param.getValue()).append("\r\n");
					 
					 baos.write(stringBuilder.toString().getBytes());
					 stringBuilder.setLength(0);
				 }
			 }
			 
			 //File 
			 String prefix = "--";
			 String end = "\r\n";
			 String header1 = prefix + BOUNDARY;
			 String header2 = "Content-Disposition: form-data; name=\"" + fileKey +"\"; filename=\"" +file.getName()+"\"";
			 //获得文件的Content-Type
			 FileNameMap fileNameMap = URLConnection.getFileNameMap();
			 
			 //推算Conten-Type
			 String contentType = fileNameMap.getContentTypeFor("file://"+file.getAbsolutePath());
			 // The MIME type is guessed from the file name; an unrecognised extension falls back
			 // to application/octet-stream.
			 if(contentType == null) {
				 contentType = "application/octet-stream";
			 }
			 
			 PALog.v("fileUpload", "contentType="+contentType);
			 
			 String header3 = "Content-Type: " + contentType;
			 
			 stringBuilder.append(header1).append(end)
			 			  .append(header2).append(end)
			 			  .append(header3).append(end).append(end);
			 
			 baos.write(stringBuilder.toString().getBytes());
			 
			 FileInputStream fis = new FileInputStream(file);
			 BufferedInputStream bis = new BufferedInputStream(fis);
			 
			 // The whole file is copied into the in-memory body, so memory use grows with file
			 // size.
			 int len = 0;
			 byte[] buffer = new byte[1024];
			 
			 try {
			 while((len = bis.read(buffer)) != -1) {
				 baos.write(buffer, 0, len);
			 }
			 } finally {
			 bis.close();
			 fis.close();
			 }
			 
			 // The closing delimiter is a CRLF that ends the file part, followed by --BOUNDARY--
			 // and a final CRLF.
			 stringBuilder.setLength(0);
			 stringBuilder.append(end)
			 			  .append(prefix)
			 			  .append(BOUNDARY).append(prefix).append(end);
			 
			 baos.write(stringBuilder.toString().getBytes());
			 // Content-Length is the exact byte size of the assembled body, which is why the body
			 // is built completely before connecting.
			 int count = baos.size();
			 connection.addRequestProperty("Content-Length", count+"");
			 
			 PALog.v("fileUpload", "content-length="+count);
			 
			 OutputStream os = null;
			 BufferedReader bufferedReader = null;
			 try {
			 connection.connect();
			 
			 byte[] data = baos.toByteArray();
			 ByteArrayInputStream  tempin =  new ByteArrayInputStream(data);
			 
			 os = connection.getOutputStream();
			 int hasRead = 0;
			 // Writes the buffered body in 1024-byte chunks, reusing the file-read buffer; hasRead
			 // serves only the progress log.
			 while((len = tempin.read(buffer)) != -1) {
				 os.write(buffer, 0, len);
				 hasRead +=len;
				 PALog.v("fileUpload", "hasRead="+hasRead);
			 }
			 tempin.close();
			 os.flush();
			 
			 int resCode = connection.getResponseCode();
			 // Only a 200 reply is read: its body is logged with lines rejoined by CRLF. Any other
			 // code logs only the status and message.
			 if(resCode == HttpURLConnection.HTTP_OK) {
				 InputStream is = connection.getInputStream();
				 bufferedReader = new BufferedReader(new InputStreamReader(is));
				 stringBuilder.setLength(0);
				 String res = null;
				 do {
					 res = bufferedReader.readLine();
					 if(res != null)
					 stringBuilder.append(res).append("\r\n");
				 } while(res != null);
				 
				 String resResult = stringBuilder.toString();
				 
				 PALog.v("fileUpload", "上传结果："+resResult);
			 } else {
				 PALog.v("fileUpload", "服务器"+resCode+";"+connection.getResponseMessage());
			 }
			 PALog.v("fileUpload", "-----------end----------");
			 } finally {
				 // Each close is wrapped separately, so a failure closing one still lets the other
				 // close and the connection disconnect.
				 try {
					 if(os != null) os.close();
				 } catch (Exception ignored) {
				 }
				 try {
					 if(bufferedReader != null) bufferedReader.close();
				 } catch (Exception ignored) {
				 }
				 connection.disconnect();
			 }
		}  catch (Exception e) {
			 e.printStackTrace();
			 PALog.v("fileUpload", "服务器异常");
		 }
		
	}

}
