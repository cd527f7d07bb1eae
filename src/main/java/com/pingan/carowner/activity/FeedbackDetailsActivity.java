/*
 * Shows preset feedback questions for one opinion type as radio buttons above the base feedback
 * form. onCreate reads the module and car extras, builds the form, then runs loadCars. loadCars
 * uses the saved cars only when no car extras came, and builds buttons from cached FeedbackItem
 * rows or, failing those, from the feedback.xml asset. checkItemsUpdate then decides whether to
 * fetch items again; onFeedbackItemsLoaded replaces this type's rows, rebuilds the buttons and
 * saves the update flag. Checking a question copies its text into the content field, and clicking
 * it again clears the field.
 */
package com.pingan.carowner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.FeedbackItem;
import com.pingan.carowner.entity.UpdateFlag;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.ErrorCodeParser;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UpdateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackDetailsActivity extends FeedbackBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = FeedbackDetailsActivity.class.getSimpleName();
    /**
     * Replaced in loadCars by an array sized to the item count; button i gets id 100 + i, which
     * onClick matches against.
     */
    RadioButton[] mRadioButtons = new RadioButton[20];
    ArrayList<FeedbackItem> mItems;
    /**
     * Index of the checked preset question, or -1 when none is checked; reset whenever the buttons
     * are rebuilt.
     */
    private int mIndex = -1;

    LinearLayout container;

    /**
     * Read in checkItemsUpdate and saved only after fetched items have been stored.
     */
    UpdateFlag updateFlag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_detail);

        // The extras must be read before initViews and loadCars, which use opinionType and the car
        // numbers.
        opinionType = this.getIntent().getStringExtra("module");
        carNo = this.getIntent().getStringExtra("carNo");
        frameNo = this.getIntent().getStringExtra("frameNo");
        engineNo = this.getIntent().getStringExtra("engineNo");

        initViews();
        loadCars();
        checkItemsUpdate();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Falls back to the user's saved cars only when none of the three car extras arrived. Items
     * come from cached rows for opinionType, or else from the feedback.xml asset, whose parsed map
     * holds one string list per opinion type; a list of three strings gives three items.
     */
    @Override
    protected void loadCars() {
        if (carNo == null && frameNo == null && engineNo == null) {
            super.loadCars();
        }
        QueryBuilder qb = new QueryBuilder(FeedbackItem.class);
        qb.where(" opinionType = ?", new String[] { opinionType });
        mItems = DbManager.getOrm().query(qb);

        if (mItems == null || mItems.size() == 0) {
            Map<String, List<String>> map = null;
            try {
                map = ErrorCodeParser.parse(MainApplication.getInstance().getResources().getAssets()
                        .open("feedback.xml"));
            } catch (IOException e) {

                e.printStackTrace();
            }
            List<String> list = map.get(opinionType);
            mItems = new ArrayList<FeedbackItem>();
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    mItems.add(new FeedbackItem(opinionType, list.get(i)));
                }
            }
        }

        // The container is emptied and the index reset so that reloading after a fetch does not
        // stack old buttons.
        container = (LinearLayout) findViewById(R.id.ll_container);
        container.removeAllViews();
        mRadioButtons = new RadioButton[mItems == null ? 0 : mItems.size()];
        mIndex = -1;
        if (mItems == null || mItems.size() == 0) {
            return;
        }

        // When the first item's opinion type is "2", the list is emptied and no buttons are built.
        String type = mItems.get(0).getOpinionType();
        if (type != null) {
            if ("2".equals(type)) {
                mItems.clear();
            }
        }

        {
            for (int i = 0; i < mItems.size(); ++i) {
                mRadioButtons[i] = new RadioButton(this);
                mRadioButtons[i].setId(100 + i);
                mRadioButtons[i].setButtonDrawable(R.drawable.radiobutton_selector);
                mRadioButtons[i].setText(mItems.get(i).getItemContent());
                mRadioButtons[i].setTextColor(Color.parseColor("#ff59616b"));
                mRadioButtons[i].setGravity(Gravity.TOP);
                mRadioButtons[i].setOnClickListener(this);
                mRadioButtons[i].setOnCheckedChangeListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, ActivityNavigator.dip2px(this, 2), 0, ActivityNavigator.dip2px(this, 2));
                container.addView(mRadioButtons[i], params);
            }

        }
    }

    /**
     * Setting contentEdit to the checked question also runs the base text watcher; a statistics
     * event with the question text is recorded too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatisticsUtil.onEvent(this, "18010004", "意见反馈-问题访问次数 " + buttonView.getText().toString(), null);
            contentEdit.setText(buttonView.getText().toString());
        }
    }

    /**
     * Clicking the checked button again unchecks it, clears the content and resets mIndex;
     * clicking another button unchecks the previous one first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mItems == null || mItems.size() == 0)
            return;
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (v.getId() == mRadioButtons[i].getId()) {
                if (i == mIndex) {
                    mRadioButtons[i].setSelected(false);
                    mRadioButtons[i].setChecked(false);
                    contentEdit.setText("");
                    mIndex = -1;
                    return;
                } else {
                    if (mIndex != -1) {
                        mRadioButtons[mIndex].setSelected(false);
                        mRadioButtons[mIndex].setChecked(false);
                    }

                    mIndex = i;
                }
            }
        }
    }

    /**
     * When the flag needs an update, cached items of every type are deleted before fetching.
     * Otherwise this type's cached rows are deleted and, if any existed, fetched again; loadCars
     * has already built buttons from the rows read before this.
     */
    private void checkItemsUpdate() {
        updateFlag = UpdateManager.getInstance().getUpdateFlag("feedbackItemVersion");

        if (updateFlag.isNeedUpdate()) {
            deleteAllItems();
            requestFeedbackItems();
            return;
        }
        if (clearCachedItemsFlag()) {
            requestFeedbackItems();
        }
        return;

    }

    private void requestFeedbackItems() {
        FeedbackItemsRequest request = new FeedbackItemsRequest(this, this, opinionType);
        RequestManager.getInstance().sendQuery(this, request);
    }

    /**
     * Expects a JSON object whose "result" array holds objects with opinionType and content. This
     * type's rows are deleted, each entry is inserted, the buttons are rebuilt and the flag is
     * saved. A missing array returns early, and any exception is printed with the flag left
     * unsaved.
     */
    final void onFeedbackItemsLoaded(String resultString) {

        try {
            JSONArray itemArray;
            LogUtil.d(TAG, "onGetFeedbackItemListener itemArray is null");
            LogUtil2.writeLog(TAG, "onGetFeedbackItemListener result:" + resultString);
            JSONObject resultObject = new JSONObject(resultString);
            itemArray = resultObject.optJSONArray("result");
            if (itemArray == null) {
                LogUtil.d(TAG, "onGetFeedbackItemListener itemArray is null");
                return;
            }

            int size = itemArray.length();
            JSONObject[] itemJsons = new JSONObject[size];
            clearCachedItems();
            for (int index = 0; index < size; index++) {
                itemJsons[index] = itemArray.getJSONObject(index);
                FeedbackItem item = new FeedbackItem(itemJsons[index].optString("opinionType"), itemJsons[index]
                        .optString("content"));
                DbManager.getOrm().insert(item);
            }
            loadCars();
            UpdateManager.getInstance().saveUpdateFlag(updateFlag);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void deleteAllItems() {

        try {
            DbManager.getOrm().deleteAll(FeedbackItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only rows whose type equals opinionType, ignoring case; clearCachedItemsFlag below
     * does the same and also reports whether it deleted any.
     */
    private void clearCachedItems() {
        ArrayList<FeedbackItem> allItems = DbManager.getOrm().query(FeedbackItem.class);
        if (allItems.isEmpty()) {
            return;
        }

        try {
            for (FeedbackItem item : allItems) {
                if (item.getOpinionType().equalsIgnoreCase(opinionType)) {
                    DbManager.getOrm().delete(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean clearCachedItemsFlag() {
        ArrayList<FeedbackItem> allItems = DbManager.getOrm().query(FeedbackItem.class);
        if (allItems.isEmpty()) {
            return false;
        }

        boolean deleted = false;
        try {
            for (FeedbackItem item : allItems) {
                if (item.getOpinionType().equalsIgnoreCase(opinionType)) {
                    DbManager.getOrm().delete(item);
                    deleted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

}
