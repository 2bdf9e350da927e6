/*
 * Submits user feedback text with optional contact info and returns the server's result code.
 * submitFeedback adds both to the base parameters, turning a null contact into an empty string,
 * and sends them with request code 7. parseResultCode reads only the result field.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackRequest extends BaseRequest {
	private int resultCode = -1;

	public FeedbackRequest(Context context) {
		super(context);
	}

	private int parseResultCode(String jsonStr) {
		// Reset on each call so a failed parse cannot return the previous submission's code.
		resultCode = -1;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject feedbackResult = new JSONObject(jsonStr);
				resultCode = feedbackResult.getInt("result");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns -1 when the reply is empty or unreadable.
		return resultCode;
	}

	public final int submitFeedback(String content, String contactInfo) {
		JSONObject postContent = getBaseParams();
		try {
			if (contactInfo == null) {
				postContent.put("contactInfo", "");
			} else {
				postContent.put("contactInfo", contactInfo);
			}
			postContent.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseResultCode(new HttpUtil().sendRequest(7, postContent.toString()));
	}
}
