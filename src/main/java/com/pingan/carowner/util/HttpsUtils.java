package com.pingan.carowner.util;

import android.content.Context;

import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpsUtils {

	public final String TAG = "https";
	public String https_key = "YOUR_HTTPS_KEY";
	
	Context context;
	
	public HttpsUtils(Context context){
		this.context = context;
	}
	
	public SSLSocketFactory requestHttpsSSLSocket() {
		SSLSocketFactory sf = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			sf = new SSLSocketFactoryEx(trustStore );
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			return sf;
		} catch (Exception e) {
			e.printStackTrace();
			sf = null;
		}
		return sf;
	}

}
