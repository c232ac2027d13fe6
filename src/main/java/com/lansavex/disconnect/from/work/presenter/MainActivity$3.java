/*
 * Receives each emitted account list and rebuilds the drawer items as a header string, the
 * accounts and the SettingsAD layout id. It then sets the drawer's lock mode from whether the list
 * is empty.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.support.v4.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

import com.lansavex.disconnect.from.work.ui.adapter_delegates.SettingsAD;

import rx.functions.Action1;

class MainActivity$3 implements Action1 {
    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object result) {
        List accounts = (List) result;
        // The list grows past its initial capacity as needed; three accounts give five items.
        List items = new ArrayList(accounts.size() + 1);
        items.add("Header");
        items.addAll(accounts);
        items.add(SettingsAD.layoutId);
        // The same adapter is reused, so each emission replaces the previous items.
        this.activity.adapter.setItems(items);
        DrawerLayout drawerLayout = this.activity.drawerLayout;
        boolean noAccounts = accounts.isEmpty();
        // keep the drawer locked closed while there are no accounts
        byte lockMode;
        if (noAccounts) {
            lockMode = 1;
        } else {
            lockMode = 0;
        }

        drawerLayout.setDrawerLockMode(lockMode);
    }
}
