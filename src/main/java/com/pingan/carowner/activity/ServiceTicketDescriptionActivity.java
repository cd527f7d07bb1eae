/*
 * Shows one service ticket that arrives as the Parcelable extra "ticket". It displays the ticket's
 * status colours, title, expiry date, the consumer code in spaced groups, the content, optional
 * usage steps and a QR code built from the ticket's qrCode text. onCreate sets the layout,
 * initViews looks up the views and bindTicket fills them, so the views must be found before the
 * ticket is bound. Tapping the service-network row opens ServiceTicketNetworkActivity with the
 * same ticket.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.ServiceTicket;
import com.pingan.carowner.lib.extra.zxing.encode.QrEncoder;
import com.pingan.carowner.lib.util.StatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceTicketDescriptionActivity extends BaseUserActivity
		implements View.OnClickListener {

	private static final String TAG = ServiceTicketDescriptionActivity.class
			.getSimpleName();
	RelativeLayout rootLayout;
	TextView titleView;
	TextView ticketTitleView;
	TextView noteView;
	TextView serialView;
	TextView numberNoteView;
	TextView contentView;
	TextView stepView;
	TextView stepContentView;
	LinearLayout networkLayout;
	LinearLayout lineLayout;
	ImageView qrImageView;
	Bitmap qrBitmap;
	private Context context = this;
	ServiceTicket ticket = null;

	/**
	 * Splits the serial into groups of four separated by spaces. For example, "123456789" becomes
	 * "1234 5678 9" after groups at 0–4 and 4–8 and a final group at 8–9. A length of exactly 8
	 * gives "1234 5678 " with a trailing space, because the last pass appends the empty substring.
	 * Null values and values of four characters or fewer are returned unchanged.
	 */
	private String formatSerial(String serial) {
		if (serial != null && serial.length() > 4) {
			StringBuilder result = new StringBuilder("");
			for (int i = 0; i < serial.length(); i++) {
				if (i * 4 + 4 > serial.length()) {
					result.append(serial.substring(i * 4, serial.length()));
					break;
				} else {
					result.append(serial.substring(i * 4, i * 4 + 4) + " ");
				}
			}
			return result.toString();
		} else {
			return serial;
		}
	}

	private void initViews() {
		rootLayout = (RelativeLayout) this.findViewById(R.id.rlMain);
		lineLayout = (LinearLayout) this.findViewById(R.id.llLine);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(this.getString(R.string.kqb_fuwuquan));

		ticketTitleView = (TextView) this.findViewById(R.id.tvTicketTitle);
		noteView = (TextView) this.findViewById(R.id.tvNote);
		serialView = (TextView) this.findViewById(R.id.tvSerialnumber);
		numberNoteView = (TextView) this.findViewById(R.id.tvNumberNote);
		contentView = (TextView) this.findViewById(R.id.tvServiceContent);
		stepView = (TextView) this.findViewById(R.id.tvServiceStep);
		stepContentView = (TextView) this.findViewById(R.id.tvServiceStepContent);
		networkLayout = (LinearLayout) this.findViewById(R.id.llservicenetwork);
		networkLayout.setOnClickListener(this);
		qrImageView = (ImageView) this.findViewById(R.id.iv_qr_image);
	}

	private void bindTicket() {
		// The ticket is read from the launching intent, the same key that onClick uses when it
		// forwards the ticket.
		ticket = getIntent().getParcelableExtra("ticket");
		
		// Status "0" (unused) gets a solid blue background and the separator line. Status "1" and
		// any other value both get the expired drawable and hide the line.
		if (ticket.getTicketStatus().equals("0")) {
			rootLayout.setBackgroundColor(Color.parseColor("#01AAEF"));
			lineLayout.setVisibility(View.VISIBLE);
		} else if (ticket.getTicketStatus().equals("1")) {
			rootLayout.setBackgroundResource(R.drawable.ticket_detail_expired);
			lineLayout.setVisibility(View.GONE);
		} else {
			rootLayout.setBackgroundResource(R.drawable.ticket_detail_expired);
			lineLayout.setVisibility(View.GONE);
		}

		ticketTitleView.setText(ticket.getMappingItemName()
				+ ticket.getServiceUnit());

		// If the end time is missing or not a number, endTime stays 0 and the date shown is the
		// epoch date.
		long endTime = 0l;
		try {
			endTime = Long.parseLong(ticket.getServiceEndTime());
		} catch (Exception e) {
		}
		
		// The formatter uses the device's default time zone, so the same millisecond value can
		// show a different day on different devices.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 初始化Formatter的转换格式。
		String endDate = formatter.format(new Date(endTime));
		noteView.setText("有效期至 : " + endDate);

		serialView.setText(this.formatSerial(ticket.getConsumerCode()));
		contentView.setText(ticket.getServiceContent());

		// With no description, the steps heading is hidden and the text is cleared. Otherwise,
		// each "<br />" in the description becomes a line break.
		if (ticket.getMappingItemDescription() == null
				|| ticket.getMappingItemDescription().isEmpty()) {
			stepView.setVisibility(View.GONE);
			stepContentView.setText("");
		} else {
			stepView.setVisibility(View.VISIBLE);
			stepContentView.setText(ticket.getMappingItemDescription().replace(
					"<br />", "\n"));
		}

		// Tickets whose item name contains this fixed text hide both the number note and the
		// service-network row, so they cannot open the network screen.
		if ((ticket.getMappingItemName()!=null)&&(ticket.getMappingItemName().contains("途虎养车"))) {
			numberNoteView.setVisibility(View.GONE);
			networkLayout.setVisibility(View.GONE);
		}else {
			numberNoteView.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.VISIBLE);
		}

		showQrCode(ticket.getQrCode());

	}

	/**
	 * Hides the image for null or empty content, for a null bitmap and for an encoding failure.
	 * Otherwise, it shows a QR bitmap encoded at size 400 and keeps the bitmap in qrBitmap.
	 */
	private void showQrCode(String content) {
		if (content == null) {
			qrImageView.setVisibility(View.GONE);
		} else if (content.length() == 0) {
			qrImageView.setVisibility(View.GONE);
		} else {
			try {
				qrBitmap = QrEncoder.createQrCode(content, 400);
				if (qrBitmap != null) {
					qrImageView.setVisibility(View.VISIBLE);
					qrImageView.setImageBitmap(qrBitmap);
				} else {
					qrImageView.setVisibility(View.GONE);
				}
			} catch (WriterException e) {
				e.printStackTrace();
				qrImageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llservicenetwork:
			// 卡券包查看网点
			StatisticsUtil.onEvent(context, "26010003", "卡券包查看网点", null);
			Intent intent = new Intent(context,
					ServiceTicketNetworkActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("ticket", ticket);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.service_ticket_details);
		this.initViews();
		this.bindTicket();
	}

}
