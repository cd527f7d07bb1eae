/*
 * A FrameLayout that shows a horizontally scrolling strip of plugin tiles. It wraps a
 * CenterScrollContainer whose single child, a CenterScrollContent, holds the tile views.
 * renderPlugins rebuilds those tiles from PluginInfo lists, putting an in-window operation magnet
 * first; refreshPlugins and getPluginCounts load the data from PluginManager and pass it in.
 * Scroll calls move either the content (single line, away from origin) or this layout itself, and
 * the overridden scrollTo clamps that movement, shifts the container and forwards overflow to the
 * content. The static operatePluginUid and operateOffset, together with
 * PluginSettings.magnetActive, carry the magnet overlay state from checkAndStartAnimation to
 * resetOperateView.
 */
package com.pingan.anydoor.nativeui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AppConfig;
import com.pingan.anydoor.common.GuideManager;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.FileUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.module.msgcenter.MsgCenterHelper;
import com.pingan.anydoor.module.plugin.PluginLauncher;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.PluginRefresher;
import com.pingan.anydoor.module.plugin.PluginSettings;
import com.pingan.anydoor.module.plugin.PluginState;
import com.pingan.anydoor.module.plugin.model.CenterPluginConstants;
import com.pingan.anydoor.module.plugin.model.PluginData;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.nativeui.plugin.Anima.PluginAnimation;
import com.pingan.anydoor.nativeui.plugin.CircularPluginItem;
import com.pingan.anydoor.nativeui.plugin.MagnetPluginItem;
import com.pingan.anydoor.nativeui.plugin.OverlayPluginItem;
import com.pingan.anydoor.nativeui.plugin.PluginItem;
import com.pingan.anydoor.nativeui.plugin.RoundedPluginItem;
import com.pingan.anydoor.nativeui.plugin.SquarePluginItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CenterLayout extends FrameLayout {

    private String TAG;
    private CenterScrollContainer scrollContainer;
    /**
     * Measured width minus the rym_pcenter_width dimension, set in onMeasure; scrollTo subtracts
     * it from the width to get the divisor that maps layout scroll to container scroll.
     */
    private int spareWidth=0;
    /**
     * Width of one column span: a tile is itemWidthUnit * categoryCount wide, so a 2-span tile
     * with a unit of 100 is 200 px.
     */
    private int itemWidthUnit =0;
    private int itemHeight=0;
    private int itemSpacing;
    /**
     * Overflow tolerance: a tile still counts as visible if it ends less than this many pixels
     * past the layout width.
     */
    private int iconMargin;
    private int containerColor;
    /**
     * Title and body passed to NetworkUtils.showNotify by setArcEnabled.
     */
    private String talkingDataText;
    private String notifyText;
    /**
     * Chooses the scroll bounds in scrollTo: when true the layout cannot scroll right of 0.
     * scrollWithDelta sets it and smoothScrollTo clears it.
     */
    private boolean mSingleLine;
    /**
     * True while movement goes to this layout rather than the content; scrollTo then forwards the
     * negated x to the content as overflow.
     */
    private boolean scrollInProgress;
    private Scroller mScroller;
    /**
     * Snapshot overlay; non-null only while shown, and nulled on removal so the next show captures
     * a fresh image.
     */
    private ImageView pluginMappingView;
    /**
     * "line" or "square", chosen by renderPlugins from controlScroll and stamped onto every
     * rendered PluginInfo.
     */
    String layoutMode="";
    /**
     * Uid of the operation magnet found by getPluginCounts inside the start/end time window, or ""
     * when there is none.
     */
    public static String operatePluginUid="";
    /**
     * Extra height of the magnet overlay above a normal tile; createBackgroundDrawable uses it,
     * and resetOperateView sets it back to 0.
     */
    public static int operateOffset=0;

    private static final String CIRCULAR_SHAPE="Circular";
    private static final String ROUNDED_CORNER_SHAPE="RoundedCorner";
    /**
     * Same strings as the keys put into the map returned by getPluginCounts.
     */
    private static  String CENTER_NUMER_KEY="CenterNumer";
    private static   String HAS_LOC_KEY="HasLoc";

    private CenterScrollContent scrollContent;

    /**
     * init builds the container/content hierarchy, so the view is ready for renderPlugins as soon
     * as it is constructed.
     */
    public CenterLayout(Context context) {
        super(context);
        init();
    }

    private CenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Read from a dimension resource; scrollTo adds it to half of arcBaseOffset when the arc is
     * enabled.
     */
    private int arcOutWidth = 0;

    /**
     * Set while a posted snapTo(1) runnable runs; smoothScrollTo and postScrollReset do not post
     * another one while it is true.
     */
    boolean updatingScroll = false;

    /**
     * Rebuilds every tile. controlScroll true gives "line" mode (refreshPlugins) and false gives
     * "square" mode (getPluginCounts). With a null or empty list, or no content child, it returns
     * before clearing, so the old tiles stay.
     */
    private void renderPlugins(final List<PluginInfo> plugins, final boolean withAnimation,boolean controlScroll) {
        final List<PluginInfo> valids = new ArrayList<>();
        int curX=0;
        int layoutWidth=getWidth();
        if(controlScroll){
            layoutMode="line";
        }else{
            layoutMode="square";
        }

        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if (plugins == null || plugins.isEmpty() || scrollViewChild==null) {
            return;
        }
        clearPluginViews();
        // Cleared here, right after the old tiles are removed and before the new ones are added.
        PluginState.updating=false;
        // Starts at -1 so the first normal tile gets loc "0"; when a magnet takes loc "0", index
        // is 0 and the next tile gets "1".
        int index=-1;
        String magnetUid="";
        // inside the operation period the operation magnet is placed first
        try {
            long startTime = PrefUtils.getLong(getContext(), "startTime");
            long endTime = PrefUtils.getLong(getContext(), "endTime");
            long currentTime = System.currentTimeMillis();
            if (startTime <= currentTime && currentTime <= endTime) {
                // Only the first plugin flagged "Y" is placed; the break stops the search after
                // it.
                for(int k=0;k<plugins.size();k++) {
                    PluginInfo info = plugins.get(k);
                    if (info != null && "Y".equals(info.getIsOperationMagnet())) {
                        magnetUid=info.getPluginUid();
                        index=0;
                        info.setScreenLoc(1);
                        info.setModle(layoutMode);
                        info.setLoc("0");
                        MagnetPluginItem magnetPluginItem = new  MagnetPluginItem(getContext(), 0);
                        int width = info.getCategoryCount() * itemWidthUnit;
                        magnetPluginItem.setLayoutParams(new LayoutParams(width, itemHeight));
                        magnetPluginItem.bind(info);
                        magnetPluginItem.setContentDescription(info.pluginUid);
                        magnetPluginItem.setOnClickListener(PluginLauncher.getInstance().clickListener);
                        scrollViewChild.addView(magnetPluginItem);
                        // The magnet's spacing is counted here, so the loop below continues from
                        // the right edge of the gap after the magnet.
                        curX = itemSpacing + width;
                        valids.add(info);
                        break;
                    }
                }
            } else {
                if(new File(CenterPluginConstants.OPERATE_URL).exists()){ //过期了 删掉缓存
                    FileUtils.deleteFile(CenterPluginConstants.OPERATE_URL);
                }
                PrefUtils.putString(PAAnydoor.getInstance().getContext(), "OperateVersion", "");
                index=-1;
                curX=0;
            }
        } catch (Exception e) {
            HFLogger.i("CenterLayout", "CenterLayout" + e.toString());
        }
        // Position that gets the version label. It is 0 unless the magnet is the first plugin, in
        // which case it is 1, so the label lands on the first non-magnet tile. A magnet at
        // position 3 leaves it at 0.
        int versionIndex = 0;
        for (int i = 0; i < plugins.size(); i++) {
            PluginInfo info = plugins.get(i);
            // The magnet was already added in front, so it is skipped here and uses up no loc
            // index.
            if (magnetUid.equals(info.getPluginUid())) {
                if (i == 0) {
                    versionIndex = 1;
                }
                continue;
            }
            index = index + 1;
            info.setScreenLoc(1);
            info.setModle(layoutMode);
            info.setLoc(String.valueOf(index));
            PluginItem item=null;
            // Any shape other than the two known names, including null, falls back to a square
            // tile.
            if(CIRCULAR_SHAPE.equals(info.getShape())) {
                item = new CircularPluginItem(getContext(), 0);
            }else if(ROUNDED_CORNER_SHAPE.equals(info.getShape())){
                item = new RoundedPluginItem(getContext(), 0);
            }else{
                item = new SquarePluginItem(getContext(), 0);
            }
            int appendY = itemWidthUnit *info.getCategoryCount();
            item.setLayoutParams(new LayoutParams(appendY, itemHeight));
            item.bind(info);
            item.setContentDescription(info.pluginUid);
            item.setOnClickListener(PluginLauncher.getInstance().clickListener);
            // The label is empty in "prd". Otherwise it is "version-environment\ndate" with
            // missing parts empty, e.g. version "1.0", environment "test", no date gives
            // "1.0-test\n".
            if(i==versionIndex) { //端标
                String version;
                String dateVersion;
                String pluginText = "";
                String environment = ADConfigManager.getInstance().getConfig("environment");
                if (!"prd".equals(environment)) {
                    version = ADConfigManager.getInstance().getConfig("version");
                    dateVersion = ADConfigManager.getInstance().getConfig("date");
                    if(TextUtils.isEmpty(version)){
                        version="";
                    }
                    if(TextUtils.isEmpty(dateVersion)){
                        dateVersion="";
                    }
                    pluginText=version+"-"+environment+"\n"+dateVersion;
                }
                item.setVersion(pluginText);
            }
            scrollViewChild.addView(item);
            curX += appendY;
            // Example: width 1080, unit 200, spacing 20, iconMargin 10. The fifth 1-span tile ends
            // at curX 1080, 0 past the edge, so it is valid. The sixth ends at 1300, 220 past, so
            // it is not.
            if (curX-layoutWidth < iconMargin) {
                valids.add(info);
            }
            curX += itemSpacing;
        }
        // Posted once, after all tiles are added.
        EventBus.getDefault().post(new BusEvent(71,null));
        // Deferred to the message queue so it runs after the new children are attached. It resets
        // the content scroll and this layout's vertical scroll but keeps the horizontal one. Only
        // the tiles that fit on screen (valids) get the layout animation, and only when
        // withAnimation is set.
        post(new Runnable() {
            @Override
            public void run() {
                getScrollContent().scrollTo(0,0);
                CenterLayout.this.scrollTo(CenterLayout.this.getScrollX(),0);
                MsgCenterHelper.prepare();//消息毛泡显示
                MsgCenterHelper.update();
                if(withAnimation){
                    PluginRefresher.applyLayout(valids,1,layoutMode);
                }
            }
        });
    }

    /**
     * Same movement as the single-line branch of scrollWithDelta. It does nothing until the
     * content is ready, and any rightward dx also sets the container's x scroll to 0 and its y to
     * dy.
     */
    private void scrollContentBy(int dx, int dy) {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if(scrollViewChild==null){
            return;
        }
        if(!scrollViewChild.isReady()){
            return;
        }
        scrollViewChild.scrollBy(dx, dy);
        if(dx>0){
            scrollContainer.scrollTo(0,dy);
        }
    }

    /**
     * Builds the same label text as the inline version block in renderPlugins.
     */
    private static String getVersionText() {
        String environment = ADConfigManager.getInstance().getConfig("environment");
        String pluginText = "";
        if (!"prd".equals(environment)) {
            String version = ADConfigManager.getInstance().getConfig("version");
            String dateVersion = ADConfigManager.getInstance().getConfig("date");
            if(TextUtils.isEmpty(version)){
                version="";
            }
            if(TextUtils.isEmpty(dateVersion)){
                dateVersion="";
            }
            pluginText=version+"-"+environment+"\n"+dateVersion;
        }
        return pluginText;
    }

    /**
     * Captures this layout into a bitmap and overlays it. The width is the display width plus the
     * current scrollX so the scrolled part is included. With a zero width or height the image
     * stays null. Calls made while an overlay is shown do nothing.
     */
    private void showPluginMapping(){
      if(pluginMappingView==null) {
          HFLogger.i("CenterLayout","showPluginMapping()");
          pluginMappingView = new ImageView(getContext());
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          pluginMappingView.setLayoutParams(params);
          int screenWidth = NetworkUtils.getDisplayWidth(getContext());
          screenWidth = screenWidth + getScrollX();
          int shotH = this.getHeight();
          Bitmap bmp = null;
          if (this != null && screenWidth != 0 && shotH != 0) {
              bmp = Bitmap.createBitmap(screenWidth, shotH, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bmp);
              canvas.translate(-0, -0);
              this.draw(canvas);
          }
          pluginMappingView.setImageBitmap(bmp);
          addView(pluginMappingView);
      }
    }

    /**
     * Only acts when an overlay exists; after nulling it, showPluginMapping can build a new one.
     */
    private void removePluginMapping(){
       if(pluginMappingView!=null){
           HFLogger.i("CenterLayout","removePluginMapping()");
           removeView(pluginMappingView);
           pluginMappingView=null;
       }
    }

    /**
     * Returns the first child of the scrollContent field, or null when there is no container.
     */
    private View getFirstContentChild() {
        return scrollContainer != null ? scrollContent.getChildAt(0) : null;
    }

    /**
     * Same bounds scrollTo uses: with width 1080 a single line gives [-1080, 0], otherwise [-1080,
     * 1080].
     */
    private int[] getScrollBounds() {
        return mSingleLine
                ? new int[] {-getWidth(), 0}
                : new int[] {-getWidth(), getWidth()};
    }

    /**
     * False when there is no content or it is not ready yet, whatever its position.
     */
    private boolean isContentAtEnd() {
        CenterScrollContent child = scrollContainer != null
                ? (CenterScrollContent) scrollContainer.getChildAt(0)
                : null;
        return child != null && child.isReady()
                ? child.isAtEnd()
                : false;
    }

    /**
     * Each tile's animation, focus, tag and listener are detached before removeAllViews.
     * magnetActive is cleared because any magnet overlay is removed along with the tiles.
     */
    private void clearPluginViews() {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if(scrollViewChild!=null) {
            int childCount = scrollViewChild.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = scrollViewChild.getChildAt(i);
                child.clearAnimation();
                child.clearFocus();
                child.setTag(null);
                child.setOnClickListener(null);
                child.removeCallbacks(null);
            }
            PluginSettings.magnetActive = false;
            scrollViewChild.removeAllViews();
        }
    }

    /**
     * Returns before building anything when there is no context. The content is added to the
     * container before the container is added here, so getChildAt(0) on the container is always
     * the content. Both disable clipping so tiles and overlays may draw outside their bounds.
     */
    private void init() {
        long start=System.currentTimeMillis();
        Context context = getContext();
        if(context==null){
             return;
        }
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        boolean isTop="top".equalsIgnoreCase(PAAnydoor.getInstance().getPosition())? true:false;
        itemWidthUnit=DensityUtils.getInstance().getItemSize();
        itemHeight=DensityUtils.getInstance().getItemSize();
        itemSpacing= DensityUtils.getInstance().getItemSpacing();
        LayoutParams contentLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Anchors the strip to the top or bottom edge according to PAAnydoor's configured
        // position.
        contentLayoutParams.gravity=isTop?Gravity.TOP:Gravity.BOTTOM;
        if(scrollContent==null){
            scrollContent = new CenterScrollContent(context);
        }
        scrollContent.setClipToPadding(false);
        scrollContent.setClipChildren(false);
        if(scrollContainer==null){
            scrollContainer= new CenterScrollContainer(context);
        }
        scrollContainer.setClipToPadding(false);
        scrollContainer.setClipChildren(false);
        scrollContainer.addView(scrollContent);
        addView(scrollContainer, contentLayoutParams);
        containerColor = AppConfig.getInstance().getBackgroundColor();
        // Copy kept so magnet effects can later restore the configured color.
        backgroundColor = containerColor;
        scrollContainer.setBackgroundColor(containerColor);
        iconMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_plugin_default_icon_margin);
        arcOutWidth = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_pcenter_arc_out_width);
        talkingDataText=ResourceUtils.getResources().getString(R.string.rym_talkingdata_the_notifycation);
        notifyText=ResourceUtils.getResources().getString(R.string.rym_main_interface_message_receive_notify);


    }
    /**
     * Paints a full-screen-wide band whose transparent top strip is operateOffset pixels tall.
     * With unit 200 and offset 60 the bitmap is 260 tall and only rows 60 to 260 are filled.
     */
    private Drawable createBackgroundDrawable(int color){
        Paint paint = new Paint();
        paint.setColor(color);
        int width = NetworkUtils.getScreenWidth(getContext());
        Bitmap bitmap = Bitmap.createBitmap(width, itemWidthUnit +operateOffset, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(new Rect(0, operateOffset, width, itemWidthUnit +operateOffset), paint);
        return new BitmapDrawable(bitmap);
    }

    /**
     * Scrolls the content by a fraction of x and y and returns its new scrollX, or 0 when the
     * content is missing or not ready.
     */
    public final int scrollContentAt(float x, float y) {
        int newX = 0;
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if(scrollViewChild!=null&&scrollViewChild.isReady()) {
            scrollViewChild.scrollByFraction(x, y);
            newX = scrollViewChild.getScrollX();
        }
        return newX;
    }

    /**
     * In single-line mode, when the content is not at origin or dx is not leftward, and this
     * layout is not scrolled left of 0, the content moves and scrollInProgress is cleared.
     * Otherwise any smooth scroll is stopped, this layout moves (clamped by scrollTo), and
     * overflow forwarding is turned on. Example: single line, content at origin, dx -30 takes the
     * second path.
     */
    public final void scrollWithDelta(int dx, int dy, boolean singleLine) {
        mSingleLine = singleLine;
        if(singleLine && (dx >= 0 || !isAtOrigin())
        && getScrollX() >= 0){
            CenterScrollContent scrollViewChild=null;
            if(scrollContainer!=null){
                scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
            }
            if(scrollViewChild!=null && scrollViewChild.isReady()){
                scrollViewChild.scrollBy(dx, dy);
                if(dx>0){
                    scrollContainer.scrollTo(0,dy);
                }
            }
            scrollInProgress = false;
        } else{
            if(mScroller!=null) mScroller.abortAnimation();
            scrollBy(dx, dy);
            scrollInProgress = true;
        }
    }

    /**
     * The running Scroller is stopped first so computeScroll does not overwrite this jump on the
     * next frame.
     */
    public final void scrollNow(final int dx, final int dy) {
        if(mScroller!=null) mScroller.abortAnimation();
        scrollBy(dx, dy);
    }

    /**
     * The container bounds are in this layout's coordinates. Only the vertical ones are shifted by
     * getTop, so y is compared in the parent's frame while x is compared directly. Either view
     * being hidden gives false.
     */
    public final boolean isTouchInside(float x, float y) {
        int offset = getTop();
        return (getVisibility() == VISIBLE)
                && (scrollContainer != null && scrollContainer.getVisibility() == VISIBLE)
                && x <= scrollContainer.getRight()
                && x >= scrollContainer.getLeft()
                && y <= offset + scrollContainer.getBottom()
                && y >= offset + scrollContainer.getTop();
    }

    /**
     * Goes through the overridden scrollTo, so each animated frame is clamped and syncs the
     * container. postInvalidate keeps frames coming until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller!=null && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * The content is snapped back to 0 first unless it is already within the origin band. Clearing
     * mSingleLine widens the bounds to ±width. A negative duration becomes 300 ms. Example: from
     * scrollX -400 to x 0, dx is 400.
     */
    public final void smoothScrollTo(int x, int duration) {
        if(!isAtOrigin()){
            CenterScrollContent scrollViewChild=null;
            if(scrollContainer!=null){
                scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
            }
            if(scrollViewChild!=null){
                scrollViewChild.scrollTo(0,0);
            }
        }
        mSingleLine = false;
        scrollInProgress = true;
        int startX = getScrollX();
        int dx = x - startX;
        if (duration < 0){
            duration = 300;
        }
        if(mScroller!=null){
            mScroller.startScroll(startX, 0, dx, 0, duration);
        }
        invalidate();
        // Only a scroll back to 0 posts the content snap.
        if (x == 0 && !updatingScroll) {//do not re-enter while a reset is running
            post(new Runnable() {
                @Override
                public void run() {
                    updatingScroll = true;
                    CenterScrollContent scrollViewChild=getScrollContent();
                    if (scrollViewChild != null) {
                        scrollViewChild.snapTo(1);
                    }
                    updatingScroll = false;
                }
            });
        }
    }

    public final void resetScroll() {
        if (scrollContainer != null) {
            scrollContainer.reset();
        }
    }

    /**
     * Returns early unless guide 0 has been shown, the magnet is unlocked, no overlay is active
     * and no smooth scroll is running. Tiles are then walked in order until one needs an overlay.
     */
    public final void checkAndStartAnimation() {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if(scrollViewChild==null){
            return ;
        }
        Context context=PAAnydoor.getInstance().getContext();
        boolean guideDown=GuideManager.getInstance().isShown(context,0);
        if(!guideDown){
            return ;
        }
        PluginSettings settings = PluginSettings.getInstance();
        if (settings.isMagnetLocked()) {
            return;
        }
        if (PluginSettings.magnetActive) {
            return;
        }
        if(mScroller !=null &&mScroller.computeScrollOffset()) {
            return;
        }
        int last=NetworkUtils.getScreenWidth(getContext());
        int childCount = scrollViewChild.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = scrollViewChild.getChildAt(i);
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            // only items starting on screen are considered
            if(location[0]<0) {
                continue;
            }
            if (location[0] + child.getMeasuredWidth() > last) {
                return;
            }
            PluginInfo item = (PluginInfo) child.getTag();
            // A circular operate tile gets no overlay; it is only marked and the walk moves to the
            // next tile.
            if(PluginSettings.getInstance().isOperateUid(item.pluginUid)){
                if (CIRCULAR_SHAPE.equals(item.shape)) {
                    PluginSettings.getInstance().markOperate(item.pluginUid);
                    continue;
                }
                PluginSettings.magnetActive = true;
                PluginSettings.magnetUid=item.pluginUid;
                OverlayPluginItem magnetPluginItem1 =new OverlayPluginItem(getContext(),1);
                magnetPluginItem1.setClipChildren(false);
                magnetPluginItem1.setClipToPadding(false);
                magnetPluginItem1.setTag(item);
                int width=itemWidthUnit*item.getCategoryCount();
                // The overlay is taller than a tile by itemHeight times a span-dependent ratio;
                // that extra height is stored in operateOffset for the background band.
                if(item.getCategoryCount()==1){
                    operateOffset=(int)(itemHeight*OverlayPluginItem.SINGLE_SPAN_RATIO);
                }else{
                    operateOffset=(int)(itemHeight*OverlayPluginItem.MULTI_SPAN_RATIO);
                }
                magnetPluginItem1.setLayoutParams(new FrameLayout.LayoutParams(width ,  itemHeight +operateOffset));
                PluginAnimation sizeAnimation;
                PluginAnimation reverseAnimation;
                // Appended as the last content child, which is the child resetOperateView checks
                // and removes.
                scrollViewChild.addView(magnetPluginItem1);
                if(scrollContainer!=null){
                    // From API 16 the container gets the band drawable with the transparent top;
                    // older versions fall back to a flat color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scrollContainer.setBackground(createBackgroundDrawable(this.backgroundColor));
                    } else {
                        scrollContainer.setBackgroundColor(this.backgroundColor);
                    }
                }
                sizeAnimation = new PluginAnimation(true, true);
                reverseAnimation = new PluginAnimation(true, false);
                // The tile runs the reverse animation while the overlay runs the forward one.
                child.startAnimation(reverseAnimation);
                magnetPluginItem1.startAnimation(sizeAnimation);
                if(PluginSettings.getInstance().isOperateUid(item.pluginUid)) {
                    PluginSettings.getInstance().markOperate(item.pluginUid);
                }
                //record usage
                PluginSettings.getInstance().recordUsage(item.pluginUid,
                        item.pluginVersion);
                // At most one overlay is created per call.
                break;
            }
        }

    }

    /**
     * Overlay cleanup runs only while magnetActive is set, and only the last child is removed, and
     * only if it is an OverlayPluginItem. The magnet state, offset and flat background are reset
     * on every call.
     */
    public final void resetOperateView() {

        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if(PluginSettings.magnetActive && scrollViewChild!=null){
            for(int i = 0; i< scrollViewChild.getChildCount(); i++) {
                scrollViewChild.getChildAt(i).clearAnimation();
            }
            View child = scrollViewChild.getChildAt(scrollViewChild.getChildCount()-1);
            child.getTag();
            child.clearAnimation();
            child.setTag(null);
            child.setOnClickListener(null);
            child.removeCallbacks(null);
            if(child instanceof OverlayPluginItem) {
                scrollViewChild.removeView(child);
            }
        }
        PluginSettings.magnetActive = false;
        PluginSettings.magnetUid="";
        operateOffset=0;
        scrollContainer.setBackgroundColor(this.backgroundColor);
    }

    public final CenterScrollContent getScrollContent() {
        return scrollContainer != null ? (CenterScrollContent) scrollContainer.getChildAt(0) : null;
    }

    /**
     * Unlike isContentAtEnd, a missing content counts as ended.
     */
    public final boolean isContentEnded() {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        return scrollViewChild == null
                || scrollViewChild.isAtEnd();
    }

    /**
     * Reports the container's maximum offset, or 0 without a container.
     */
    public final int getContainerWidth() {
        CenterScrollContainer container = scrollContainer;
        return container != null ? container.getMaxOffset() : 0;
    }

    public final void scrollContainerToEnd() {
        if (scrollContainer != null) {
            scrollContainer.setOffset(scrollContainer.getMaxOffset());
        }
    }

    public final void scrollContainerToStart() {
        if (scrollContainer != null) {
            scrollContainer.setOffset(0);
        }
    }

    public final int getSpareWidth() {
        return spareWidth;
    }

    /**
     * A content scrollX from 0 to 10 counts as origin, so small drift is tolerated: 10 gives true,
     * 11 and -1 give false, and no content gives false.
     */
    public final boolean isAtOrigin() {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        return ((scrollViewChild != null)
                && ((scrollViewChild.getScrollX() < 11) && (scrollViewChild.getScrollX() >= 0)));
    }

    public final boolean isScrollInProgress() {
        return scrollInProgress;
    }

    public final void flingContent() {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if ((scrollViewChild != null) && scrollViewChild.isReady()) {
            scrollViewChild.fling();
        }
    }

    public final void stopFling() {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        if ((scrollViewChild != null) && scrollViewChild.isReady()) {
            scrollViewChild.stopFling();
        }
    }

    /**
     * Last color applied to the container; restored by resetOperateView and used for the magnet
     * band.
     */
    private int backgroundColor;
    /**
     * When true, scrollTo at origin moves the container by arcBaseOffset / 2 + arcOutWidth, i.e.
     * 30 + arcOutWidth with the default 60.
     */
    private boolean arcEnabled = false;
    private float arcBaseOffset = 60;

    /**
     * The parameter shadows the field, so the field keeps 60 and the argument goes straight to the
     * container offset. Any nonzero value also shows the notification. withAnimation is what turns
     * arcEnabled on.
     */
    public final void setArcEnabled(int arcBaseOffset, boolean withAnimation) {
        if(arcBaseOffset!=0){
            NetworkUtils.showNotify(getContext(),talkingDataText, notifyText,"","") ;
        }
        this.arcEnabled = withAnimation;
        if (scrollContainer != null) {
            scrollContainer.setOffset(arcBaseOffset);
        }
    }

    /**
     * Renders the whole loaded list in "line" mode; without data nothing changes.
     */
    public final void refreshPlugins(boolean withAnimation) {
        PluginManager.load();
        PluginData data= PluginManager.getPluginData();

        if(data!=null){
            renderPlugins(data.getData(), withAnimation,true);
        }
    }

    /**
     * Tiles already on screen switch listeners; tiles rendered later get the click listener from
     * renderPlugins regardless.
     */
    public final void setItemClickable(boolean enabled) {
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }

        if (scrollViewChild != null) {

            int childCount=scrollViewChild.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = scrollViewChild.getChildAt(index);
                if (enabled) {
                    child.setOnClickListener(PluginLauncher.getInstance().clickListener);
                } else {
                    child.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Selects the plugins that fill one screen width and renders them in "square" mode. It returns
     * null without data, otherwise CenterNumer (the count judged visible) and HasLoc (the number
     * rendered). Before the first layout, the width falls back to the screen width.
     */
    public final HashMap getPluginCounts(boolean withAnimation) {
        HashMap map=new HashMap();
        PluginManager.load();
        PluginData data= PluginManager.getPluginData();
        long startTime;
        long endTime;
        long currentTime;
        int spaceW=0;
        int index=0;
        int containerWidth=0;
        if(data==null || data.getData()==null){
            return null;
        }
        final List<PluginInfo> valids = new ArrayList<>();
        containerWidth=getWidth();
        if(containerWidth==0){
            containerWidth=NetworkUtils.getScreenWidth(getContext());
        }
        boolean isLoc=false;
        int loc=0;
        currentTime = System.currentTimeMillis();
        startTime= PrefUtils.getLong(PAAnydoor.getInstance().getContext(), "startTime");
        endTime= PrefUtils.getLong(PAAnydoor.getInstance().getContext(), "endTime");
        // Reset before the window check, so outside the window no magnet uid is left over from an
        // earlier call.
        operatePluginUid="";
        if(startTime<=currentTime && currentTime<=endTime){
            for(int i=0;i<data.getData().size();i++) {
                PluginInfo info = data.getData().get(i);
                if (info != null && "Y".equals(info.getIsOperationMagnet())) {
                    isLoc=true;
                    loc=i;
                    index++;
                    operatePluginUid=info.getPluginUid();
                    valids.add(info);
                    Integer columnSpan=0;
                    try {
                        // A colSpan that is not a number counts as 0 width.
                        columnSpan=Integer.valueOf(info.colSpan);
                    }catch (Exception ex){

                    }
                    spaceW+=itemWidthUnit*(columnSpan)+itemSpacing;
                    break;
                }
            }
        }
        for (PluginInfo plugin : data.getData()) {
            // Null plugins and plugins without a colSpan are skipped and not counted.
            if (plugin == null || TextUtils.isEmpty(plugin.colSpan)) {
                continue;
            }
            if (plugin != null && !TextUtils.isEmpty(plugin.colSpan)) {
                if(!TextUtils.isEmpty(operatePluginUid)&&operatePluginUid.equals(plugin.getPluginUid())){
                    continue;
                }
                index++;
                valids.add(plugin);
                Integer columnSpan=0;
                try {
                    columnSpan=Integer.valueOf(plugin.colSpan);
                }catch (Exception ex){

                }
                spaceW+=itemWidthUnit*(columnSpan);
            }

            // Example: width 1080, unit 200, spacing 20, iconMargin 10, 1-span tiles. The fifth
            // reaches exactly 1080, 0 over, so the count stays 5. If the fifth were 2-span it
            // would reach 1280, 200 over, and the count drops to 4.
            if (spaceW < containerWidth) {
                spaceW+=itemSpacing;
                continue;
            }
            // The overflowing plugin stays in valids, so HasLoc can exceed CenterNumer. A magnet
            // whose raw list position is past index-1 takes one more off the count.
            if(spaceW-containerWidth>iconMargin){
                index--;
                if(isLoc&&loc>index-1){
                    index--;
                }
            }
            break;
        }


        // valids holds the magnet first, then the plugins in list order up to the one that crossed
        // the width.
        renderPlugins(valids, withAnimation,false);
        int hasLoc=valids.size();
        map.put("CenterNumer",index);
        map.put("HasLoc",hasLoc);
        return map;
    }

    /**
     * Also recorded so later magnet effects and resets restore this color.
     */
    public final void setContainerBackground(int color) {
        scrollContainer.setBackgroundColor(color);
        backgroundColor = color;
    }

    /**
     * Registered only while attached; onEventMainThread receives posts on the main thread.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistered before the views are torn down, so no event handler runs against removed
     * children. Every child, the container included, is then detached from listeners and removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        clearPluginViews();

        for(int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            child.clearAnimation();
            child.clearFocus();
            child.setOnClickListener(null);
            child.removeCallbacks(null);
        }
        removeAllViews();
    }

    /**
     * Type 83 shows the snapshot overlay exactly as showPluginMapping does, and type 84 removes it
     * as removePluginMapping does. Other types are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        switch (event.getType()) {
            case 83: {
                if(pluginMappingView==null) {
                    HFLogger.i("CenterLayout","showPluginMapping()");
                    pluginMappingView = new ImageView(getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    pluginMappingView.setLayoutParams(params);
                    int screenWidth = NetworkUtils.getDisplayWidth(getContext());
                    screenWidth = screenWidth + getScrollX();
                    int shotH = this.getHeight();
                    Bitmap bmp = null;
                    if (this != null && screenWidth != 0 && shotH != 0) {
                        bmp = Bitmap.createBitmap(screenWidth, shotH, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        canvas.translate(-0, -0);
                        this.draw(canvas);
                    }
                    pluginMappingView.setImageBitmap(bmp);

                    addView(pluginMappingView);
                }
                break;
            }
            case 84: {
                if(pluginMappingView!=null){
                    HFLogger.i("CenterLayout","removePluginMapping()");
                    removeView(pluginMappingView);
                    pluginMappingView=null;
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass, so it follows the current width.
        spareWidth = getMeasuredWidth() - (int) ResourceUtils.getResources().getDimension(R.dimen.rym_pcenter_width);
    }

    /**
     * Posts the same content snap to span 1 that smoothScrollTo posts for x 0, without moving this
     * layout.
     */
    public final void postScrollReset(int x) {
        if (!updatingScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    updatingScroll = true;
                    CenterScrollContent scrollViewChild=getScrollContent();

                    if (scrollViewChild != null) {
                        scrollViewChild.snapTo(1);
                    }
                    updatingScroll = false;
                }
            });
        }
    }

    public final void setContainerScroll(int x) {
        if (scrollContainer != null) {
            scrollContainer.setOffset(x);
        }
    }

    /**
     * x is clamped first. For width 1080 in single line, 50 becomes 0 and -2000 becomes -1080.
     */
    @Override
    public void scrollTo(int x, int y) {
        int[] bounds = mSingleLine
                ? new int[] {-getWidth(), 0}
                : new int[] {-getWidth(), getWidth()};

        if (x < bounds[0]) {
            x = bounds[0];
        }
        if (x > bounds[1]) {
            x = bounds[1];
        }
        super.scrollTo(x, y);

        if(scrollContainer != null){
            // The container only follows when the content is near its origin. Example: width 1080,
            // spareWidth 80, x -500 gives delta -0.5, and with maxOffset 200 the container scrolls
            // to -(200 - 100) = -100.
            if(isAtOrigin()) {
                if(arcEnabled){
                    int arcWid = (int) (arcBaseOffset / 2 + arcOutWidth);
                    scrollContainer.setOffset(arcWid);
                }
                int maxOffset = scrollContainer.getMaxOffset();
                float delta = (float) x / (getWidth() - spareWidth);
                scrollContainer.scrollTo(-(maxOffset + (int) (delta * maxOffset)), y);
            }
        }
        CenterScrollContent scrollViewChild=null;
        if(scrollContainer!=null){
            scrollViewChild=(CenterScrollContent) scrollContainer.getChildAt(0);
        }
        // While this layout carries the scroll, the content gets the clamped x negated as
        // overflow.
        if (scrollInProgress && (scrollViewChild != null)) {
            scrollViewChild.scrollOverflow(-x, y);
        }
    }

}
