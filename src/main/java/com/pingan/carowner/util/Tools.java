package com.pingan.carowner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.widget.MyToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 常用工具：网络、日期、短信验证码、车牌/车架号显示、页面跳转、图片处理等。
 */
public class Tools {

	private static final String DOMAIN_IP_PREFS = "domain2ip";

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String msg) {
		if (context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 居中的提示（加积分等）
	 */
	public static void ShowToast(Context context, String msg) {
		if (context != null && msg != null) {
			MyToast.showCenterToast(context, msg);
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 验证手机号：11位，以1开头
	 */
	public static boolean verifyMobileNo(String mobile) {
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 毫秒时间串按格式转成日期串，不是数字时返回 null
	 */
	public static String getDataByLongString(String time, String format) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStringByDate(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public static String getToday(String format) {
		return getStringByDate(new Date(), format);
	}

	/**
	 * 毫秒时间串转 yyyy-MM-dd，不是数字时原样返回
	 */
	public static String getDate(String time) {
		String date = getDataByLongString(time, "yyyy-MM-dd");
		return date == null ? time : date;
	}

	/**
	 * "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm:ss" 转毫秒，都不能解析时抛出 ParseException
	 */
	public static long string2Timestamp(String date) throws ParseException {
		if (date == null) {
			return 0;
		}
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		ParseException last = null;
		for (String f : formats) {
			try {
				return new SimpleDateFormat(f, Locale.CHINA).parse(date.trim()).getTime();
			} catch (ParseException e) {
				last = e; // 试下一种格式
			}
		}
		throw last;
	}

	/**
	 * 两个 yyyy-MM-dd 日期之间的天数
	 */
	public static String daysBetween(String start, String end) throws ParseException {
		long s = string2Timestamp(start);
		long e = string2Timestamp(end);
		return String.valueOf((e - s) / Constants.OneDayTime);
	}

	/**
	 * 去掉金额末尾多余的0和小数点：12.50→12.5，30.00→30
	 */
	public static String removeZero(String num) {
		if (num == null || num.indexOf('.') < 0) {
			return num;
		}
		num = num.replaceAll("0+$", "");
		return num.replaceAll("\\.$", "");
	}

	/**
	 * 积分折合人民币（100积分=1元）
	 */
	public static String convertJifenToRMB(String jifen) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(jifen.trim()) / 100);
		} catch (Exception e) {
			return "0.00";
		}
	}

	/**
	 * 车牌号显示：省份简称和字母之后加空格，例如 粤B 88888
	 */
	public static String getCarName(String carNo) {
		if (carNo == null) {
			return "";
		}
		String no = carNo.replace("-", "").replace(" ", "");
		if (no.length() > 2) {
			return no.substring(0, 2) + " " + no.substring(2);
		}
		return no;
	}

	/**
	 * 车架号每4位加一个空格显示
	 */
	public static String changeText(String frame) {
		if (frame != null && frame.length() >= 12) {
			frame = frame.substring(0, 4) + " " + frame.substring(4, 8) + " " + frame.substring(8, 12) + " "
					+ frame.substring(12);
		}
		return frame;
	}

	/**
	 * 输入框中的车架号随输入每4位加一个空格
	 */
	public static void changeEditText(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private boolean changing;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (changing) {
					return;
				}
				String plain = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < plain.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(plain.charAt(i));
				}
				if (!sb.toString().equals(s.toString())) {
					changing = true;
					editText.setText(sb.toString());
					editText.setSelection(sb.length());
					changing = false;
				}
			}
		});
	}

	/**
	 * 检查车架号（17位，第九位数字或X，后五位数字）和发动机号（不为空），不通过时提示
	 */
	public static boolean checkframeNo(Context context, String frameNo, String engineNo) {
		frameNo = frameNo == null ? "" : frameNo.replace(" ", "").toUpperCase(Locale.US);
		if ("".equals(frameNo)) {
			new MyToast().showToast(context, "车架号不能为空");
		} else if (frameNo.length() != 17) {
			new MyToast().showToast(context, "车架号必须为17位");
		} else if (!frameNo.substring(8, 9).matches("^[0-9X]$")) {
			new MyToast().showToast(context, "车架号第九位必须为数字或字母X");
		} else if (!frameNo.substring(12).matches("^[0-9]{5}$")) {
			new MyToast().showToast(context, "车架号后五位必须为数字");
		} else if (engineNo == null || engineNo.trim().length() == 0) {
			new MyToast().showToast(context, "发动机号不能为空");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 从短信中取连续的4到7位数字验证码
	 */
	public static String getDynamicPassword(String str) {
		return findDigits(str, "(?<![0-9])([0-9]{4,7})(?![0-9])");
	}

	/**
	 * 从短信中取6位数字验证码
	 */
	public static String getDynamicPasswordSix(String str) {
		return findDigits(str, "(?<![0-9])([0-9]{6})(?![0-9])");
	}

	private static String findDigits(String str, String regex) {
		if (str == null) {
			return "";
		}
		Matcher m = Pattern.compile(regex).matcher(str);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * 系统分享文字
	 */
	public static void shareMsg(Activity activity, String title, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 打开活动详情网页，params 不为空时接在地址后
	 */
	public static void skipActiveDetails(Activity activity, String linkurl, String params) {
		if (activity == null || isEmpty(linkurl)) {
			return;
		}
		String url = linkurl;
		if (!isEmpty(params)) {
			url = linkurl + (linkurl.contains("?") ? "&" : "?") + params;
		}
		Intent intent = new Intent(activity, PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, url);
		activity.startActivity(intent);
	}

	/**
	 * 广告/消息入口跳转：web:// 打开网页（需要时先登录），否则打开对应的原生页面
	 */
	public static void InNative(Activity activity, String linkurl, String params, String islogin) {
		MainFragementClickTools.InNative(activity, linkurl, params, islogin);
	}

	/**
	 * 登录成功后继续打开登录前点击的广告
	 */
	public static void clickAdLogin(Activity activity, String linkurl, String params) {
		MainFragementClickTools.clickAdLogin(activity, linkurl, params);
	}

	/**
	 * 用浏览器打开下载地址
	 */
	public static void startGoogle(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	public static boolean isIntentSafe(Activity activity, Intent intent) {
		PackageManager pm = activity.getPackageManager();
		return pm.queryIntentActivities(intent, 0).size() > 0;
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 在 view 下方弹出示例图片，点击关闭
	 */
	public static void showPopImage(Context context, int resId, View anchor) {
		ImageView iv = new ImageView(context);
		iv.setImageResource(resId);
		final PopupWindow pop = new PopupWindow(iv, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.showAsDropDown(anchor, 0, 0);
	}

	/**
	 * ListView 嵌在 ScrollView 中时按子项撑开高度
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 圆形头像
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF dst = new RectF(0, 0, size, size);
		canvas.drawOval(dst, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), dst, paint);
		return out;
	}

	/**
	 * 省内存地读取资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				LogUtil.e("Tools", "readBitMap " + e);
			}
		}
	}

	/**
	 * 照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 相册/相机返回的 Uri 对应的文件路径
	 */
	public static String getPicPathFromUri(Uri uri, Activity activity) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			LogUtil.e("Tools", "getPicPathFromUri " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/**
	 * 把二维码图片存入相册目录并提示
	 */
	public static void SavePhoto(Activity activity, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			File dir = new File(Constants.SDCARD_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "barcode_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			showToast(activity, "已保存到" + file.getAbsolutePath());
		} catch (Exception e) {
			showToast(activity, "保存失败");
		}
	}

	/**
	 * 手机号所在城市（网络查询，须在后台线程调用），查不到时返回空串
	 */
	public static String getCityByLoginPhone(Context context, String mobilePhone) {
		if (!isNetworkAvailable(context)) {
			return "";
		}
		return MobileUtils.getCity(mobilePhone);
	}

	/**
	 * 用已解析的 IP 替换地址中的域名（没有解析结果时原样返回）
	 */
	public static String getDomain2IP(Context context, String url) {
		if (context == null || url == null) {
			return url;
		}
		try {
			String host = Uri.parse(url).getHost();
			if (host == null) {
				return url;
			}
			String ip = context.getSharedPreferences(DOMAIN_IP_PREFS, Context.MODE_PRIVATE).getString(host, null);
			if (!TextUtils.isEmpty(ip) && !ip.equals(host)) {
				return url.replaceFirst(Pattern.quote(host), ip);
			}
		} catch (Exception e) {
			LogUtil.e("Tools", "getDomain2IP " + e);
		}
		return url;
	}

	/**
	 * 在后台线程解析各服务器域名的 IP，存起来供 getDomain2IP 使用
	 */
	public static void parseAllDomain2IPUrlWithThread(final Context context) {
		if (context == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] urls = { Constants.HOST, Constants.HOST_HTML5, Constants.HOST_SAVE_OIL,
						Constants.CHECK_BREAK_RULE };
				android.content.SharedPreferences.Editor editor = context.getSharedPreferences(DOMAIN_IP_PREFS,
						Context.MODE_PRIVATE).edit();
				for (String u : urls) {
					try {
						String host = Uri.parse(u).getHost();
						if (host != null) {
							editor.putString(host, InetAddress.getByName(host).getHostAddress());
						}
					} catch (Exception e) {
						LogUtil.e("Tools", "parse domain " + u + " " + e);
					}
				}
				editor.commit();
			}
		}).start();
	}
}
