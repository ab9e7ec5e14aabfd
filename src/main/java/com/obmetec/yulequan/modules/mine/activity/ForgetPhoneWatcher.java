/*
 * Text watcher that turns on a ForgetPasswordActivity's send-code and submit controls only while
 * its phone field holds an 11-character number that FormatUtils.isValidPhone accepts.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obmetec.yulequan.modules.message.share.FormatUtils;

class ForgetPhoneWatcher implements TextWatcher {
	
	final ForgetPasswordActivity activity;
	
	ForgetPhoneWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field, trimmed, instead of the change arguments. Both checks must pass;
		// any other text, empty included, puts the code button back in state 1 and disables
		// submit.
		String phone = activity.phoneInput.getText().toString().trim();
		if(phone.length() == 11 && FormatUtils.isValidPhone(phone)){
			activity.sendCodeButton.setState(2);
			activity.submitButton.setEnabled(true);
		}else{
			activity.sendCodeButton.setState(1);
			activity.submitButton.setEnabled(false);
		}
	}

}
