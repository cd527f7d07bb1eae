package com.pingan.carowner.util;

import android.os.Environment;

import java.io.File;

public class PingAnShare {

	
	private  void getShareApk(){
		File fileDiretory = Environment.getDataDirectory(); 
		if (fileDiretory.isFile()) 
		{ 
			return; 
		} 
		File[] arrayFile = fileDiretory.listFiles(); 
		if (arrayFile == null)
		{
			return;
		}
		
		for (File f:arrayFile){ 
			 String name = f.getName(); 
		}
	}
	private  void AnalysisApkName(String apkName) throws Exception{
        String testName = "CarOwner-518edc90b9927cf1efab0759526ee4e6491757ee24b9eea0";
		String[] strArray = testName.split("-");
		if(strArray.length != 2)
			return;
		String encrypPkg = strArray[1];
		DesUtils des = new DesUtils("YOUR_KEY");
		String channel = des.decrypt(encrypPkg);
		testName = strArray[0] + "-" + channel;
		sendReques(testName);
	}
	private  void sendReques(String testNa){
		String[] strArray = testNa.split("-");
		if(strArray.length !=3)
			return;
	}
	public void PAShare(){
		getShareApk();
		try {
			AnalysisApkName("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
