/*
 * Screen that either captures a photo for recognition or passes supplied image bytes straight to
 * recognition. When the ispic extra is true, it skips the preview and starts RecogActivity with
 * the a_data bytes. Otherwise it sets up a SurfaceView whose callbacks open, size and close the
 * OcrCamera, and the capture button asks OcrCamera to focus and shoot. OcrCamera reports back
 * through mHandler, which returns the captured bytes to the caller with RESULT_OK.
 */
package com.pingan.carowner.vehicle_recog;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.AddCarMsgActivity;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.zh.vehicle.manager.OcrCamera;

@NBSInstrumented
public class CameraActivity extends Activity implements SurfaceHolder.Callback{
	private SurfaceView surfaceView; 
	private SurfaceHolder surfaceHolder; 
	private OcrCamera ocrCamera;
	private Button bt_a,bt_cancel;
	/**
	 * Image bytes: the a_data extra at creation, later the captured image; onResume clears them.
	 */
	private byte[] A_data=null;
	/**
	 * Used both as the capture type sent to OcrCamera and as the message code that carries a
	 * successful shot.
	 */
	private final int A_TYPE=100;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_camera);
		// Built with mHandler, so OcrCamera's results arrive on the main thread through
		// handleMessage.
		ocrCamera = new OcrCamera(CameraActivity.this,mHandler);
		
		boolean ispic=getIntent().getBooleanExtra("ispic", false);
		A_data=getIntent().getByteArrayExtra("a_data");
		 Log.i("sun", "ispic----------"+ispic);
		 if (ispic) {
             Log.i("sun", "A_data----------"+A_data);
		
				Intent intent = new Intent(CameraActivity.this, RecogActivity.class);
		        intent.putExtra("A_data", A_data);
		        // RecogActivity's result is not read; onActivityResult only restarts the preview.
		        startActivityForResult(intent, 100);
				Log.i("sun", "图片 导入识别----------");
			}else {

             initViews();				
			}
			
	
	} 	

	private void initViews() {
		
		
		bt_a=(Button) findViewById(R.id.bt_a);
		bt_a.setOnClickListener(listener);
		bt_cancel=(Button) findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CameraActivity.this.finish();
			}
		});
		// 初始化SurfaceView 
		surfaceView = (SurfaceView) findViewById(R.id.preview); 
		surfaceHolder = surfaceView.getHolder(); 
		surfaceHolder.addCallback(this);
		// PUSH_BUFFERS is required for camera preview on old Android versions and ignored on newer
		// ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
	
	} 
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bt_a:
				ocrCamera.autoFocusAndTakePic(A_TYPE);
				// One capture per press; the button stays unclickable until a shot fails.
				bt_a.setClickable(false);				
				break; 

			default:
				break;
			}

		}
	};
	    private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            // Code 100 returns the image bytes to the caller. Code 101 closes the loading
	            // dialog and finishes. Any other code shows a failure toast and re-enables the
	            // capture button. startDisplay runs after every message, including ones that
	            // called finish().
	            if (msg.what==A_TYPE) {
				    A_data=msg.getData().getByteArray("img_data");
	                // The target class only labels the intent; setResult hands it to whichever
	                // activity started this one.
	                Intent intent = new Intent(CameraActivity.this,
							AddCarMsgActivity.class);
	                intent.putExtra("A_data", A_data);
					setResult(RESULT_OK,intent);
					finish();
				}else if (msg.what==101) {
					MessageDialogUtil.dismissLoadingDialog();
					
					finish();
				}
				else {
					Toast.makeText(CameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
					bt_a.setClickable(true);
				}
	            ocrCamera.startDisplay();			
	        }
	    };

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		  try { 
	            ocrCamera.openCamera(holder);
                   // Auto flash is tried first and off second; if the camera supports neither, it
                   // keeps its default flash mode.
                   if(ocrCamera.isSupportFlash(Camera.Parameters.FLASH_MODE_AUTO))
                   {
                	   ocrCamera.setCameraFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                   }else if (ocrCamera.isSupportFlash(Camera.Parameters.FLASH_MODE_OFF)) {
                	   ocrCamera.setCameraFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				   }
               }catch (Exception e) {   
                   e.printStackTrace();
                   // If the camera fails to open, only a toast is shown and the screen stays open.
                   Toast.makeText(CameraActivity.this, "相机未正常启动", Toast.LENGTH_SHORT).show();
               }  
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// The long side is always passed first, so a 1080x1920 portrait surface gives
		// setPreviewSize(1920, 1080).
		if (width>height) {
	           ocrCamera.setPreviewSize(width, height);	
		}else {
			 ocrCamera.setPreviewSize(height, width);	
		}
	    ocrCamera.startDisplay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Because the camera is released here, surfaceCreated opens it again whenever the surface
		// comes back.
		ocrCamera.closeCamera();
	}
	
    @Override
	protected void onResume() {
		// Clears bytes left from a launch intent or an earlier capture each time the screen comes
		// to the foreground.
		A_data=null;
		super.onResume();
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restarts the preview when any started activity returns; requestCode and resultCode are
		// not checked.
		ocrCamera.startDisplay();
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
