/*
 * Shows feedback categories as a two-column grid, and each cell opens a detail screen for that
 * category's opinion type. onCreate builds the views and draws modules from the database, or from
 * eight built-in defaults when none are stored. It then registers an observer on the application
 * image cache and asks UpdateManager to check for updates. onUpdateSuccess reads the image and
 * module version flags. It clears cached icons when images changed, and either re-requests the
 * module list or redraws from storage. onModulesLoaded replaces the stored modules with the server
 * list and redraws.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.FeedbackModule;
import com.pingan.carowner.entity.UpdateFlag;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UpdateManager;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.BitmapCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends BaseUserActivity implements View.OnClickListener,UpdateManager.UpdateListener{
    private static final String TAG = FeedbackActivity.class.getSimpleName();

	private LinearLayout container;
	/**
	 * The three view arrays below are rebuilt by refreshModules, sized to an even cell count, and
	 * indexed like modules.
	 */
	private TextView [] moduleTitles ;
	private RelativeLayout [] moduleLayouts ;
	ImageView [] moduleIcons;
    ArrayList<FeedbackModule> modules;
    private TextView titleText;
    private View backView ;
    
    UpdateFlag moduleVersionFlag = null;
    UpdateFlag imageVersionFlag = null;
    
    private Context context = this;
    
    ImageView imgPhone;
    AppCache imageCache;
    FeedbackObserver imageObserver;
    /**
     * Per-key event counter kept by FeedbackObserver: it is incremented for every cache event
     * except type 3, which drops the key.
     */
    HashMap<String, Integer> imageRefCounts = new HashMap<String, Integer>();

    
    /**
     * Created during construction, so it posts to the thread that built the activity;
     * FeedbackObserver uses it to leave the cache callback's thread.
     */
    Handler handler = new Handler();
    
    final void requestImage(String url, int picMaxSize){
    }
    
    
    /**
     * Returns the bundled drawable for opinion types "1" to "8" and fb_default for anything else,
     * e.g. "5" gives fb_jifen and "9" gives fb_default.
     */
    final int getDefaultImage(String opinionType){
		LogUtil2.info(TAG, "getDefaultImage opinionType:" + opinionType);
    	if (defaultImages.containsKey(opinionType))
    		return defaultImages.get(opinionType);
    	else
    		return R.drawable.fb_default;
    }
    
    /**
     * 设置默认的采用本地图片的图标
     */
    HashMap<String, Integer> defaultImages = new HashMap<String, Integer>();
    
    {
        // This block must stay below the defaultImages declaration, because Java rejects reading a
        // field by simple name before it is declared.
        defaultImages.put("1", R.drawable.fb_maichexian);
        defaultImages.put("2", R.drawable.fb_chaweizhang);
        defaultImages.put("3", R.drawable.fb_banlipei);
        defaultImages.put("4", R.drawable.fb_pinganxing);
        defaultImages.put("5", R.drawable.fb_jifen);
        defaultImages.put("6", R.drawable.fb_zhifu);
        defaultImages.put("7", R.drawable.fb_huodong);
        defaultImages.put("8", R.drawable.fb_qita);
    }

    
    /**
     * Fallback list used when the database holds no modules; refreshModules clones it so its own
     * list can be replaced without touching this one.
     */
    ArrayList<FeedbackModule> defaultModules = new ArrayList<FeedbackModule> ();
    {
        defaultModules.add(new FeedbackModule("1", "fb_maichexian", "买车险"));
        defaultModules.add(new FeedbackModule("2", "fb_chaweizhang", "查违章"));
        defaultModules.add(new FeedbackModule("3", "fb_banlipei","办理赔"));
        defaultModules.add(new FeedbackModule("4", "fb_pinganxing","平安行"));
        defaultModules.add(new FeedbackModule("5", "fb_jifen", "积分"));
        defaultModules.add(new FeedbackModule("6", "fb_zhifu", "支付"));
        defaultModules.add(new FeedbackModule("7", "fb_huodong", "活动"));
        defaultModules.add(new FeedbackModule("8", "fb_qita", "其他"));
    }
  
    /**
     * 初始化试图和事件响应器
     */
    private void initViews()
    {
        // Must run after setContentView; refreshModules relies on container being set here.
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.s_suggest));
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new BackClickListener(FeedbackActivity.this));
        imgPhone = (ImageView)findViewById(R.id.img_phone);
        imgPhone.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.ll_container);      
    }
    
    /**
     * 刷新页面的图标
     */
    void refreshModules()
    {
        // A null or empty query result falls back to a shallow copy of defaultModules.
        modules = DbManager.getInstance().query(FeedbackModule.class);
        if(modules==null||modules.size()==0){
            modules = (ArrayList<FeedbackModule>) defaultModules.clone();
        }
        container.removeAllViews();
        int moduleCount = modules.size();
        // Worked case: 5 modules give rowCount 3, moreThanOne true (the count is odd), itemCount 6
        // and one spare cell; 4 modules give 2 rows and 4 cells with none spare.
        int rowCount = (moduleCount+1)/2;
        boolean moreThanOne = (moduleCount%2==1);
        int itemCount = (moreThanOne)?moduleCount+1:moduleCount;
        moduleLayouts = new RelativeLayout [itemCount];
        moduleTitles = new TextView[itemCount];
        moduleIcons = new ImageView[itemCount];
            
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService
              (Context.LAYOUT_INFLATER_SERVICE);

        for(int i=0;i<rowCount;i++){
            int j=i*2;
            int k=i*2+1;
            View coltainer = mInflater.inflate(R.layout.feedback_module, null); 
            LinearLayout.LayoutParams layparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,     
                    LinearLayout.LayoutParams.WRAP_CONTENT);    
            // Rows after the first are pulled up by one pixel so they overlap the row above.
            if(i>0) layparam.setMargins(0, -1, 0, 0); 
            container.addView(coltainer,layparam);
            moduleLayouts[j] = (RelativeLayout)coltainer.findViewById(R.id.rl_feedback_module1);
            // Cell j is the left slot and k the right slot of row i; each listener gets the index
            // into modules.
            moduleLayouts[j].setOnClickListener(new LeftModuleClickListener(this,j));
            moduleTitles[j] =(TextView)coltainer.findViewById(R.id.txt_feedback1);
            moduleIcons[j] = (ImageView)coltainer.findViewById(R.id.img_feedback1);;
            moduleLayouts[k] = (RelativeLayout)coltainer.findViewById(R.id.rl_feedback_module2);
            moduleLayouts[k].setOnClickListener(new RightModuleClickListener(this,k));
            moduleTitles[k] =(TextView)coltainer.findViewById(R.id.txt_feedback2);
            moduleIcons[k] = (ImageView)coltainer.findViewById(R.id.img_feedback2);
        }
        // For an odd count, the right cell of the last row is hidden but keeps its space, so the
        // left cell stays half width.
        if(moreThanOne) moduleLayouts[moduleCount].setVisibility(View.INVISIBLE);
        // Only real modules are filled in; the spare cell keeps its layout defaults.
        for(int i =0;i<moduleCount;i++){
            FeedbackModule module =modules.get(i);
            String title = module.getTitle();
            moduleTitles[i].setText(title);
            String iconTitle = module.getIcon();
            String opinionTag = module.getOpinionType();
            // Known icon names map to bundled drawables; any other value is treated as an image
            // address looked up in the bitmap cache.
            if(iconTitle.equals("fb_maichexian")) moduleIcons[i].setImageResource(R.drawable.fb_maichexian);
            else if(iconTitle.equals("fb_chaweizhang")) moduleIcons[i].setImageResource(R.drawable.fb_chaweizhang);
            else if(iconTitle.equals("fb_banlipei")) moduleIcons[i].setImageResource(R.drawable.fb_banlipei);
            else if(iconTitle.equals("fb_pinganxing")) moduleIcons[i].setImageResource(R.drawable.fb_pinganxing);
            else if(iconTitle.equals("fb_jifen")) moduleIcons[i].setImageResource(R.drawable.fb_jifen);
            else if(iconTitle.equals("fb_zhifu")) moduleIcons[i].setImageResource(R.drawable.fb_zhifu);
            else if(iconTitle.equals("fb_huodong")) moduleIcons[i].setImageResource(R.drawable.fb_huodong);
            else if(iconTitle.equals("fb_qita")) moduleIcons[i].setImageResource(R.drawable.fb_qita);
            else{
                String key = ImageKeyUtil.getKey(module.getIcon());
                BitmapCache cache = imageCache.getBitmapCache();
                // On a cache hit the bitmap is shown at once. On a miss the opinion type's default
                // drawable is shown and the image is requested with a maximum size of 200.
                if(cache.containsKey(key)){
                    moduleIcons[i].setImageBitmap(cache.get(key));
                }else{
                    moduleIcons[i].setImageResource(getDefaultImage(opinionTag));
                    requestImage(module.getIcon(),200);
                }
            }            
        }
    }
	/**
	 * index comes from the cell listeners and must be below modules.size(); the spare cell is
	 * invisible, so it is never clicked.
	 */
	void openModule(int index){
		String opinionTag = modules.get(index).getOpinionType();
		StatisticsUtil.onEvent(FeedbackActivity.this, "18010002", "意见反馈-类型次数/账号数" + opinionTag, null);
		// Every type, "8" (其他) included, opens the detail form with its opinion type as "module".
		Intent intent = new Intent(this,FeedbackDetailsActivity.class);
		intent.putExtra("module", opinionTag);
		startActivity(intent);
		// Called after startActivity so the slide animation applies to this transition.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	/**
	 * Expects a JSON object whose "result" array holds objects with opinionType, icon and title.
	 * If the array is missing, the stored modules are left untouched; missing fields become empty
	 * strings.
	 */
	void onModulesLoaded(String result){
		LogUtil2.info(TAG, "onGetFeedbackModule result:" + result);
		try {
			JSONArray itemArray = new JSONObject(result).optJSONArray("result");
			if (itemArray == null) {
				LogUtil.debug(TAG, "onGetFeedbackModuleListener itemArray is null");
			} else {
				int count = itemArray.length();
				JSONObject[] items = new JSONObject[count];
				// Old rows are removed before inserting. If an exception occurs mid-loop, only the
				// rows inserted so far remain, and both the redraw and the flag update are
				// skipped.
				deleteAllModules();
				for (int i = 0; i < count; i++) {
					items[i] = itemArray.getJSONObject(i);
					FeedbackModule module = new FeedbackModule(items[i].optString("opinionType"),
							items[i].optString("icon"), items[i].optString("title"));
					DbManager.getInstance().insert(module);
				}
				refreshModules();
				// Runs only after the new modules are stored and drawn; moduleVersionFlag was set
				// earlier in onUpdateSuccess.
				UpdateManager.getInstance().startUpdate(moduleVersionFlag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Inner class so it can reach imageRefCounts and handler of the enclosing activity.
	 */
	class FeedbackObserver implements Observer{
		private FeedbackObserver() {}

		@Override
		public void update(Observable observable, Object data) {
			AppCache.ImageEvent event = (AppCache.ImageEvent)data;
			String key = ImageKeyUtil.getKey(event.key);
			// type 3 means the image was removed from the cache
			if(event.type!=3){
				// The first event for a key stores 1 and the next stores 2.
				int count = imageRefCounts.get(key)==null?1:(imageRefCounts.get(key)+1);
				imageRefCounts.put(key, count);
			}else if(imageRefCounts.containsKey(key)){
				imageRefCounts.remove(key);
			}
			// The UI work is posted to the activity's handler rather than run on whichever thread
			// notified the observer.
			FeedbackActivity.this.handler.post(new ImageUpdateRunnable(FeedbackActivity.this));
		}
	}
	
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.img_phone:
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95511")));
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The reverse slide animation must follow finish to apply to this exit.
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// The same observer is added again in onResume and removed in onPause, so cache events
		// reach the activity only while it is in the foreground.
		imageObserver = new FeedbackObserver();
		imageCache = MainApplication.getInstance().getCache();
		imageCache.addObserver(imageObserver);
	    initViews();
        refreshModules();
		// This activity is both the context and the listener, so the results arrive in
		// onUpdateSuccess or onFailed.
		UpdateManager.getInstance().checkUpdate(this, this);
	}
	
	private void deleteAllModules(){
		LogUtil2.info(TAG, "deleteAllFeedbackModules");
		try {
			// Failures are only printed, so onModulesLoaded goes on inserting over whatever rows
			// remain.
			DbManager.getInstance().deleteAll(FeedbackModule.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void deleteAllFeedbackImages() {
		LogUtil2.info(TAG, "deleteAllFeedbackImages");
		BitmapCache cache = imageCache.getBitmapCache();
		// The image flag is handed to startUpdate only when the cache holds images. Removal then
		// covers the keys of the modules currently shown, which refreshModules set in onCreate.
		if(cache.hasImages())UpdateManager.getInstance().startUpdate(imageVersionFlag);
		for(FeedbackModule module : modules) cache.remove(ImageKeyUtil.getKey(module.getIcon()));
	}
	
	@Override
	public void onFailed(ErrorListener.ErrorInfo error) {
		LogUtil2.info(TAG, "onFailed error:" + error);
		// Any update-check failure falls back to requesting the module list directly, whatever the
		// version flags say.
		requestModules();
	}
	
	@Override
	public void onPause() {
		LogUtil.debug("FeedbackActivity", "onPause");	
		// Stops cache notifications while the activity is not visible; onResume adds the observer
		// back.
		imageCache.deleteObserver(imageObserver);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		LogUtil.debug("FeedbackActivity", "onResume");	
		imageCache.addObserver(imageObserver);
		super.onResume();
	}

	@Override
	public void onUpdateSuccess(List<UpdateFlag> updateFlags) {
		LogUtil.debug("FeedbackActivity", "onUpdateSuccess updateflags:" + updateFlags);
		LogUtil2.info(TAG, "onUpdateSuccess updateflags:" + updateFlags);
		
		// Both flags are read by name and used without a null check, so UpdateManager must know
		// both names.
		imageVersionFlag = UpdateManager.getInstance().getUpdateFlag("feedbackImgVersion");
		moduleVersionFlag = UpdateManager.getInstance().getUpdateFlag("feedbackModuleVersion");
		
		// Images are cleared against the current module list before any new modules are requested,
		// so the removed keys are the old icons.
		if(imageVersionFlag.isNeedUpdate()) deleteAllFeedbackImages();
		if(moduleVersionFlag.isNeedUpdate()){
			requestModules();
		}else{
			refreshModules();
		}
	}

	/**
	 * The request result is handled by ModulesUpdateCallback, which is given this activity in both
	 * arguments.
	 */
	public void requestModules(){
		ModulesUpdateCallback moduleCallback = new ModulesUpdateCallback(FeedbackActivity.this,FeedbackActivity.this);
		RequestManager.getInstance().send(FeedbackActivity.this, moduleCallback);
	}
	
}
