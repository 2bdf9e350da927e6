/*
 * Feedback form screen. onCreate wires the back label, the submit button and a text watcher on the
 * content field, and the submit button starts disabled. submitFeedback builds a FeedbackRequest
 * and runs FeedBackSubmitRunnable on a new thread, so the caller does not wait for the submission.
 * showFeedbackDialog and showToast are public entry points for showing the loading dialog and
 * short toasts.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.data.FeedbackRequest;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.icp.R;

public class FeedBackActivity extends TitleBaseActivity{

	Button submitButton;
	EditText contentEdit;
	EditText emailEdit;

	LoadingDialog feedbackDialog;

	FeedBackHandler progressDialog;

	/**
	 * Show toast message.
	 */
	public final void showToast(int resId) {
		CustomToast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handle the feedback request(in thread).
	 */
	public final void submitFeedback(String email, String content) {
		// The handler is created on the first submission and reused for every later one.
		if (progressDialog == null) {
			progressDialog = new FeedBackHandler(this);
		}
		FeedbackRequest request = new FeedbackRequest(this);
		// Argument order differs from this method's parameters: content is passed before email.
		FeedBackSubmitRunnable dealThread = new FeedBackSubmitRunnable(this, content, email, request);
		new Thread(dealThread).start();
	}

	public final void showFeedbackDialog() {
		// The loading dialog is built once and reused, so each call re-shows the same dialog with
		// the feedback title and its loading indicator turned on.
		if (feedbackDialog == null) {
			feedbackDialog = new LoadingDialog(this);
		}
		feedbackDialog.setTitle(R.string.suite_app_feedback);
		feedbackDialog.showLoading(true);
		feedbackDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_mgr_feedback);
		submitButton = (Button) findViewById(R.id.action_query);
		contentEdit = (EditText) findViewById(R.id.edit);
		TextView cancel = (TextView) findViewById(R.id.action_back);
		cancel.setOnClickListener(new FeedBackCloseListener(this));
		emailEdit = (EditText) findViewById(R.id.email_edit);
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
		// Submit starts disabled, and nothing in this class enables it again.
		submitButton.setEnabled(false);
		contentEdit.addTextChangedListener(new FeedBackTextWatcher(this));
	}
}
