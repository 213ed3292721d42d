/*
 * Broadcast receiver that branches on the JPush intent action. It first logs every extra through
 * printBundle, then logs the field that fits the action. Custom messages go on to
 * processCustomMessage, and opened-notification extras go to parseJSONWithJSONObject. Unknown
 * actions are logged as unhandled. The surrounding catch takes any exception thrown along the way,
 * which ends handling of that broadcast.
 */
package com.sellevik.s2p.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Extras may be null; printBundle then throws on keySet() and the outer catch ends
			// this broadcast before any branch runs.
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// Bundle.getInt yields 0 when the key is absent, so a missing ID logs as 0.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// Only this branch checks for null, but printBundle has already dereferenced the
				// bundle above, so a null never reaches it.
				if (bundle != null) {
					String jsonData = bundle.getString("cn.jpush.android.EXTRA");
					parseJSONWithJSONObject(context, jsonData);
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Read from the intent with a false default, so a missing flag is logged as
				// disconnected.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Builds one "\nkey:..., value:..." line per extra. It reads the notification ID as an int
		// and the connection flag as a boolean so their real values print rather than a generic
		// get.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or absent EXTRA string adds no line and only logs a notice.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				// Each top-level JSON key becomes its own line, tagged with the EXTRA key.
				// Malformed JSON logs an error and adds nothing for this key, and the loop goes on
				// to the remaining extras.
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				// Every other key is read with the untyped get, and string concatenation prints
				// its toString form.
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {

	}

	// 解析通知附带的 JSON 数据
	private void parseJSONWithJSONObject(Context context, String jsonData) {
		try {
			// getString throws JSONException when a key is absent, so the first missing field
			// stops the remaining reads. The error is caught here and only printed.
			JSONObject jsonObject = new JSONObject(jsonData);
			jsonObject.getString("title");
			jsonObject.getString("description");
			jsonObject.getString("answer_question_id");
			jsonObject.getString("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
