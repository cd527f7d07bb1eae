/*
 * Abstract ViewGroup tile that shows a plugin's icon, title, subtitle, red-dot badge and an
 * optional version label, and expects child 0 to be an ImageView. bind stores the PluginInfo as
 * the view tag and paints the icon background. It then uses the icon type and a per-plugin
 * preference record to decide whether to load the corner icon image, and finally fills in the text
 * and badge from business-message data. While attached, the tile is registered on the default
 * EventBus and redraws from its tag when events arrive. Subclasses must set the protected view
 * fields, because onMeasure calls methods on them without null checks.
 */
package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.hyperion.core.hfbitmapfun.util.ImageFetcher;
import com.garnonia.hyperion.core.hfbitmapfun.util.SimpleImageLoadingListener;
import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.bizmsg.BizMessageManager;
import com.pingan.anydoor.common.bizmsg.model.BizData;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.common.utils.uikit.UiThreadPoster;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class PluginItem extends ViewGroup {
	/**
	 * 3,600,000 ms; converts the hour span stored in the preference record into milliseconds.
	 */
	private static final int ONE_HOUR_MILLIS = 60 * 60000;
	/**
	 * 600,000 ms; an icon whose span is shorter than this gets a delayed hide scheduled in bind.
	 */
	private static final int TEN_MINUTES_MILLIS = 10 * 60000;
	private String TAG;
	public String resPackage;
	public int iconPadding;
	private GradientDrawable iconDrawable;

	/**
	 * Parses the type "2" icon start and end times; a parse failure is caught in bind and the icon
	 * is not loaded.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public PluginItem(Context context) {
		super(context);
	}

	/**
	 * Target of the gated corner icon load in bind; event 63 hides it, and onDetachedFromWindow
	 * clears its background separately from child 0.
	 */
	protected ImageView iconView;
	/**
	 * 插件标题
	 */
	protected TextView titleView;
	/**
	 * 插件子标题
	 */
	protected TextView subtitleView;
	/**
	 * 小红点
	 */
	protected View redDotContainer;
	/**
	 * Its current text is compared with the new badge count to decide whether to send a tracking
	 * event.
	 */
	protected TextView redDotText;
	/**
	 * 版本
	 */
	protected TextView versionView;

	/**
	 * Returns false for a null info or uid, so event 4 does nothing for a tile that has no
	 * PluginInfo tag.
	 */
	private static boolean hasBizFlag(PluginInfo info) {
		if (info != null && info.getPluginUid() != null) {
			return BizMessageManager.getInstance().hasBizData(info.getPluginUid());
		}
		return false;
	}

	private float ratio = 0;
	private void setRatio(float ratio){
		this.ratio = ratio;
	}

	/**
	 * 加载网络背景图
	 */
	private void loadBackgroundImage(String picUrl, final String colSpan, final String iconColor) {
		// All three values must be non-empty, otherwise nothing is loaded and the plain colour set
		// by updateIconBackground stays.
		if (!TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(colSpan) && !TextUtils.isEmpty(iconColor)) {
			ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
			if (fetcher != null) {
				fetcher.loadImage(picUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, final Bitmap bitmap) {
						super.onLoadingComplete(imageUri, bitmap);
						// Child 0 is checked on the loader callback, then looked up again inside
						// the posted runnable, so a child removed in the meantime is not touched.
						ImageView imageViewTemp = (ImageView) getChildAt(0);
						if (imageViewTemp != null) {
							UiThreadPoster.post(new Runnable() {
								@Override
								public void run() {
									final int bitmapWidth = bitmap.getWidth();
									final int bitmapHeight = bitmap.getHeight();
									// With a column span of "1" and a landscape or square image,
									// the bitmap is drawn over a solid iconColor fill so
									// transparent pixels show the colour; e.g. 120x80 is
									// composited, while 80x120 is used as is.
									if ("1".equals(colSpan) && bitmapWidth >= bitmapHeight) {
										// The canvas bitmap has the same size as the source, so
										// drawing at 0,0 covers it fully.
										Bitmap newbmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
										Canvas cv = new Canvas(newbmp);
										// 画色
										cv.drawColor(NetworkUtils.parseColor(iconColor));
										// 画img
										cv.drawBitmap(bitmap, 0, 0, null);
										ImageView imageViewTemp2 = (ImageView) getChildAt(0);
										if (imageViewTemp2 != null) {
											((ImageView) getChildAt(0)).setImageBitmap(newbmp);
											((ImageView) getChildAt(0)).setBackgroundColor(Color.TRANSPARENT);
										}
									} else {
										// The raw bitmap is shown and the icon-colour background
										// set earlier stays behind it.
										ImageView imageViewTemp2 = (ImageView) getChildAt(0);
										if (imageViewTemp2 != null) {
											((ImageView) getChildAt(0)).setImageBitmap(bitmap);
										}
									}
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * 更新图标背景
	 */
	private void updateIconBackground(PluginInfo info) {
		if (info != null) {
			// The colour background is applied first. The first bgImgs entry then picks the path:
			// a remote image loaded asynchronously, a bundled drawable, or, when the entry is
			// empty, a shaped GradientDrawable.
			ImageView imageView = (ImageView) getChildAt(0);
			if (imageView != null) {
				imageView.setBackgroundColor(NetworkUtils.parseColor(info.getIconColor()));
				String picUrl = "";
				List<String> bgImages = info.getBgImgs();
				if (bgImages != null && bgImages.size() > 0) {
					picUrl = bgImages.get(0);
				}
				if(!TextUtils.isEmpty(picUrl)){
					// The case-insensitive substring test treats any string containing "http"
					// anywhere as remote.
					if (picUrl.toLowerCase(Locale.CHINA).contains("http")) {
						final String colSpan = info.getColSpan();
						final String iconColor = info.getIconColor();
						loadBackgroundImage(picUrl, colSpan, iconColor);
					} else if (resPackage != null) {
						picUrl = picUrl.toLowerCase(Locale.CHINA);
						// The name is lowercased and prefixed, e.g. "Bg_Blue" with resPackage
						// "a.b" looks up "a.b.R.drawable.rym_bg_blue"; a failed lookup is logged
						// and the colour background remains.
						int id = ResourceUtils.getInnerRIdValue(resPackage + ".R.drawable.rym_" + picUrl);
						try {
							Drawable drawable = ResourceUtils.getResources().getDrawable(id);
							if (drawable != null) {
								imageView.setBackgroundDrawable(drawable);
							}
						} catch (Exception e) {
							HFLogger.e("PluginItem", "not foundException Resources " + e);
						}
					}
				}else{
					// measure
					measure(0, 0);
					// Zero specs are UNSPECIFIED, and onMeasure then sets the size from the layout
					// params, so width and height here are the LayoutParams values.
					int height = getMeasuredHeight();
					int width = getMeasuredWidth();

					iconDrawable = new GradientDrawable();
					// 设置整个背景的颜色
					iconDrawable.setColor(NetworkUtils.parseColor(info.getIconColor()));
					// Example: a 100x100 tile with iconPadding 10 gives an 80x80 shape with radius
					// 50 for "Circular" or 25 for "RoundedCorner"; the radius uses the full
					// height. Any other shape gets a plain colour fill with no size set.
					if ("Circular".equals(info.getShape())) {
						iconDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
						iconDrawable.setSize(width - iconPadding * 2, height - iconPadding * 2);
						// 设置图形圆角半径
						iconDrawable.setCornerRadius(height / 2.0F);

					} else if ("RoundedCorner".equals(info.getShape())) {
						iconDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

						iconDrawable.setSize(width - iconPadding * 2, height - iconPadding * 2);
						iconDrawable.setCornerRadius(height / 4.0F);
					}

					// Set as the image, not the background, so it sits above the colour
					// background.
					imageView.setImageDrawable(iconDrawable);

				}
			}

		}
	}

	/**
	 * 根据全面宽度使用字符进行切割
	 */
	private String truncateToFit(String srcStr, TextView textView) {
		// A null string gives "" and a null view returns the text unchanged. No ellipsis is added,
		// and any exception returns the full string.
		if (srcStr == null) {
			return "";
		}
		if (textView == null) {
			return srcStr;
		}
		String retStr = srcStr;
		try {
			float maxFontSize = textView.getTextSize();
			Paint paint = new Paint();
			paint.setTextSize(maxFontSize);
			float srcStrWidth = paint.measureText(srcStr);// content width
			// A zero-width string such as "" returns "".
			if (srcStrWidth <= 0) {
				return "";
			}

			measure(0, 0);
			int paddingLeft = DensityUtils.getInstance().getDimensionPixelSize(R.dimen.rym_plugindefault_title_to_left);

			// The shift doubles the left padding dimension to account for both sides.
			int textWidth = getMeasuredWidth() - (paddingLeft << 1);

			if (srcStrWidth <= textWidth) {
				return retStr;
			}

			// over textview width
			// 按宽度比例估算可显示的长度
			int length = (int) (srcStr.length() * (textWidth / srcStrWidth));
			String substrFirst = srcStr.substring(0, length);
			float substrFirstWidth = paint.measureText(substrFirst);
			if (substrFirstWidth > textWidth) {
				retStr = srcStr.substring(0, length - 1);
			} else {
				if (length + 1 <= srcStr.length() && paint.measureText(srcStr.substring(0, length + 1)) <= textWidth) {
					retStr = srcStr.substring(0, length + 1);
				} else {
					retStr = srcStr.substring(0, length);
				}
			}
		} catch (Exception e) {
			HFLogger.e("PluginItem", e);
		}
		return retStr;
	}

	private float getRatio() {
		return ratio;
	}

	public final ImageView getImageView() {
		return (ImageView) getChildAt(0);
	}

	public final boolean isRedDotVisible() {
		return redDotContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * 展示插件信息
	 */
	private void displayPluginInfo(PluginInfo info) {
		// Shows the plain info with no business data and always hides the badge; unlike
		// displayBizInfo, it does not null-check the views.
		if (info != null && !TextUtils.isEmpty(info.getTitle())) {
			String title = info.getTitle();
			title = truncateToFit(title, titleView);
			titleView.setText(title);
		}

		if (info != null && !TextUtils.isEmpty(info.getDetail())) {
			String details = info.getDetail();
			details = truncateToFit(details, subtitleView);
			subtitleView.setText(details);
		}

		redDotContainer.setVisibility(View.INVISIBLE);
		redDotText.setVisibility(View.INVISIBLE);
	}

	private void displayBizInfo(PluginInfo info) {
		if (info != null) {
			String title = info != null ? info.getTitle() : null;
			String detail = null;
			String badge = null;
			// Non-empty business-data title and subtitle override the info text, and empty ones
			// fall back to it; text colours always come from the info.
			BizData bizData = BizMessageManager.getInstance().getBizData(info.getPluginUid());
			if (bizData != null) {
				title = bizData.getDisTitle();
				detail = bizData.getDisSubTitle();
				badge = bizData.getDisMsgCount();
			}

			if (TextUtils.isEmpty(title)) {
				title = info.getTitle();
			}

			if (titleView != null) {
				if (!TextUtils.isEmpty(title)) {
					title = truncateToFit(title, titleView);
					titleView.setText(title);
				}
				if (!TextUtils.isEmpty(info.getTitleColor())) {
					titleView.setTextColor(NetworkUtils.parseColor(info.getTitleColor()));
				}
			}

			if (TextUtils.isEmpty(detail)) {
				detail = info.getDetail();
			}

			if (subtitleView != null) {
				if (!TextUtils.isEmpty(detail)) {
					detail = truncateToFit(detail, subtitleView);
					subtitleView.setText(detail);
				}
				if (!TextUtils.isEmpty(info.getDetailColor())) {
					subtitleView.setTextColor(NetworkUtils.parseColor(info.getDetailColor()));
				}
			}

			if (redDotContainer != null && redDotText != null) {
				// An empty badge or "0" hides the dot.
				if (TextUtils.isEmpty(badge) || "0".equals(badge)) {
					redDotContainer.setVisibility(View.INVISIBLE);
					redDotText.setVisibility(View.INVISIBLE);
				} else {
					// Tracking fires only when the new count differs from the displayed text
					// (trimmed, case-insensitive): showing "3" and receiving "5" tracks, while "3"
					// again does not.
					if (redDotText.getText() != null && !badge.equalsIgnoreCase(redDotText.getText().toString().trim())) {
						HashMap<String,String> args = new HashMap<String, String>();
						args.put("Pluginid", info.getPluginUid());
						args.put("Loc", info.getLoc());
						NetworkUtils.trackEvent(getContext(), "通知", "红点提醒", args);
					}
					redDotContainer.setVisibility(View.VISIBLE);
					redDotText.setVisibility(View.VISIBLE);
					redDotText.setText(badge);
					redDotText.getText();
				}

			}
		}
	}

	/**
	 * 展示插件与运营角标
	 */
	public void bind(PluginInfo info) {
		final PluginInfo data = info;
		if (data != null) {
			// The tag is set first because every event handler reads the PluginInfo back from it.
			setTag(data);
			// 图标背景
			updateIconBackground(info);

			String imageUrl = data.getIconImg();

			// An empty or non-http icon URL loads nothing, and iconView keeps what it had.
			if (TextUtils.isEmpty(imageUrl) || !imageUrl.toLowerCase(Locale.CHINA).contains("http")) {

			} else {
				long nowTime = System.currentTimeMillis();
				// With no icon type, the icon is loaded with no gating.
				if (TextUtils.isEmpty(info.getIconType()) || "".equals(info.getIconType())) {
					if (PAAnydoor.getInstance().getImageFetcher() != null) {
						PAAnydoor.getInstance().getImageFetcher().loadImage(imageUrl, iconView);
					}
				} else {
					// The icon shows only while now lies inclusively between the parsed start and
					// end times.
					if ("2".equals(info.getIconType())) { // 按时间
						try {
							Long startTime = dateFormat.parse(info.getIconStartTime()).getTime();
							Long endTime = dateFormat.parse(info.getIconEndTime()).getTime();
							if (startTime <= nowTime && nowTime <= endTime) {
								ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
								if (fetcher != null) {
									fetcher.loadImage(imageUrl, iconView);
								}
							}
						} catch (Exception e) {
							HFLogger.i("PluginItem", "PluginItem " + e.toString());
						}
					} else if ("1".equals(info.getIconType())) {
						// The record under the plugin uid is written by updateIconState as
						// version,type,spanHours,savedMillis,y; "nan" means there is no record.
						String iconVersions = PrefUtils.getString(getContext(), info.getPluginUid(), "nan");

						String[] versions;
						if (TextUtils.equals("nan",iconVersions)) {
							versions = new String[]{"nan"};
						} else {
							versions = iconVersions.split(",");
						}
						// A missing record, or one with fewer than five fields, is rewritten to
						// start the timer now, and the icon is loaded.
						if (("nan".equals(iconVersions)) || (versions.length < 5)) {
							// 读取不到版本号，或者无法用,分割成5段时更新图标状态
							updateIconState(data);
							ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
							if (fetcher != null) {
								fetcher.loadImage(imageUrl, iconView);
							}
						} else {
							// For the same version, the icon shows until savedMillis plus the
							// span; e.g. saved at 1,000,000 with span "0.5" ends at 2,800,000. A
							// new version restarts the record.
							if (versions[0].equals(data.getIconVersion())) {
								try {
									double startTime = Double.valueOf(versions[3]);
									double endTime = startTime + Double.valueOf(versions[2]) * ONE_HOUR_MILLIS;
									if (startTime <= nowTime && nowTime <= endTime) {
										ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
										if (fetcher != null) {
											fetcher.loadImage(imageUrl, iconView);
										}
									}
								} catch (Exception e) {
									HFLogger.e("PluginItem  " + e.toString());
								}
							} else {
								updateIconState(data);
								ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
								if (fetcher != null) {
									fetcher.loadImage(imageUrl, iconView);
								}
							}
						}
						try {
							// This reads the span from the record as read before any rewrite; when
							// versions has fewer than three fields the index throws and the catch
							// logs it. E.g. "0.1" gives 360,000 ms, so the icon hides after six
							// minutes, while "1" schedules nothing.
							long delayTime = (long) (Double.valueOf(versions[2]) * ONE_HOUR_MILLIS);
							if (delayTime < TEN_MINUTES_MILLIS) {
								postDelayed(new Runnable() {
									@Override
									public void run() {
										iconView.setVisibility(View.GONE);
									}
								}, delayTime);
							}
						} catch (Exception e) {
							HFLogger.e("PluginItem  " + e.toString());
						}
					} else if ("0".equals(info.getIconType())) {
						// Type "0" shows the icon until the record's fifth field is "Y".
						// String.split drops trailing empty strings, so a record ending in ","
						// reads back as four fields and takes the fewer-than-five branch.
						String iconVersions = PrefUtils.getString(getContext(), info.getPluginUid(), "nan");
						if (("nan".equals(iconVersions))) {
							updateIconState(data);
							ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
							if (fetcher != null) {
								fetcher.loadImage(imageUrl, iconView);
							}
						} else {
							String[] versions = iconVersions.split(",");
							if (versions.length < 5) {
								updateIconState(data);
								ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
								if (fetcher != null) {
									fetcher.loadImage(imageUrl, iconView);
								}
							} else if (TextUtils.isEmpty(info.getIconVersion()) || !info.getIconVersion().equals(versions[0])) {
								// 版本变化，更新图标状态
								updateIconState(data);
								ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
								if (fetcher != null) {
									fetcher.loadImage(imageUrl, iconView);
								}
							} else {
								// The comparison is case-sensitive, so only the uppercase "Y"
								// written by event 63 or markIconShown stops the load.
								if (!"Y".equals(versions[4])) {
									ImageFetcher fetcher = PAAnydoor.getInstance().getImageFetcher();
									if (fetcher != null) {
										fetcher.loadImage(imageUrl, iconView);
									}
								}
							}
						}
					}
				}
			}
			// 展示小红点以及文字信息
			displayBizInfo(data);
		}
	}

	private void updateIconState(PluginInfo data) {
		if (data != null) {
			// For type "1" the current time is stamped in field four; for type "0" the start time
			// is stored with an empty flag; any other type writes "" under the uid.
			String iconVersions = "";
			long nowTime = System.currentTimeMillis();
			String time = nowTime + "";
			if ("1".equals(data.getIconType())) {
				iconVersions = data.getIconVersion() + "," + data.getIconType() + "," + data.getIconTimeSpan() + "," + time + ",y";
			} else {
				if ("0".equals(data.getIconType())) {
					iconVersions = data.getIconVersion() + "," + data.getIconType() + "," + data.getIconTimeSpan() + "," + data.getIconStartTime()
							+ ",";
				}
			}
			PrefUtils.putString(getContext(), data.getPluginUid(), iconVersions);
		}
	}

	private void markIconShown(PluginInfo data) {
		if (data != null) {
			String iconVersions = "";
			// Writes the same record that event 63 writes, with "Y" as the fifth field.
			iconVersions = data.getIconVersion() + "," + data.getIconType() + "," + data.getIconTimeSpan() + "," + data.getIconStartTime() + "," + "Y";
			PrefUtils.putString(getContext(), data.getPluginUid(), iconVersions);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with unregistering in onDetachedFromWindow, so events reach the
		// tile only while it is attached.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		ImageView iconView = (ImageView) getChildAt(0);
		if (iconView != null) {
			iconView.setBackgroundDrawable(null);
		}

		if (null != this.iconView) {
			this.iconView.setBackgroundDrawable(null);
		}
	}

	/**
	 * Event 1 redraws the plain info if the tag's uid is in the listed plugin uids, 4 redraws
	 * business info, 65 calls the onRefresh hook, and 63 marks the corner icon shown.
	 */
	public void onEventMainThread(BusEvent event) {
		switch (event.getType()) {
		case 0x01:
			PluginInfo data = (PluginInfo) getTag();
			List<String> activityModuleTime = DbUtil.AppInfoRequestParams.getPluginUids();
			if (data != null && activityModuleTime.contains(data.getPluginUid())) {
				displayPluginInfo(data);
			}
			break;
		case 4:
			if (hasBizFlag((PluginInfo) getTag())) {
				PluginInfo info = (PluginInfo) getTag();
				if (info != null) {
					displayBizInfo(info);
				}
			}
			break;
		case 65:
			onRefresh();
			break;
		case 63:
			// 标记角标已展示
			PluginInfo data2 = (PluginInfo) getTag();
			String loadConfs = event.getStrParam();
			// Only the tile whose uid equals the event string hides its icon and persists a "Y"
			// record, which stops type "0" loads in later binds.
			if (data2 != null && !TextUtils.isEmpty(loadConfs) && loadConfs.equals(data2.getPluginUid())) {
				if (null != iconView) {
					iconView.setVisibility(View.INVISIBLE);
				}
				PluginInfo data3 = (PluginInfo) getTag();
				if (data3 != null) {
					String iconVersions = "";
					iconVersions = data3.getIconVersion() + "," + data3.getIconType() + "," + data3.getIconTimeSpan() + "," + data3.getIconStartTime()
							+ "," + "Y";
					PrefUtils.putString(getContext(), data3.getPluginUid(), iconVersions);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The red-dot container is measured exactly 0x0 and the other children unspecified; the
		// tile's own size is always its layout params' width and height, whatever the parent
		// passes.
		redDotContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
		redDotText.measure(0, 0);
		subtitleView.measure(0, 0);
		titleView.measure(0, 0);
		ImageView iconView = (ImageView) getChildAt(0);
		iconView.measure(0, 0);
		if (versionView != null) {
			versionView.measure(0, 0);
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		setMeasuredDimension(params.width, params.height);

	}

	/**
	 * Empty hook for event 65, for subclasses to override.
	 */
	public void onRefresh() {
	};

	/**
	 * 内容的更新，由子类实现
	 */
	public abstract void updateContent();

	/**
	 * Every call creates and adds another red-on-white TextView, so calling it twice adds two
	 * labels.
	 */
	public final void setVersion(String version) {
		versionView = new TextView(getContext());
		versionView.setTextColor(0xffff0000);
		if (!TextUtils.isEmpty(version)) {
			versionView.setText(version);
		}
		versionView.setBackgroundColor(0xffffffff);
		addView(versionView);
	}
}
