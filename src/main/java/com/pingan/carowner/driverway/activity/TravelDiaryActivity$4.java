package com.pingan.carowner.driverway.activity;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.lib.util.BitmapLoader;

class TravelDiaryActivity$4
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$4(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  /**
   * Toggles the mood text between edit mode and save mode, keyed on the comment flag.
   */
  public void onClick(View paramView)
  {
    if (!this.this$0.comment)
    {
      this.this$0.textViewHumorRecordInput.setFocusable(true);
      this.this$0.textViewHumorRecordInput.setFocusableInTouchMode(true);
      this.this$0.textViewHumorRecordInput.requestFocus();
      this.this$0.textViewTravelDiarySave.setText("保存");
      this.this$0.inputMethodManage.showSoftInput(this.this$0.textViewHumorRecordInput, 0);
      this.this$0.comment = true;
    }
    else
    {
      this.this$0.textViewHumorRecordInput.setFocusable(false);
      String str = this.this$0.textViewHumorRecordInput.getText().toString();
      DataPolicy localDataPolicy = new DataPolicy(this.this$0);
      this.this$0.textViewTravelDiarySave.setText("编辑");
      // Edit mode ends even when there is no network, and the typed text is then not uploaded.
      this.this$0.comment = false;
      if (BitmapLoader.isNetworkAvailable(this.this$0))
      {
        // No upload and no progress dialog when stime is null or empty, but the keyboard is still
        // hidden.
        if ((this.this$0.stime != null) && (this.this$0.stime.length != 0))
        {
          this.this$0.initDialog("加载中...");
          this.this$0.progressDialog.show();
          // Integer division by 1000 truncates, so 1500000000123 is sent as "1500000000".
          localDataPolicy.updateTripComment(String.valueOf(this.this$0.stime[0] / 1000L), "" + str, this.this$0);
        }
        if (this.this$0.inputMethodManage.isActive())
        {
          InputMethodManager localInputMethodManager = this.this$0.inputMethodManage;
          IBinder localIBinder = this.this$0.layoutBottom.getWindowToken();
          localInputMethodManager.hideSoftInputFromWindow(localIBinder, 0);
        }
      }
      else
      {
        Toast.makeText(this.this$0.getApplicationContext(), "没有网络,无法保持。", 0).show();
      }
    }
  }
}
