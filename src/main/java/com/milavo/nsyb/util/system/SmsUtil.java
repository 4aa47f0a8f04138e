/*
 * Registers a receiver for incoming SMS broadcasts and writes the first run of 4 to 6 digits in
 * the message text into the given EditText. The caller owns the returned receiver and must
 * unregister it from the same context; until then the receiver keeps a reference to the EditText.
 */
package com.milavo.nsyb.util.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码自动填写（需 RECEIVE_SMS 权限）
 */
public class SmsUtil {

	/** 验证码：短信内容中第一段 4-6 位的数字 */
	private static final Pattern VERIFY_CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	/**
	 * 在 context 上注册短信监听，收到短信后把其中的验证码填入 editText。
	 * 返回注册的接收者，调用方用 context.unregisterReceiver 注销。
	 */
	public static BroadcastReceiver autoFillVerifyCode(Context context, final EditText editText) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
				if (messages == null) {
					return;
				}
				// A long SMS arrives in several parts, so the bodies are joined before matching; a
				// code split across parts is still found.
				StringBuilder body = new StringBuilder();
				for (SmsMessage message : messages) {
					if (message != null) {
						body.append(message.getMessageBody());
					}
				}
				// The lookarounds reject digits inside longer numbers. For example, in "order
				// 12345678, code 4821" the 8-digit run is skipped and 4821 is used.
				Matcher matcher = VERIFY_CODE.matcher(body);
				if (matcher.find()) {
					editText.setText(matcher.group());
					// Puts the cursor after the filled code.
					editText.setSelection(editText.getText().length());
				}
			}
		};
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// Registered without a Handler, so onReceive runs on the main thread and may set the
		// EditText text directly.
		context.registerReceiver(receiver, filter);
		return receiver;
	}
}
