package com.pingan.carowner.driverway.obd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** OBD 绑定: scan opens the scanner; a typed terminal number is kept and the car series comes next. */
@RunWith(RobolectricTestRunner.class)
public class OBDIntroduceActivityTest {

	@Test
	public void scanOrTypeTheTerminalNumber() {
		OBDIntroduceActivity activity = Robolectric.buildActivity(OBDIntroduceActivity.class).setup().get();
		activity.findViewById(R.id.textView_scaner).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		((EditText) activity.findViewById(R.id.dirver_way_obd_introduce_show)).setText("862010030012345");
		activity.findViewById(R.id.obd_introduce_next).performClick();
		assertEquals(ChooseCarSeriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("862010030012345", PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.OBD_TERMINAL_NO, null));
	}
}
