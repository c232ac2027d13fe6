/*
 * Click handler given to SettingsAD that opens MoreActivity, building the intent with the
 * application context.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.content.Intent;
import android.view.View;

import com.lansavex.disconnect.from.work.App;

class MainActivity$1 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(App.getInstance(), MoreActivity.class));
    }
}
