/*
 * Screen that recognises image bytes passed in the A_data extra. onCreate starts a background
 * thread running run(), which calls ZHOcr.getVehicleInfo and posts the recognition state to
 * mHandler as the message code. On the main thread, state 1 shows the fields, appends them to a
 * log file and stores the VIN and engine number in Constants. Any other state clears those fields,
 * shows a toast and finishes. vehicleInfo is written by the worker and read by the handler, and
 * the message post orders the two.
 */
package com.pingan.carowner.vehicle_recog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.zh.vehicle.ocr.ZHOcr;
import com.zh.vehicle.vo.VehicleInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class RecogActivity extends Activity implements Runnable{

	private TextView tv_result;
	/**
	 * Image bytes from the A_data extra, passed unchanged to recognition.
	 */
	private byte[] Adata;
	private VehicleInfo vehicleInfo;
	/**
	 * Private and never assigned in this class, so the separator line ends with "null".
	 */
	private String namePic;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_recog);
		
		tv_result=(TextView) findViewById(R.id.recog_tv);
         Adata=getIntent().getByteArrayExtra("A_data");

             // Recognition runs off the main thread; its result comes back through mHandler.
             new Thread(this).start();				
	}

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success the screen stays open showing the result; every other branch finishes it.
            if (msg.what==1) {
            	tv_result.setVisibility(View.VISIBLE);
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("号牌号码：").append(vehicleInfo.getCardNo()).append("\n");
				strBuf.append("车辆类型：").append(vehicleInfo.getVechieleType()).append("\n");
				strBuf.append("所有人：").append(vehicleInfo.getName()).append("\n");
				strBuf.append("住址：").append(vehicleInfo.getAddress()).append("\n");
				strBuf.append("使用性质：").append(vehicleInfo.getUseCharace()).append("\n");
				strBuf.append("品牌型号：").append(vehicleInfo.getModel()).append("\n");
			    strBuf.append("车辆识别代码：").append(vehicleInfo.getVin()).append("\n");
				strBuf.append("发动机号码：").append(vehicleInfo.getEngine_pn()).append("\n");
				strBuf.append("注册日期：").append(vehicleInfo.getRegisterdate()).append("\n");
				strBuf.append("发证日期：").append(vehicleInfo.getIssuaedate()).append("\n");
				tv_result.setText(strBuf.toString());
				// The separator is added after setText, so it goes into the log file but not onto
				// the screen.
				strBuf.append("-------------------------------------------------------"+namePic+"\n");
				writeToTxt(strBuf.toString());
				    Log.i("sun", "成功保存结果");
				   Constants.vehicle_reg=vehicleInfo.getVin();
				   Constants.engine_reg=vehicleInfo.getEngine_pn();
			}else if (msg.what==9) {
				Toast.makeText(RecogActivity.this, "引擎过期！", Toast.LENGTH_SHORT).show();
				Constants.vehicle_reg="";
				Constants.engine_reg="";
				finish();
			
			}else if (msg.what==8) {
				Constants.vehicle_reg="";
				Constants.engine_reg="";
				Toast.makeText(RecogActivity.this, "授权错误！", Toast.LENGTH_SHORT).show();
				finish();
			}else {
				Constants.vehicle_reg="";
				Constants.engine_reg="";
				Toast.makeText(RecogActivity.this, "图像无法识别！", Toast.LENGTH_SHORT).show();
				finish();
			}
        }
    };

	@Override
	public void run() {
		ZHOcr ocr = new ZHOcr();	
		try {
		vehicleInfo = ocr.getVehicleInfo(RecogActivity.this,Adata);
		Log.i("sun", "vehicleInfo-----------"+vehicleInfo);
		// Any exception, including one from reading the state, reaches the catch, which sends 0
		// and so takes the general-failure branch.
		mHandler.sendEmptyMessage(vehicleInfo.getRecognState());		
		} catch (Exception e) {
			mHandler.sendEmptyMessage(0);	
		}

		
	}

	/**
	 * Returns the root of external storage, checked for the mounted state first.
	 */
	public String getSDPath(){  
		   File sdDir = null;  
		   boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在  
		   if   (sdCardExist)   
		   {                               
		     sdDir = Environment.getExternalStorageDirectory();  
		   }   
		   return sdDir.toString();   
		   }
    /**
     * Reads the whole file into memory; returns null both for a null file and on any IOException.
     */
    public  static byte[] getBytesFromFile(File f) {  
        if (f == null) {  
            return null;  
        }  
        try {  
            FileInputStream stream = new FileInputStream(f);  
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);  
            byte[] b = new byte[1000];  
            int n;  
            // read returns -1 at end of file; each pass copies only the n bytes actually read.
            while ((n = stream.read(b)) != -1)  
                out.write(b, 0, n);  
            stream.close();  
            out.close();  
            return out.toByteArray();  
        } catch (IOException e) {  
        }  
        return null;  
    }  
    
    /**
	 * 写入数据到TXT文件
	 * @param string 要写入的数据
	 */
	private void writeToTxt(String string) {
        try {

            // Uses the app's internal storage, so no storage permission is needed and the log is
            // removed with the app.
            String partpath = getFilesDir()+"/carowner";
    		String filepath = partpath+"/recog.txt";
            File dir = new File(partpath);
            if (!dir.exists()) {
                // mkdir is enough here because getFilesDir creates its own folder when needed.
                dir.mkdir();
            }
            File file = new File(filepath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // true = append file
            FileOutputStream outputStream = new FileOutputStream(filepath, true);
            try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(string.getBytes());

            } finally {
            	outputStream.flush();
            	outputStream.close();
            }

        	outputStream.flush();
        	outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Tells the application state monitor this screen started; onStop sends the matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
