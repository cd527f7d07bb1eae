/*
 * Static helpers for getting a profile image: showPickDialog offers camera or gallery and launches
 * the chosen activity, startPhotoZoom sends an image to a square crop activity, and setPicToView
 * writes the cropped bitmap to a PNG file. The three share static state, so the activity and file
 * name saved by showPickDialog are read by the later calls, and setPicToView needs showPickDialog
 * to have run first in the same process. The caller's onActivityResult must match request codes 2
 * (camera), 1 (gallery) and 3 (crop).
 */
package com.pingan.carowner.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.ui.dialog.MMAlert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhoto {

	private static File sdCard;
	private static String filepath;
	private static String fileName;

	private static Activity activity;
	private static Bitmap photo;
	
	
	/**
	 * 弹出拍照从照片选择框
	 * 
	 * @param act
	 * @param uploadPath
	 * @param filename
	 */
	public static void showPickDialog(Activity act, final String uploadPath,String filename) {

		String[] items = act.getResources().getStringArray(R.array.picks_pics_item);
		final Activity context = act;
		String shareDialogTitle =context. getString(R.string.pick_dialog_title);
		// Saved here for later calls: startPhotoZoom falls back to this activity, and setPicToView
		// reads fileName; each new call replaces both.
		activity = act;
		fileName=filename;
		// 选择拍照或相册
		MMAlert.showAlert(context, shareDialogTitle, items, null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
		        // 需要创建保存图片的目录
		        File f = new File(uploadPath);
		        // The directory is made only once the user taps an option, and mkdirs also creates
		        // any missing parent folders.
		        if (!f.exists()) {
		          f.mkdirs();
		        }
				switch (whichButton) {
				case 0:// 拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					 File imagePath = new File(uploadPath,fileName);
					 
					 // Any older file with this name is deleted, so the camera writes a fresh
					 // image at the EXTRA_OUTPUT uri.
					 if (imagePath.isFile()) {
		      			  imagePath.delete();
		      			  }
					 
					 Uri uri=Uri.fromFile(imagePath);
					 intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
					context.startActivityForResult(intent, 2);
					break;
					
				case 1:// 本地选择
					Intent headimg = new Intent(Intent.ACTION_PICK, null);
					headimg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					context.startActivityForResult(headimg, 1);
					
					break;

				default:
					break;
				}
				
			}
		});

	}
	
	
	 public static void startPhotoZoom(Activity act ,Uri uri) {
		 
		    Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			  // 设置裁剪
		    intent.putExtra("crop", "true");
		    // aspectX aspectY 是宽高的比例
		    intent.putExtra("aspectX", 1);
		    intent.putExtra("aspectY", 1);
		    // outputX outputY 是裁剪图片宽高
		    intent.putExtra("outputX", 320);
		    intent.putExtra("outputY", 320);
		    // return-data asks the crop activity to put the bitmap in the result intent's "data"
		    // extra, which is where setPicToView reads it.
		    intent.putExtra("return-data", true);

		    // The passed activity receives the result. The activity stored by showPickDialog is
		    // used only when none is passed.
		    if (act!=null) {
		    	activity=act;
			}
		    activity.startActivityForResult(intent, 3);
		  } 
	 
	 public static File setPicToView( Intent  picdata) {
		 FileOutputStream outStream = null;
		    Bundle extras = picdata.getExtras();
		    if (extras != null) {
		    	 photo = extras.getParcelable("data");
		 		  // The path comes from Constants.SDCARD_PATH plus "upload/" and the static
		 		  // fileName, not from showPickDialog's uploadPath, so the two paths match only
		 		  // when callers pass that same directory.
		 		  sdCard=new File(Constants.SDCARD_PATH+"upload/"+fileName);
		         if (sdCard.isFile()) {
		  			  sdCard.delete();
		  			  }
		  		  
		  		  try {
		  			  File fileImg=new File(Constants.SDCARD_PATH+"upload/"+fileName);
		  			  outStream = new FileOutputStream(sdCard);
		  			  // PNG is lossless, so the quality value 75 has no effect on the output.
		  			  photo.compress(Bitmap.CompressFormat.PNG, 75, outStream);
		  			  // The finally block runs before control returns, so the stream is flushed
		  			  // and closed before the caller gets the file.
		  			  return fileImg;
		  		  } catch (Exception e) {
		  			  e.printStackTrace();
		  		  }finally {
		  			  if(outStream != null){
		  				  try {
							outStream.flush();
							outStream.close();
		  				  } catch (IOException e) {
							e.printStackTrace();
		  				  }
		  			  }
		  		  }
		    }
		 
		 // Null when the result intent has no extras or the write throws.
		 return null;
		}	 

}
