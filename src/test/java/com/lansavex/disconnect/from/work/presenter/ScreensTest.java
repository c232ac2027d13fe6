/*
 * Checks the secondary screens. The drawer's settings row leads to the More screen, whose buttons
 * start the licenses, log, store and mail intents. The licenses screen renders its text with
 * clickable links, and the log screen shows Timber output and can be cleared. Started activities
 * are read from the Robolectric application shadow, which records each intent without opening the
 * target, so each target is launched separately when its content is checked.
 */
package com.lansavex.disconnect.from.work.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.lansavex.disconnect.from.work.AppTestCase;
import com.lansavex.quiet_for_gmail.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import timber.log.Timber;

public class ScreensTest extends AppTestCase {

	@Test
	public void settingsRowOpensMoreScreenWithVersionLicensesAndRate() throws Exception {
		addAccounts("a@gmail.com");
		MainActivity main = launch(MainActivity.class);
		RecyclerView drawer = main.findViewById(R.id.drawer_account_list);
		// With one account the drawer holds a header, the account and the settings row, so there
		// are three items and settings sits at position 2.
		waitFor(() -> drawer.getAdapter().getItemCount() == 3);
		drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clickable_area).performClick();
		idle();
		assertEquals(MoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The recorded intent only names MoreActivity, so the screen is launched on its own to
		// test its buttons.
		MoreActivity more = launch(MoreActivity.class);
		// This only checks that the shown version text contains "1.0".
		assertTrue(((TextView) more.findViewById(R.id.version)).getText().toString().contains("1.0"));
		more.findViewById(R.id.view_licenses).performClick();
		idle();
		assertEquals(LicensesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.view_log).performClick();
		idle();
		assertEquals(LogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.rate).performClick();
		idle();
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
	}

	@Test
	public void supportOpensMailChooserOrToastsWithoutMailApp() throws Exception {
		MoreActivity more = launch(MoreActivity.class);
		more.findViewById(R.id.support).performClick();
		idle();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{app.getString(R.string.app_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// While a mail app can take the chooser, no toast may appear.
		assertNull(ShadowToast.getTextOfLatestToast());

		// no activity can take the intent: startActivity throws ActivityNotFoundException
		shadowOf(app).checkActivities(true);
		try {
			more.findViewById(R.id.support).performClick();
			idle();
		} finally {
			// This is reset in finally, so a failing click cannot leave activity checking on for
			// the steps after it.
			shadowOf(app).checkActivities(false);
		}
		// Nothing is recorded as started, and the toast text is compared literally.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void licensesShowAssetAsHtmlWithLinks() {
		TextView text = launch(LicensesActivity.class).findViewById(R.id.licenses_text);
		assertTrue(text.getText().toString().contains("RxJava"));
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		// The second link span, at index 1, must hold the RxJava URL, so the order of links in the
		// license text matters.
		assertEquals("https://github.com/ReactiveX/RxJava", links[1].getURL());
		// Without LinkMovementMethod the URL spans would be shown but would not respond to taps.
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void logShowsTimberLinesAndClearEmptiesIt() {
		// The line is logged before launch, so it must already be in the log that the activity
		// loads when it starts.
		Timber.i("log line for the test");
		LogActivity activity = launch(LogActivity.class);
		TextView text = activity.findViewById(R.id.log_text);
		assertTrue(text.getText().toString().contains("log line for the test"));

		activity.findViewById(R.id.clear_btn).performClick();
		idle();
		assertEquals("", text.getText().toString());
		// Clearing empties both the view and the log.txt file in the cache directory.
		assertEquals(0, new File(app.getCacheDir(), "log.txt").length());
	}
}
