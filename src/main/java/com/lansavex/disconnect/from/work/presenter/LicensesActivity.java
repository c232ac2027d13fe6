/*
 * Shows the bundled LICENSES.txt asset as HTML with clickable links, under a toolbar titled for
 * licenses and privacy. onCreate inflates the layout and binds the views through ButterKnife. It
 * then installs the toolbar and reads the asset line by line into HTML for the text view.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavex.quiet_for_gmail.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicensesActivity extends BaseActivity {

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.licenses_text) TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licenses_activity);
		// Must come after setContentView, because binding looks the views up in the inflated
		// layout.
		ButterKnife.bind(this);

		toolbar.setTitle(R.string.licenses_and_privacy);
		setSupportActionBar(toolbar);
		// When this result is null, the two follow-up calls are skipped.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		// Lines are joined with <br/> because Html.fromHtml would otherwise collapse the plain
		// newlines.
		textView.setText(Html.fromHtml(readAssetText("LICENSES.txt", this)));
		// Without LinkMovementMethod, links in the HTML would show but not respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Joins lines the same way as FileLogger.readLog but reads from the app's assets.
	 * InputStreamReader uses the platform default charset.
	 */
	private static String readAssetText(String fileName, Context context) {
		StringBuilder fullText = new StringBuilder();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			is = context.getResources().getAssets().open(fileName);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String text = br.readLine();
			while (text != null) {
				fullText.append(text).append("<br/>");
				text = br.readLine();
			}
		} catch (Exception e) {
			// a missing or unreadable asset yields the text read so far
		} finally {
			try {
				if (isr != null) isr.close();
				if (is != null) is.close();
				if (br != null) br.close();
			} catch (Exception e) {
				// ignored
			}
		}
		return fullText.toString();
	}

}
