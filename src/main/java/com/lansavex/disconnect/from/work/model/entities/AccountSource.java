/*
 * Immutable pair of an Android sync adapter type and whether sync is turned on for it, listed per
 * account in UserAccount.
 */
package com.lansavex.disconnect.from.work.model.entities;

import android.content.SyncAdapterType;

public class AccountSource {
    public final SyncAdapterType syncAdapterType;
    public final boolean syncEnabled;

    public AccountSource(SyncAdapterType syncAdapterType, boolean syncEnabled) {
        this.syncAdapterType = syncAdapterType;
        this.syncEnabled = syncEnabled;
    }
}
