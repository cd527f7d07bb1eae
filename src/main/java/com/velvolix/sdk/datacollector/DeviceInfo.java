/*
 * Takes a one-time snapshot of device, SIM, network and build properties in its constructor and
 * exposes them only through getters. The constructor first reads the user agent, screen size, root
 * status and locale. When a TelephonyManager is present it then reads the cell location, the
 * device and subscriber ids and the operator codes. Last, the private helpers fill in the MAC, IP
 * and memory, along with the build fields. Nothing is refreshed after construction, so current
 * values need a new instance.
 */
package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.velvolix.sdk.utils.Logger;
import com.velvolix.sdk.utils.Root;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo {

	private String manufacture;
	private String model;
	private String ua;
	private String screen;
	private String mac;
	private String cpu;
	private String sdk;
	private String imei;
	private String imsi;
	
	private int mmc; // Mobile Country Code
	private int mnc; // Mobile Network Code
	private int lac; // Location Area Code (network id on CDMA)
	private int cid; // Cell Identity (base station id on CDMA)
	private int crack; //是否被破解 0：没有被破解   1：已经被破解
	
	private String ip;
	private String lang;
	private String memory;
	
	private WebView webview;
	private TelephonyManager tm;
	private final String TAG = DeviceInfo.class.getSimpleName();
	/**
	 * Width comes first, so a 1080 by 1920 display is stored as "1080*1920".
	 */
	private final String FORMAT_SCREEN = "%d*%d";
	
	public DeviceInfo(Context context) {
		
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A WebView is built only to read its default user agent string, then destroyed and
		// dropped straight away.
		webview = new WebView(context);
		ua = webview.getSettings().getUserAgentString();
		webview.destroy();
		webview = null;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screen =  String.format(FORMAT_SCREEN, dm.widthPixels, dm.heightPixels);
		
		// Numeric SIM operator code, MCC digits followed by MNC digits, split into mmc and mnc
		// further down.
		String mCellInfo = tm.getSimOperator();
		
		// Placeholders; the lookups at the end of the constructor overwrite mac, ip, cpu and
		// memory.
		mac = "";
		ip = "0.0.0.0";
		cpu = "";
		lang = "";
		memory = "";
		
		// crack is 1 when Root reports a rooted device and 0 otherwise.
		Root root = new Root();
		if (root.isDeviceRooted()) {
			crack=1;
		}
		else{
			crack=0;
		}
		
		lang = Locale.getDefault().getLanguage();
		
		
		if (tm != null) {

			// The network type picks the cell location class: GSM-family types read
			// GsmCellLocation and CDMA-family types read CdmaCellLocation. Any other type leaves
			// lac and cid at 0.
			int mobileNetworkType = tm.getNetworkType();
			// A SecurityException anywhere in this block ends it silently, and every field not yet
			// set keeps its default.
			try {

				if (mobileNetworkType == TelephonyManager.NETWORK_TYPE_GPRS
						|| mobileNetworkType == TelephonyManager.NETWORK_TYPE_EDGE
						|| mobileNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA) {

					GsmCellLocation location ;
					// The cast and the call are guarded, so a location of the other subclass or a
					// thrown exception both end as null, giving lac and cid of 0.
					try{
						location = (GsmCellLocation) tm.getCellLocation();
					}
					catch(Exception e)
					{
						location = null;
					}

					if (location == null) {
						lac = 0;
						cid = 0;
					} else {
						lac = location.getLac();
						cid = location.getCid();
					}
				} else if (mobileNetworkType == TelephonyManager.NETWORK_TYPE_CDMA
						|| mobileNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| mobileNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| mobileNetworkType == TelephonyManager.NETWORK_TYPE_1xRTT) {

					CdmaCellLocation location ;
					try{
						location = (CdmaCellLocation) tm.getCellLocation();
					}
					catch(Exception e)
					{
						location = null;
					}

					if (location == null) {
						lac = 0;
						cid = 0;
					} else {
						// On CDMA the network id and base station id fill the lac and cid slots.
						lac = location.getNetworkId();
						cid = location.getBaseStationId();
					}
				}

				// A null id from the TelephonyManager is replaced with an empty string below.
				imei = tm.getDeviceId();
				imsi = tm.getSubscriberId();
				
				if (imei == null) {
					imei = "";
				}
				
				if (imsi == null) {
					imsi = "";
				}
				
				/* The MCC is the first three digits of the SIM operator */
				if (mCellInfo.length() == 0
						|| mCellInfo.substring(0, 3).equals("")) {
					mmc = 0;
				} else {
					// Example: operator "46001" gives mmc 460, and its remainder "01" parses to
					// mnc 1, dropping the leading zero.
					mmc = Integer.valueOf(mCellInfo.substring(0, 3));
				}

				/* The MNC is whatever follows the MCC */

				if (mCellInfo.length() == 0
						|| mCellInfo.substring(3).equals("")) {
					mnc = 0;
				} else {
					mnc = Integer.valueOf(mCellInfo.substring(3));
				}

			} catch (SecurityException e) {
			}
			
			
		}
		
				// These lookups run even when tm is null.
				mac = getLocalMacAddressFromWifiInfo(context);
				ip = getIPAdress(context);
				
				manufacture = Build.MANUFACTURER;
				model = Build.MODEL;
				sdk = Build.VERSION.RELEASE;
				cpu = Build.CPU_ABI;
				memory = getTotalMemory();
		
	}
	
	private static String getIPAdress(Context context) {
		String ip = null;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		boolean wifi = false;
		try {
			wifi = wifiManager.isWifiEnabled();
		} catch (SecurityException e) {
		}
		if (wifi == true) {
			ip = intToIp(wifiManager.getConnectionInfo().getIpAddress());
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ip = inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException ex) {
				Log.e("WifiPreference IpAddress", ex.toString());
			}
		}

		return ip;
	}

	/**
	 * MAC of the current Wi-Fi connection; the empty string is kept when a SecurityException is
	 * thrown.
	 */
	private String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String strMac="";
		try {
			strMac = wifi.getConnectionInfo().getMacAddress();
		} catch (SecurityException e) {
		}

		return strMac;
	}
	
	/**
	 * Reads the first line of /proc/meminfo and returns the text after its last colon, trimmed.
	 * Example: "MemTotal:  2048000 kB" yields "2048000 kB".
	 */
	private String getTotalMemory()  
    {  
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件  
        String firstLine;  
        String[] fields = null;  
  
        try  
        {  
            FileReader fileReader = new FileReader(memInfoPath);  
            BufferedReader reader = new BufferedReader(  
                    fileReader, 8192);  
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小  
  
            fields = firstLine.split("//s+");  
            int lena = fields.length;
            for(int i=0;i<lena;i++)
            {
              Logger.logI(firstLine, fields[i] + "/t");
            }
            reader.close();
        } catch (IOException e) {
          e.printStackTrace();  
        }  
        
        return String.valueOf(fields[0]).substring(String.valueOf(fields[0]).lastIndexOf(":") + 1).trim();
        }

	/**
	 * Convert int to IP address
	 */
	private static String intToIp(int i) {
		// The low byte becomes the first octet, and each shift is masked to 0..255. Example:
		// 0x0100A8C0 gives 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	public int getCid() {
		return cid;
	}

	public String getCpu() {
		return cpu;
	}

	public int getCrack() {
		return crack;
	}
	
	public String getImei() {
		return imei;
	}
	
	public String getImsi() {
		return imsi;
	}
	
	public String getIp() {
		return ip;
	}

	public int getLac() {
		return lac;
	}

	public String getLang() {
		return lang;
	}

	public String getMac() {
		return mac;
	}

	public String getManufacture() {
		return manufacture;
	}

	public String getMemory() {
		return memory;
	}

	public int getMmc() {
		return mmc;
	}

	public int getMnc() {
		return mnc;
	}

	public String getModel() {
		return model;
	}

	public String getScreen() {
		return screen;
	}

	public String getSdk() {
		return sdk;
	}

	public String getTAG() {
		return TAG;
	}
	
	public String getUa() {
		return ua;
	}

}
