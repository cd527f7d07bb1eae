/*
 * Runs the claim service rating screen, where the user picks one to five stars, toggles up to six
 * tag buttons for that rating, and submits. onCreate binds the views, resets state, wires the
 * click handlers, and then calls loadEvaluationTags, which shows the loading view and hands a
 * LoadTagsCallback to RequestManager. parseTagCategories turns a response body into
 * mTagCategories, and updateTagViews and submitEvaluation both read that list at index rating - 1.
 * Tag state lives in six boolean flags that setIms clears whenever the rating changes. The static
 * fields are set by start before the activity launches, so start is the intended entry point.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.data.TagCategory;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务评价
 */
public class ClaimEvaluationActivity extends BaseUserActivity implements
        View.OnClickListener {
    /**
     * Star images in display order; setIms fills im1 through imN for a rating of N and shows the
     * rest as empty.
     */
    private ImageView im1;
    private ImageView im2;
    private ImageView im3;
    private ImageView im4;
    private ImageView im5;
    /**
     * Tag toggles; the button at position k stands for the tag at index k - 1 of the current
     * rating's tags array.
     */
    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private TextView btn4;
    private TextView btn5;
    private TextView btn6;
    private Button mSubmitButton;
    private TextView mTitleView;
    /**
     * Shown and animated while the tags request is in flight, with both the content and error
     * layouts hidden.
     */
    LoadAnimationView mLoadView;

    /**
     * Selection state of the tag buttons btn1 to btn6, by position. Submit is enabled only while
     * at least one of them is true. A change to a different rating clears them, since each slot
     * then means the tag at that index in the new rating's list.
     */
    private boolean i1Chx;
    private boolean i2Chx;
    private boolean i3Chx;
    private boolean i4Chx;
    private boolean i5Chx;
    private boolean i6Chx;
    /**
     * Set together with mRating on every star tap; submitEvaluation reads mRating, not this field.
     */
    int selectedStar = 0;// 判断选中的星星

    /**
     * Filled by parseTagCategories; position i is taken as the category for rating i + 1, and each
     * category's parsed star array is not consulted when indexing.
     */
    private List<TagCategory> mTagCategories;

    //Evaluation content layout
    LinearLayout mContentLayout;
    //Evaluation error view
    LinearLayout mErrorLayout;
    //Neterror
    TextView mErrorInfoView;

    /**
     * Static, so the values given to start are visible to the instance that the intent creates.
     */
    static ClaimsInfo sClaimsInfo;
    String mReportNo;
    static boolean sFromFlow;

    /**
     * The activity that called start; shareClaim passes it to ShareManager as the host for the
     * share.
     */
    private static Activity sLaunchActivity;

    /**
     * Starts at 3, so a first tap on the third star keeps any tag selection, while a first tap on
     * any other star clears it through setIms.
     */
    private int mRating = 3;

    /**
     * Wires the stars and the submit button; the tag buttons are wired separately in initData.
     */
    private void setIm() {
        im1.setOnClickListener(this);
        im2.setOnClickListener(this);
        im3.setOnClickListener(this);
        im4.setOnClickListener(this);
        im5.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    /**
     * Resets all six flags, restores the grey style on every tag button, and disables submit, so
     * the "at least one tag selected" rule still holds afterwards.
     */
    private void clearTagSelection() {
        i1Chx = i2Chx = i3Chx = i4Chx = i5Chx = i6Chx = false;
        int color = getResources().getColor(R.color.minor_txt_bg);
        TextView[] buttons = {btn1, btn2, btn3, btn4, btn5, btn6};
        for (TextView btn : buttons) {
            btn.setBackgroundResource(R.drawable.shape_gray_btn);
            btn.setTextColor(color);
        }
        mSubmitButton.setEnabled(false);
        mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
        mSubmitButton.setTextColor(color);
    }

    /**
     * Must run before mRating is updated, because it compares n with the old rating. If mRating
     * were set first, the comparison would always match and a selection made under one rating
     * would carry over to another.
     */
    private void setIms(int n) {
        if (n != mRating) {
            clearTagSelection();
        }
        // Values outside 1 to 5 match no case, so the stars and tag texts stay as they were even
        // when the selection was just cleared.
        switch (n) {
        case 1:
            im1.setImageResource(R.drawable.evaluation_selector);
            im2.setImageResource(R.drawable.evaluation_no);
            im3.setImageResource(R.drawable.evaluation_no);
            im4.setImageResource(R.drawable.evaluation_no);
            im5.setImageResource(R.drawable.evaluation_no);
            updateTagViews(n);
            break;

        case 2:
            im1.setImageResource(R.drawable.evaluation_selector);
            im2.setImageResource(R.drawable.evaluation_selector);
            im3.setImageResource(R.drawable.evaluation_no);
            im4.setImageResource(R.drawable.evaluation_no);
            im5.setImageResource(R.drawable.evaluation_no);
            updateTagViews(n);
            break;

        case 3:
            im1.setImageResource(R.drawable.evaluation_selector);
            im2.setImageResource(R.drawable.evaluation_selector);
            im3.setImageResource(R.drawable.evaluation_selector);
            im4.setImageResource(R.drawable.evaluation_no);
            im5.setImageResource(R.drawable.evaluation_no);
            updateTagViews(n);
            break;

        case 4:
            im1.setImageResource(R.drawable.evaluation_selector);
            im2.setImageResource(R.drawable.evaluation_selector);
            im3.setImageResource(R.drawable.evaluation_selector);
            im4.setImageResource(R.drawable.evaluation_selector);
            im5.setImageResource(R.drawable.evaluation_no);
            updateTagViews(n);
            break;

        case 5:
            im1.setImageResource(R.drawable.evaluation_selector);
            im2.setImageResource(R.drawable.evaluation_selector);
            im3.setImageResource(R.drawable.evaluation_selector);
            im4.setImageResource(R.drawable.evaluation_selector);
            im5.setImageResource(R.drawable.evaluation_selector);
            updateTagViews(n);
            break;
        }

    }

    /**
     * Stores the static state first, then launches the screen with a slide-left transition; the
     * report number travels as the "reportNo" extra.
     */
    public static void start(Activity context, ClaimsInfo info, String reportNo, boolean flow) {
        sClaimsInfo = info;
        sFromFlow = flow;
        sLaunchActivity = context;
        Intent intent = new Intent(context,
                ClaimEvaluationActivity.class);
        intent.putExtra("reportNo", reportNo);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {
        // Star taps set the rating, and tag taps flip one flag and then recompute the submit state
        // from all six flags.
        switch (v.getId()) {
        case R.id.claim_evaluation_start_1:
            selectedStar = 1;
            setIms(selectedStar);
            mRating = 1;
            break;
        case R.id.claim_evaluation_start_2:
            selectedStar = 2;
            setIms(selectedStar);
            mRating = 2;
            break;
        case R.id.claim_evaluation_start_3:
            selectedStar = 3;
            setIms(selectedStar);
            mRating = 3;
            break;
        case R.id.claim_evaluation_start_4:
            selectedStar = 4;
            setIms(selectedStar);
            mRating = 4;
            break;
        case R.id.claim_evaluation_start_5:
            selectedStar = 5;
            setIms(selectedStar);
            mRating = 5;
            break;
        // Example: with only btn1 selected, tapping it again sets i1Chx to false, all six flags
        // are false, and submit turns grey and disabled.
        case R.id.claim_evaluation_txt_1:
            i1Chx = !i1Chx;
            if (i1Chx) {
                btn1.setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                btn1.setTextColor(color);
            } else {
                btn1.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                btn1.setTextColor(color);
            }
            if (!i1Chx && !i2Chx && !i3Chx && !i4Chx && !i5Chx && !i6Chx) {
                mSubmitButton.setEnabled(false);
                mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                mSubmitButton.setTextColor(color);
            } else {
                mSubmitButton.setEnabled(true);
                mSubmitButton
                        .setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                mSubmitButton.setTextColor(color);
            }
            break;
        case R.id.claim_evaluation_txt_2:
            i2Chx = !i2Chx;
            if (i2Chx) {
                btn2.setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                btn2.setTextColor(color);
            } else {
                btn2.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                btn2.setTextColor(color);
            }
            if (!i1Chx && !i2Chx && !i3Chx && !i4Chx && !i5Chx && !i6Chx) {
                mSubmitButton.setEnabled(false);
                mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                mSubmitButton.setTextColor(color);
            } else {
                mSubmitButton.setEnabled(true);
                mSubmitButton
                        .setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                mSubmitButton.setTextColor(color);
            }
            break;
        case R.id.claim_evaluation_txt_3:
            i3Chx = !i3Chx;
            if (i3Chx) {
                btn3.setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                btn3.setTextColor(color);
            } else {
                btn3.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                btn3.setTextColor(color);
            }
            if (!i1Chx && !i2Chx && !i3Chx && !i4Chx && !i5Chx && !i6Chx) {
                mSubmitButton.setEnabled(false);
                mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                mSubmitButton.setTextColor(color);
            } else {
                mSubmitButton.setEnabled(true);
                mSubmitButton
                        .setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                mSubmitButton.setTextColor(color);
            }
            break;
        case R.id.claim_evaluation_txt_4:
            i4Chx = !i4Chx;
            if (i4Chx) {
                btn4.setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                btn4.setTextColor(color);
            } else {
                btn4.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                btn4.setTextColor(color);
            }
            if (!i1Chx && !i2Chx && !i3Chx && !i4Chx && !i5Chx && !i6Chx) {
                mSubmitButton.setEnabled(false);
                mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                mSubmitButton.setTextColor(color);
            } else {
                mSubmitButton.setEnabled(true);
                mSubmitButton
                        .setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                mSubmitButton.setTextColor(color);
            }
            break;
        case R.id.claim_evaluation_txt_5:
            i5Chx = !i5Chx;
            if (i5Chx) {
                btn5.setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                btn5.setTextColor(color);
            } else {
                btn5.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                btn5.setTextColor(color);
            }
            if (!i1Chx && !i2Chx && !i3Chx && !i4Chx && !i5Chx && !i6Chx) {
                mSubmitButton.setEnabled(false);
                mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                mSubmitButton.setTextColor(color);
            } else {
                mSubmitButton.setEnabled(true);
                mSubmitButton
                        .setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                mSubmitButton.setTextColor(color);
            }
            break;
        case R.id.claim_evaluation_txt_6:
            i6Chx = !i6Chx;
            if (i6Chx) {
                btn6.setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                btn6.setTextColor(color);
            } else {
                btn6.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                btn6.setTextColor(color);
            }
            if (!i1Chx && !i2Chx && !i3Chx && !i4Chx && !i5Chx && !i6Chx) {
                mSubmitButton.setEnabled(false);
                mSubmitButton.setBackgroundResource(R.drawable.shape_gray_btn);
                int color = getResources().getColor(R.color.minor_txt_bg);
                mSubmitButton.setTextColor(color);
            } else {
                mSubmitButton.setEnabled(true);
                mSubmitButton
                        .setBackgroundResource(R.drawable.button_showfocus_btn);
                int color = getResources().getColor(R.color.white);
                mSubmitButton.setTextColor(color);
            }
            break;
        // Reachable only while at least one tag flag is true, since submit is otherwise disabled.
        case R.id.claim_evaluation_btn_submit:
            submitEvaluation();
            break;
        // Tapping the error text retries the tags request.
        case R.id.claim_evaluation_tv_txtErrorInfo:
            loadEvaluationTags();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_evaluationb);

        bindViews();

        initData();

        setIm();

        loadEvaluationTags();
    }

    private void bindViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mLoadView = (LoadAnimationView) findViewById(R.id.claim_evaluation_load_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.claim_evaluation_content);
        mErrorLayout = (LinearLayout) findViewById(R.id.claim_evaluation_lv_errorLayout);
        im1 = (ImageView) findViewById(R.id.claim_evaluation_start_1);
        im2 = (ImageView) findViewById(R.id.claim_evaluation_start_2);
        im3 = (ImageView) findViewById(R.id.claim_evaluation_start_3);
        im4 = (ImageView) findViewById(R.id.claim_evaluation_start_4);
        im5 = (ImageView) findViewById(R.id.claim_evaluation_start_5);
        btn1 = (TextView) findViewById(R.id.claim_evaluation_txt_1);
        btn2 = (TextView) findViewById(R.id.claim_evaluation_txt_2);
        btn3 = (TextView) findViewById(R.id.claim_evaluation_txt_3);
        btn4 = (TextView) findViewById(R.id.claim_evaluation_txt_4);
        btn5 = (TextView) findViewById(R.id.claim_evaluation_txt_5);
        btn6 = (TextView) findViewById(R.id.claim_evaluation_txt_6);
        mSubmitButton = (Button) findViewById(R.id.claim_evaluation_btn_submit);
        mErrorInfoView = (TextView) findViewById(R.id.claim_evaluation_tv_txtErrorInfo);
    }

    private void initData() {
        mTitleView.setText("服务评价");

        //Prefer the stored case id, fall back to the intent extra
        mReportNo = CaseIdProvider.getCaseId();
        if (TextUtils.isEmpty(mReportNo)) {
            mReportNo = getIntent().getStringExtra("reportNo");
        }
        // Clears any tag selection before the tag buttons get their listeners.
        i1Chx = false;
        i2Chx = false;
        i3Chx = false;
        i4Chx = false;
        i5Chx = false;
        i6Chx = false;
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);

        // Created here, before loadEvaluationTags runs, so parseTagCategories always has a list to
        // append to.
        mTagCategories = new ArrayList<TagCategory>();
    }

    /**
     * Only an empty string message switches to the generic network text; any other value is shown
     * as is. The dialog has one button.
     */
    void showErrorDialog(ErrorInfo info) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("温馨提示");
        if ("".equals(info.message)) {
            dialog.setMessage("网络不佳，请稍后再试");
        } else {
            dialog.setMessage(info.message);
        }
        dialog.setBtn1Text("好的");
        dialog.setBtn2Visible(false);
        dialog.show();
    }

    /**
     * Hides the content and error layouts while the load view runs.
     */
    private void loadEvaluationTags() {
        mLoadView.setVisibility(View.VISIBLE);
        mLoadView.startAnimation();
        mContentLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        RequestManager.getInstance().load(this, new LoadTagsCallback(this, this));
    }

    /**
     * Appends one TagCategory per element of "tags_category" without clearing the list first. If
     * the key is absent, optJSONArray returns null and the call on it throws; that exception, like
     * one from malformed JSON, is caught and printed, and the categories added so far stay in the
     * list.
     */
    void parseTagCategories(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray jsonArray = jo.optJSONArray("tags_category");
            for (int i = 0; i < jsonArray.length(); i++) {
                TagCategory category = new TagCategory();
                JSONObject categoryObject = jsonArray.optJSONObject(i);
                category.star = categoryObject.optJSONArray("star");
                category.tags = categoryObject.optJSONArray("tags");
                mTagCategories.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the selected tags with "|" in button order, then sends the report number, the rating
     * and the tag string. Example: tags ["A","B","C","D","E","F"] with btn1 and btn3 selected
     * build "A|C|", which is trimmed to "A|C". With btn1 and btn6 selected, they build "A|F",
     * since the sixth tag adds no separator.
     */
    private void submitEvaluation() {
        StringBuilder builder = new StringBuilder();
        //Get tagCategory by rating
        TagCategory category = mTagCategories.get(mRating - 1);
        JSONArray array = category.tags;
        if (i1Chx) builder.append(array.optString(0) + "|");
        if (i2Chx) builder.append(array.optString(1) + "|");
        if (i3Chx) builder.append(array.optString(2) + "|");
        if (i4Chx) builder.append(array.optString(3) + "|");
        if (i5Chx) builder.append(array.optString(4) + "|");
        if (i6Chx) builder.append(array.optString(5));
        String tags = builder.toString();
        // Strips the single trailing separator left when the last selected tag is not the sixth.
        if (tags.endsWith("|")) {
            tags = tags.substring(0, tags.length() - 1);
        }
        LogUtil.e("ClaimEvaluationActivity", "dev --- 提交评价信息：" + mReportNo + "," + 
                mRating + "0," + builder.toString() + "-------" + tags);
        // The rating is sent as text with a "0" appended, so a four-star rating goes out as "40".
        RequestManager.getInstance().submit(this, new SubmitEvaluationCallback(this, this,
                mReportNo, mRating + "0", tags));
    }

    /**
     * Shows the first k tag buttons for a tags array of length k, with their texts, and makes the
     * rest INVISIBLE so they keep their space in the layout. Rating 0 hides all six with GONE
     * instead. An array length of 0 or more than 6 matches no case and leaves the buttons
     * unchanged. Example: four tags show btn1 to btn4, and btn5 and btn6 become invisible.
     */
    final void updateTagViews(int rating) {
        if(rating == 0) {
            //Default evaluation
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
            btn6.setVisibility(View.GONE);
        }else {
            //Get tagCategory by rating
            TagCategory category = mTagCategories.get(rating - 1);
            JSONArray array = category.tags;
            switch(array.length()) {
            case 1:
                btn1.setText(array.optString(0));
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.INVISIBLE);
                btn3.setVisibility(View.INVISIBLE);
                btn4.setVisibility(View.INVISIBLE);
                btn5.setVisibility(View.INVISIBLE);
                btn6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                btn1.setText(array.optString(0));
                btn2.setText(array.optString(1));
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.INVISIBLE);
                btn4.setVisibility(View.INVISIBLE);
                btn5.setVisibility(View.INVISIBLE);
                btn6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                btn1.setText(array.optString(0));
                btn2.setText(array.optString(1));
                btn3.setText(array.optString(2));
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.INVISIBLE);
                btn5.setVisibility(View.INVISIBLE);
                btn6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                btn1.setText(array.optString(0));
                btn2.setText(array.optString(1));
                btn3.setText(array.optString(2));
                btn4.setText(array.optString(3));
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.VISIBLE);
                btn5.setVisibility(View.INVISIBLE);
                btn6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                btn1.setText(array.optString(0));
                btn2.setText(array.optString(1));
                btn3.setText(array.optString(2));
                btn4.setText(array.optString(3));
                btn5.setText(array.optString(4));
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.VISIBLE);
                btn5.setVisibility(View.VISIBLE);
                btn6.setVisibility(View.INVISIBLE);
                break;
            case 6:
                btn1.setText(array.optString(0));
                btn2.setText(array.optString(1));
                btn3.setText(array.optString(2));
                btn4.setText(array.optString(3));
                btn5.setText(array.optString(4));
                btn6.setText(array.optString(5));
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.VISIBLE);
                btn5.setVisibility(View.VISIBLE);
                btn6.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * A one-button dialog whose button click is handled by ThanksDialogListener, which receives
     * the dialog itself.
     */
    final void showThanksDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("感谢您的评价，快去分享给您的朋友吧！");
        dialog.setBtn2Visible(false);
        dialog.setBtn1Text("好的");
        dialog.setBtn1ClickListener(new ThanksDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Builds fixed share content with the app icon and shares it through ShareManager, using the
     * launching activity rather than this screen as the host.
     */
    public void shareClaim() {
        String url = "";
        LogUtil.log("", "收到的url:" + url);
        ShareContent extension = new ShareContent("好车主口袋理赔",
                "自助操作无需等待，快速定损3步拿钱", "", R.drawable.icon, null, null, false);
        ShareManager.getInstance((Context) this).share(extension, sLaunchActivity, null, null);
    }
}
