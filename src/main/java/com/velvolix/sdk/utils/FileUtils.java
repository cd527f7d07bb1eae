/*
 * Manages files under three folders derived from one root: a folder named log for general files, a
 * crash folder and a backup folder. setCacheFolder must run first, because until then the folder
 * prefixes are empty strings and names resolve relative to the working directory. get, read,
 * readbytes and write resolve names against the log folder, while getLog, createlog and writeLog
 * use the crash or backup folder. String writes append the text plus a newline, and byte writes
 * append a length prefix and then the data, so one file can hold many records.
 */
package com.velvolix.sdk.utils;

import com.velvolix.sdk.utils.common.SDKUtils;
import com.velvolix.sdk.utils.http.SendDataUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class FileUtils {
	private static final String FOLDER_LOG = "log";
	private static final String FOLDER_CRASH = "crash";
	private static final String FOLDER_BACKUP = "backup";
	/**
	 * Each prefix ends with a separator so that callers can append a bare file name; all three
	 * stay empty until setCacheFolder receives a non-empty root.
	 */
	private static String mCacheFolder = "";
	private static String mCrashFolder = "";
	private static String mCrashBackupFolder = "";
	
	public static final String LINE_BREAKER = "\n";
	/**
	 * With ifoverwrite, an existing file is deleted and recreated empty; otherwise it is reused. A
	 * null file or an IOException from createNewFile yields null.
	 */
	public static File create(File file, boolean ifoverwrite){
		File result = null;
		if(file == null){
			return null;
		}
		if(file.exists() && ifoverwrite){
			file.delete();
		}
		
		if(!file.exists()){
			try {
				file.createNewFile();
				result = file;
			} catch (IOException e) {				
			}
		}else{
			result = file;
		}
		return result;
	}
	
	public static File create(String filename, boolean ifoverwrite){
		return create(new File(mCacheFolder+filename),ifoverwrite);
	}
	
	public static File createlog(String filename, boolean ifoverwrite,boolean bBackup){
		if(bBackup){
			return create(new File(mCrashBackupFolder+filename),ifoverwrite);
		}else{
			return create(new File(mCrashFolder+filename),ifoverwrite);
		}
	}
	
	public static boolean delete(File file){
		if(file == null){
			return false;
		}
		if(file.exists()){
			return file.delete();
		}else{
			return true;
		}
	}
	
	/**
	 * A missing file makes get return null, and delete(File) then returns false, just as it does
	 * for an empty name.
	 */
	public static boolean delete(String file){
		if(!StringUtils.isEmpty(file)){
			return delete(get(file, false));
		}else{
			return false;
		}
	}
	
	/**
	 * 计算文件的大小，如果文件不存在或是个目录，返回-1
	 * Using File.length()
	 * */
	public static long fileSize(String filename){
		long result = -1;
		if(!StringUtils.isEmpty(filename)){
			File file = get(filename, false);
			if(file != null && !file.isDirectory()){
				result = file.length();
			}
		}
		return result;
	}
	
	/**
	 * Returns an existing file in the log folder. If the file is absent, create makes it when
	 * ifcreate is set; otherwise the result is null, so callers must check for null.
	 */
	public static File get(String filename, boolean ifcreate){
		File result = null;
		if(StringUtils.isEmpty(filename)){
			return result;
		}
		File file = new File(mCacheFolder+filename);
		if(file != null && file.exists()){
			result = file;
		}
		else if(ifcreate){
			result = create(filename, true);
		}
		return result;
	}
	
	public static String getCacheFolder(){
		return mCacheFolder;
	}
	
	public static String getCrashBackupFolder(){
		return mCrashBackupFolder;
	}
	
	public static String getCrashFolder(){
		return mCrashFolder;
	}
	
	/**
	 * ifcreate
	 * 		true - log file not exist, will create it
	 * 		false - just check it.
	 * Backup files are returned even if they do not exist.
	 * */
	public static File getLog(String filename, boolean ifcreate, boolean bBackup){
		File result = null;
		if(StringUtils.isEmpty(filename)){
			return result;
		}
		String folder = bBackup?mCrashBackupFolder:mCrashFolder;
		File file = new File(folder+filename);
		// Because of the bBackup test, ifcreate only ever creates files in the crash folder.
		if(file.exists() || bBackup){
			result = file;
		}else if(ifcreate){
			return createlog(filename, true, bBackup);
		}
		
		return result;
	}
	
	public static ArrayList<String> read(File file){
		if(file == null || !file.exists()){
			return null;
		}
		
		ArrayList<String> result = null;		
		BufferedReader buffReader = null;
		InputStream is = null;
		try {
			// An empty list means the file existed but had no lines; if an IOException occurs
			// partway through, the lines read so far are returned.
			result = new ArrayList<String>();
						
			is = new FileInputStream(file);
			// Decodes as UTF-8 whatever the platform default is.
			buffReader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String line = null;
			while((line = buffReader.readLine())!=null){
				result.add(line);
			}
		} catch (IOException e) {
		}finally{
			SDKUtils.releaseCloseable(buffReader);
			SDKUtils.releaseCloseable(is);
		}
		
		return result;
	}
	
	public static ArrayList<String> read(String filename){
		if(StringUtils.isEmpty(filename)){
			return null;
		}
		
		return read(get(filename, false));
	}
	
	public static byte[] readbytes(File file){
		byte[] result = null;
		if(file == null || !file.exists()){
			return null;
		}
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The buffer is sized from File.length() cast to int and is filled with a single read
			// call.
			result = new byte[(int)file.length()];
			is.read(result);
		} catch (IOException e) {
		}finally{
			SDKUtils.releaseCloseable(null);
			SDKUtils.releaseCloseable(is);
		}
		
		return result;
	}
	
	public static byte[] readbytes(String filename){		
		if(StringUtils.isEmpty(filename)){
			return null;
		}
		
		return readbytes(get(filename, false));
	}
	
	/**
	 * An empty root keeps the previous prefixes, and the mkdirs steps below still create any
	 * folder that is missing.
	 */
	public static void setCacheFolder(String folder){
		if(!StringUtils.isEmpty(folder)){
			// For the root /data/x with '/' as separator, this gives /data/x/log/, /data/x/crash/
			// and /data/x/backup/.
			mCacheFolder = folder + File.separator+FOLDER_LOG+File.separator;
			mCrashFolder = folder + File.separator+FOLDER_CRASH+File.separator;
			mCrashBackupFolder = folder + File.separator+FOLDER_BACKUP+File.separator;
		}
		
		if(!StringUtils.isEmpty(mCacheFolder)){
			File f = new File(mCacheFolder);		
			if(f != null && !f.exists()){
				f.mkdirs();
			}
		}
		
		if(!StringUtils.isEmpty(mCrashFolder)){
			File f = new File(mCrashFolder);
			if(f != null && !f.exists()){
				f.mkdirs();
			}
		}
		if(!StringUtils.isEmpty(mCrashBackupFolder)){
			File f = new File(mCrashBackupFolder);
			if(f != null && !f.exists()){
				f.mkdirs();
			}
		}
	}
	
	public static boolean write(File file, String cleardata){
    	boolean result = true;    	
	    // Empty text or a null file returns false without touching disk; otherwise the file is
	    // opened in append mode, so each call adds one line.
	    if(StringUtils.isEmpty(cleardata) 
	    		|| file == null){
	    	result = false;
	    }else{
	    	if(!file.exists()){
	    		create(file, true);
	    	}
	    	BufferedWriter bw = null;
    		try
    		{
    			bw=new BufferedWriter(new FileWriter(file,true));
    			bw.write(cleardata);
    			bw.write(LINE_BREAKER);
    		}
    		catch(IOException e)
    		{
    			result = false;
    		}finally{
    			SDKUtils.releaseCloseable(bw);
    		}    			    		    			    
	    }
	    return result;
	}
	
	/**
	 * Appends the data, prefixed by its length as int bytes.
	 * */
	public static boolean write(File file, byte[] cleardata){
		boolean result = true;
	    if(cleardata == null || cleardata.length == 0 
	    		|| file == null){
	    	result = false;
	    }else{
	    	if(!file.exists()){
	    		create(file, true);
	    	}		    	
	    	
	    	FileOutputStream out = null;	    	
			try
			{
				// The prefix comes from SendDataUtil.getIntBytes, so a reader must use the same
				// byte layout to split the records.
				byte[] len = SendDataUtil.getIntBytes(cleardata.length);
				out = new FileOutputStream(file, true);				
				out.write(len);
				out.write(cleardata);
				out.flush();
			}
			catch(IOException e)
			{				
				result=false;
			}finally{
				SDKUtils.releaseCloseable(out);
			}							    		    		    			    	    	
	    }	
		return result;
	}
	
	public static boolean write(String filename, String cleardata){
		if(StringUtils.isEmpty(filename)){
			return false;
		}
    	// get with ifcreate true makes the file when it is missing; if creation fails, get returns
    	// null and this returns false.
    	return write(get(filename, true),cleardata);
	}
	
	public static boolean write(String filename, byte[] cleardata){
		if(StringUtils.isEmpty(filename)){
			return false;
		}
    	return write(get(filename, true),cleardata);
	}
	
	public static boolean writeLog(String filename, String cleardata){
	    if(!StringUtils.isEmpty(filename)){
			// Log text goes to the crash folder, never to backup, and the file is created if
			// absent.
			return write(getLog(filename, true, false), cleardata);
	    }	    
	    return false;
	}
}
