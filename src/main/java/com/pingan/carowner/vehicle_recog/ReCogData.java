/*
 * Runs recognition on stored image bytes on the calling thread and writes the VIN and engine
 * number into static fields on Constants, where other code reads them. Any state other than 1
 * blanks both fields; states 9 and 8 and every other failure also post a toast through
 * runOnUiThread. The context is cast to Activity, so it must be one.
 */
package com.pingan.carowner.vehicle_recog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pingan.carowner.common.Constants;
import com.zh.vehicle.ocr.ZHOcr;
import com.zh.vehicle.vo.VehicleInfo;

public class ReCogData {
	
	private Context context;
	private VehicleInfo vehicleInfo;
	private byte[] Adata;

	public ReCogData(Context context,byte[] Adata) {
		this.context=context;
		this.Adata=Adata;
	}
	
	
	public void    ReCogPicData(){
		ZHOcr ocr = new ZHOcr();
		vehicleInfo = ocr.getVehicleInfo(context,Adata);
		final Activity act=(Activity)context;
		// State 1 is success; 9 and 8 have their own messages, and every other value counts as a
		// general failure.
		if (vehicleInfo.getRecognState()==1) {

			 Log.i("http", "成功保存结果----"+vehicleInfo.getVin()+"-----"+vehicleInfo.getEngine_pn());
			   Constants.vehicle_reg=vehicleInfo.getVin();
			   Constants.engine_reg=vehicleInfo.getEngine_pn();
		}else if (vehicleInfo.getRecognState()==9) {
			if (act!=null) {
				
			     act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, "引擎过期！", Toast.LENGTH_SHORT).show();					
					}
				});
			}
			Constants.vehicle_reg="";
			Constants.engine_reg="";
		
		}else if (vehicleInfo.getRecognState()==8) {
			Constants.vehicle_reg="";
			Constants.engine_reg="";
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "授权错误！", Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			Constants.vehicle_reg="";
			Constants.engine_reg="";
			if (act!=null) {
			   act.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(context, "图像识别失败", Toast.LENGTH_SHORT).show();						
				}
			});
			}
		}
	
	} 
	
	
}
