/*
 * Shows the log file and lets the user clear it. While resumed, the activity sits in FileLogger's
 * listener set: it joins in onResume after the first read and leaves in onPause before super.
 * Clearing deletes the file under FileLogger's lock, reopens the shared writer on a new file in
 * append mode, then rereads the now empty log.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavex.disconnect.from.work.App;
import com.lansavex.disconnect.from.work.model.services.FileLogger;
import com.lansavex.quiet_for_gmail.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogActivity extends BaseActivity {

	@BindView(R.id.log_scroll) ScrollView scrollView;
	@BindView(R.id.log_text) TextView logText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLog();

		// The listener set is a plain HashSet, so adds and removes go through the shared lock.
		FileLogger fl = FileLogger.instance;
		synchronized (fl.lock) {
			fl.listeners.add(this);
		}
	}

	@Override
	protected void onPause() {
		FileLogger fl = FileLogger.instance;
		synchronized (fl.lock) {
			fl.listeners.remove(this);
		}
		super.onPause();
	}

	private void refreshLog() {
		logText.setText(Html.fromHtml(FileLogger.readLog()));
		// Posted so the scroll runs after the new text is laid out, letting it reach the real end.
		scrollView.post(new ScrollToBottom(this));
	}

	@OnClick(R.id.clear_btn)
	void clear() {
		FileLogger fl = FileLogger.instance;

		synchronized (fl.lock) {
			// Holding the lock keeps other code using fl.writer from running between the delete
			// and the reopen.
			if (fl.writer != null) fl.writer.close();
			new File(App.getInstance().getCacheDir(), "log.txt").delete();
			try {
				File file = new File(App.getInstance().getCacheDir(), "log.txt");
				fl.writer = new PrintWriter(new BufferedWriter(
						new FileWriter(file, true)));
			} catch (IOException e) {
				fl.writer = null;
			}
		}

		// Runs outside the lock, because readLog does not take it.
		refreshLog();
	}

	/*
	 * Runnable posted by refreshLog that scrolls the log view to its bottom so the newest lines are
	 * visible.
	 */
	static class ScrollToBottom implements Runnable {
		final LogActivity activity;

		ScrollToBottom(LogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
		}
	}
}
