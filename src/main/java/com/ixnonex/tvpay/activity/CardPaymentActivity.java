/*
 * Collects a card deposit. On the deposit button, onClick reads the checked card type and value
 * and the trimmed card number and password, and checks them in that order; the first missing one
 * is named by a toast and nothing is sent. When all are present, a progress dialog shows and a
 * CardSubmitter runs with this activity as its delegate. Its later call to onSubmitCardCompleted
 * closes the dialog and toasts either the msg field of the service's JSON answer or a failure
 * text.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixnonex.tvpay.R;
import com.ixnonex.tvpay.helperclass.CardSubmitter;
import com.ixnonex.tvpay.widget.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card deposit: card type, value, number and password are posted by CardSubmitter, and the
 * service's answer is shown. The tag of each card type and value button is the value sent.
 */
public class CardPaymentActivity extends Activity implements View.OnClickListener {
	RadioGroup cardType = null;
	RadioGroup cardAmount = null;
	EditText cardNo = null;
	EditText cardPass = null;
	/**
	 * Set only when a submission starts. onSubmitCardCompleted dismisses it, so that callback is
	 * expected only after onClick has started a CardSubmitter.
	 */
	private ProgressDialog progress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardpayment);

		cardType   = findViewById(R.id.youjoytvpay_cardtype_group);
		cardAmount = findViewById(R.id.youjoytvpay_cardamount_group);
		cardNo     = findViewById(R.id.youjoytvpay_edit_cardno);
		cardPass   = findViewById(R.id.youjoytvpay_edit_cardpass);
		findViewById(R.id.youjoytvpay_btn_cardpay_deposit).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String type = checkedTag(cardType);
		String value = checkedTag(cardAmount);
		String no = cardNo.getText().toString().trim();
		String pass = cardPass.getText().toString().trim();
		if (type == null) {
			showToast(R.string.youjoytvpay_toasttext_selectcard_type);
		} else if (value == null) {
			showToast(R.string.youjoytvpay_toasttext_selectcard_amount);
		} else if (no.length() == 0) {
			showToast(R.string.youjoytvpay_toasttext_inputcard);
		} else if (pass.length() == 0) {
			showToast(R.string.youjoytvpay_toasttext_inputpass);
		} else {
			progress = DialogUtils.showProgressDialog(this);
			CardSubmitter submitter = new CardSubmitter();
			submitter.setDelegate(this);
			// CardSubmitter receives the arguments in the order type, number, password, value, so
			// this call must stay in step with how that class reads them.
			submitter.execute(type, no, pass, value);
		}
	}

	private String checkedTag(RadioGroup group) {
		// getCheckedRadioButtonId is -1 when nothing is checked, and findViewById then gives null.
		// This method then returns null too, which onClick takes as a missing choice.
		View checked = group.findViewById(group.getCheckedRadioButtonId());
		return checked == null ? null : (String) checked.getTag();
	}

	private void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called by CardSubmitter with the service's answer.
	 */
	public void onSubmitCardCompleted(Boolean flag, String response) {
		progress.dismiss();
		// Shown when the submission failed. It is also kept when a successful answer has no
		// readable msg, because the JSONException leaves it unchanged.
		String message = "充值卡提交失败";
		if (flag) {
			try {
				message = new JSONObject(response).getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
