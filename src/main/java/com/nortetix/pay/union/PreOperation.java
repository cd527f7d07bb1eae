/*
 * Fetches, in two blocking steps, an access token and then the cashier payment info for one order.
 * init runs a token task and waits on a monitor until the task's onPostExecute stores the token
 * and signals. It then runs an order task with that token and waits the same way for the raw
 * response body. Each task is an AsyncTask whose background HTTP POST goes to endpoints picked
 * once per process from the configured app mode. Results stay in fields that the two getters read.
 */
package com.nortetix.pay.union;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.valvabex.hybridframe_support.ConfigManager;
import com.jallelia.sdk.common.utils.PACrypto;
import com.jallelia.sdk.common.utils.PADeviceInfoUtil;
import com.jallelia.sdk.common.utils.PAUDIDUtil;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PreOperation{
	/**
	 * Every accepted branch of the static block assigns both URLs, so once the class has loaded
	 * neither is null.
	 */
	private static String URL_TOKEN = null;
	private static String URL_ORDER = null;
	/**
	 * Milliseconds, used as both the connect and the socket read timeout of each request.
	 */
	private static final int TIME_OUT_LENGTH = 30000;
	
	/**
	 * Set by TokenTask.onPostExecute; null when the caller gave no token and there was no
	 * exchange, or the exchange failed.
	 */
	private String mAccessToken;
	/**
	 * Raw body of the order response, or null when the request failed or did not return status
	 * 200.
	 */
	private String mOderJson;
	
	private TokenTask mTokenTask;
	private OrderTask mOrderTask;
	/**
	 * Each flag is set before its task starts and cleared by that task's onPostExecute under its
	 * key; the starting method waits on the key while the flag is true.
	 */
	private boolean mIsTokenTaskRunning;
	private boolean mIsOrderTaskRunning;
	/**
	 * These monitors serve only the wait/notify handshake between a starting method and its task's
	 * callback.
	 */
	private Object mTokenKey = new Object();
	private Object mOrderKey = new Object();
	
	static {
		ConfigManager configManager = new ConfigManager();
		// The mode is lower-cased, so matching it against the names below ignores case.
		String env = configManager.getAppModel().toLowerCase();
		
		if ("stg1".equals(env)) {
			URL_TOKEN = "https://test-oauth.stg.wallet.example:21443/map/sdk/cashier";
			URL_ORDER = "https://test-oauth.stg.wallet.example:8443"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("stg5".equals(env)) {
			URL_TOKEN = "https://test-ms.stg.wallet.example:29443/map/sdk/cashier";
			URL_ORDER = "https://test-ms.stg.wallet.example:11380"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("test".equals(env)) {
			URL_TOKEN = "http://203.0.113.55:8093/map/sdk/cashier";
			URL_ORDER = "http://test3-mobile.stg.wallet.example:8090"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("stg3".equals(env)) {
			URL_TOKEN = "http://test3-www.stg.wallet.example:8093/map/sdk/cashier";
			URL_ORDER = "http://test3-www.stg.wallet.example:8090"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("prd".equals(env)) {
			URL_TOKEN = "https://oauth.wallet.example:443/map/sdk/cashier";
			URL_ORDER = "https://mobile.wallet.example:443"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("stg2".equals(env)) {
			URL_TOKEN = "https://test2-oauth.stg.wallet.example:26443/map/sdk/cashier";
			URL_ORDER = "https://test2-ms.wallet.example:6443"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("prdt".equals(env)) {
			URL_TOKEN = "https://oauth.wallet.example:443/map/sdk/cashier";
			URL_ORDER = "https://mobile.wallet.example:443"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else if ("uat".equals(env)) {
			URL_TOKEN = "https://oauth-uat.wallet.example:21443/map/sdk/cashier";
			URL_ORDER = "https://mobile.uat.wallet.example"
					+ "/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";
		} else {
			// Any other mode makes class initialization fail, so no instance can be created or
			// used.
			throw new RuntimeException("invalid env params ");
		}
	}
	
	public PreOperation() {
	}
	
	private void startOrderTask(Context context,String merchantId,String appId,String clientId, 
			Map<String, String> cashierUri, String merchantSignature) {
		// A call made while a task is still in flight returns at once, without starting another
		// request and without waiting.
		if (!mIsOrderTaskRunning) {
			mIsOrderTaskRunning = true;
			mOrderTask = new OrderTask();
			// Collected on the calling thread and passed as the last task parameter, which
			// OrderTask sends as the devInfo header.
			String dataCollectionInfo = PADeviceInfoUtil.getDataCollectionInfo(context);
			// From Honeycomb on, execute() runs tasks one at a time on a serial executor; the
			// thread pool lets this task run alongside other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The eight parameters are positional and must match the index order that
				// OrderTask.doInBackground reads; a missing orderId or protocolNo key passes null.
				mOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, merchantId,
						appId, clientId, cashierUri.get("orderId"),
						cashierUri.get("protocolNo"), merchantSignature,
						mAccessToken, dataCollectionInfo);
			} else {
				mOrderTask.execute(merchantId,appId,clientId,
						cashierUri.get("orderId"),
						cashierUri.get("protocolNo"), merchantSignature,
						mAccessToken, dataCollectionInfo);
			}
			
			// Blocks the calling thread until onPostExecute clears the flag and notifies. The flag
			// is checked under the lock, so a signal sent before the wait is not lost, and the
			// loop re-checks it after spurious wakeups.
			synchronized (mOrderKey) {
				try {
					while (mIsOrderTaskRunning) {
						mOrderKey.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Also reached after an interrupt, when the flag is still true; clearing it here lets
			// the next call start a fresh task.
			mIsOrderTaskRunning = false;
		}
	}
	
	private void startTokenTask(Context context, Map<String, String> speInfor, 
			String merchantSignature) {
		if (!mIsTokenTaskRunning) {
			mIsTokenTaskRunning = true;
			mTokenTask = new TokenTask();
			
			// The refresh token is stored Base64-encoded and encrypted with the device UUID as
			// key; an absent or empty entry leaves refresh_token null.
			SharedPreferences sharedPrefrences = context.getSharedPreferences("sp_token_name", Context.MODE_PRIVATE);
			String cbvEncode = sharedPrefrences.getString("key_refresh_token", null);  
			String refresh_token = null;
			
			if (!TextUtils.isEmpty(cbvEncode)) {
	            byte[] cbvDecode = Base64.decode(cbvEncode.getBytes(), Base64.DEFAULT);
	            PACrypto paCrypto = new PACrypto();
	            refresh_token = paCrypto.decrypt(cbvDecode, PAUDIDUtil.uuid(context));
	        }
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Passes the caller's access token, the signature and the decrypted refresh token
				// in the order TokenTask reads them.
				mTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						speInfor.get("accessToken"), merchantSignature,refresh_token);
			} else {
				mTokenTask.execute(speInfor.get("accessToken"),
						merchantSignature, refresh_token);
			}
			
			synchronized (mTokenKey) {
				try {
					while (mIsTokenTaskRunning) {
						mTokenKey.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mIsTokenTaskRunning = false;
		}
	}
	
	public class TokenTask extends AsyncTask<String, Void, String>
	{
		
		@Override
		protected String doInBackground(String... params) {
			// A non-empty caller token is returned as is with no request, so "abc" gives "abc". An
			// empty one with a stored refresh token triggers an exchange. With neither, the result
			// is null.
			String accessToken = params[0];
			String merchantSignature = params[1];
			String refresh_token = params[2];
			String theAccessToken = null;
			if (TextUtils.isEmpty(accessToken)) {
				if (!TextUtils.isEmpty(refresh_token)) {
					HttpClient client = new DefaultHttpClient();
					client.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT,
							TIME_OUT_LENGTH);
					client.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_LENGTH);
					// Exchanges the refresh token for a new access token through a JSON POST that
					// carries the merchant signature.
					HttpPost httpPost = new HttpPost(URL_TOKEN);
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("serviceCode", "exchange_token");
						jsonObject.put("grantType", "refresh_token");
						jsonObject.put("signData", merchantSignature);
						jsonObject.put("refreshToken", refresh_token);
						StringEntity entity = new StringEntity(
								jsonObject.toString(), "UTF-8");
						entity.setContentType(new BasicHeader(
								HTTP.CONTENT_TYPE, "application/json"));
						httpPost.setEntity(entity);
						HttpResponse resp = client.execute(httpPost);
						int respCode = resp.getStatusLine().getStatusCode();
						// Only a 200 response whose rCode is "1000" yields a token; any other
						// status, any other rCode, or an I/O or JSON error leaves the result null.
						if (HttpStatus.SC_OK == respCode) {
							String strResult = EntityUtils.toString(resp
									.getEntity());
							jsonObject = new JSONObject(strResult);
							String return_code = jsonObject.optString("rCode");
							if ("1000".equals(return_code)) {
								// optString returns an empty string rather than null when the key
								// is missing, so a reply without accessToken stores "".
								theAccessToken = jsonObject
										.optString("accessToken");
							} else {
								theAccessToken = null;
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					} finally {
						// A new client is built for each request, so it is shut down on every
						// path, including after exceptions.
						client.getConnectionManager().shutdown();
					}
				}
			} else {
				theAccessToken = accessToken;
			}

			return theAccessToken;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stored before the flag is cleared under the lock, so the waiting thread sees the new
			// token once it wakes.
			mAccessToken = result;
			synchronized (mTokenKey)
			{
				mIsTokenTaskRunning = false;
		        mTokenKey.notifyAll();
			}
		}
		

	}
	
	public class OrderTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) {
	        String merchantNo = params[0];
	        String appId = params[1];
	        String clientId = params[2];
	        String orderId = params[3];
	        String protocolNo = params[4];
	        String merchantSignature = params[5];
	        String accessToken = params[6];
	        String devInfo = params[7];
	        // Stays null unless the server answers with status 200.
	        String orderJson = null;
	        HttpClient client = new DefaultHttpClient();
	        client.getParams().setParameter(
	                CoreConnectionPNames.CONNECTION_TIMEOUT,
	                TIME_OUT_LENGTH);
	        client.getParams().setParameter(
	                CoreConnectionPNames.SO_TIMEOUT,
	                TIME_OUT_LENGTH);
	        HttpPost post = new HttpPost(URL_ORDER);

	        try {
	            JSONObject root = new JSONObject();
	            root.put("clientId", clientId);
	            root.put("operationType", "op_query_sdk_cashier_payment_info");
	            root.put("appId", appId);
	            root.put("orderId", orderId);

	            // contractNo and the accessToken body field and header are sent only when
	            // non-empty, so a failed token step still sends the order request without a token.
	            if (!TextUtils.isEmpty(protocolNo)) {
	                root.put("contractNo", protocolNo);
	            }
	            if (!TextUtils.isEmpty(accessToken)) {
	                root.put("accessToken", accessToken);
	            }
	            root.put("merchantNo", merchantNo);
	            root.put("merchantSignature", merchantSignature);
	            StringEntity entity = new StringEntity(root.toString(),
	                    "UTF-8");
	            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
	                    "application/json"));
	            post.setEntity(entity);
	            // The device data travels as a header, not in the JSON body.
	            post.setHeader("devInfo", devInfo);
	            if (!TextUtils.isEmpty(accessToken)) {
	                post.setHeader("accessToken", accessToken);
	            }
	            HttpResponse resp = client.execute(post);
	            int respCode = resp.getStatusLine().getStatusCode();
	            if (HttpStatus.SC_OK == respCode) {
	                String responseStr = EntityUtils.toString(resp.getEntity());
	                // The body is kept as raw text; nothing in it is parsed or checked here.
	                orderJson = responseStr;

	            }

	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (JSONException e1) {
	            e1.printStackTrace();
	        } finally {
	            client.getConnectionManager().shutdown();
	        }

	        return orderJson;
	    }
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Set before the flag is cleared so that init reads it after the wait ends.
			mOderJson = result;
			synchronized (mOrderKey)
			{
				mIsOrderTaskRunning = false;
		        mOrderKey.notifyAll();
			}
		}
		
	}

	 /**
     * 获取当前的 Token
     * <p>
     * 如果成功调用了 init 方法，该方法会返回本次操作中得到的最新 Token。
     * </p>
     * @return 当前最新的 Token
     */	
	 public String getAccessToken() {
	        return mAccessToken;
	    }
	 
	 /**
	  * 获取预处理的OderJson
	  * <p>
	  * 如果成功调用了 init 方法，该方法会返回本次操作中得到的最新OderJSon
	  * </p>
	  * @return 当前最新的OderJSon
	  */
	 public String getOderJson(){
		 return mOderJson;
	 }
	 
	 /**
	     * 依次获取 Token 与订单信息
	     *
	     * @param context           上下文环境
	     * @param merchantNo        商户号
	     * @param appId             AppId
	     * @param clientId          ClientId
	     * @param cashierUri        包含 accessToken、orderId、protocolNo 的 Map
	     * @param merchantSignature 商户签名
	     * @return 是否获取到订单信息
	     */
	 public boolean  init(final Context context,String merchantNo,String appId,String clientId,
				Map<String, String> cashierUri, String merchantSignature){
		 // Order matters: the token step fills mAccessToken, which startOrderTask reads when it
		 // builds its parameters.
		 startTokenTask(context, cashierUri,merchantSignature);
		 startOrderTask(context,merchantNo,appId,clientId,cashierUri,merchantSignature);
		 // True only when the order response body is non-empty; a failed token step alone does not
		 // make this false.
		 return (TextUtils.isEmpty(mOderJson) ? false : true);
	 }
	
}
