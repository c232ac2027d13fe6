/*
 * Shows a secondary screen with the app's version name in the toolbar area and four actions: open
 * licenses, open the log, rate the app and write a support email. onCreate inflates the layout
 * before binding, because the binder looks views up in the inflated content. The click handlers
 * are package-private so the binder in the same package can call them. A version lookup that fails
 * only leaves the version text empty.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavex.disconnect.from.work.util.Utils;
import com.lansavex.quiet_for_gmail.R;

public class MoreActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.version)
    TextView versionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);
        // This must come after setContentView, or the required toolbar and version lookups find
        // nothing and throw.
        ButterKnife.bind(this);

        // The title is set on the toolbar before it becomes the action bar.
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up-arrow setup is skipped rather than
        // risking a NullPointerException.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Version number
        try {
            // The app asks about its own package with no extra flags, so only basic fields such as
            // versionName are filled.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionTxt.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing to do, the version text stays unset
        }
    }

    @OnClick(R.id.view_licenses)
    void onViewLicensesClicked() {
        startActivity(new Intent(this, LicensesActivity.class));
    }

    @OnClick(R.id.view_log)
    void onViewLogClicked() {
        startActivity(new Intent(this, LogActivity.class));
    }

    @OnClick(R.id.rate)
    void onRateClicked() {
        // Rating is handed entirely to Utils.rateApp with this activity as its context.
        Utils.rateApp(this);
    }

    @OnClick(R.id.support)
    void onSupportClicked() {
        // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that accept
        // email-style messages. The address goes in as a one-element array because EXTRA_EMAIL
        // expects a String array.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.app_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The chooser shows the send_mail_intent_title text. If no app can handle the intent,
            // ActivityNotFoundException is caught and a short toast is shown instead of a crash.
            startActivity(Intent.createChooser(intent, getString(R.string.send_mail_intent_title)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
