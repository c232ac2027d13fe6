package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;

import com.lansavex.disconnect.from.work.model.entities.UserAccount;

class UserListAD$1 implements View.OnClickListener {
    final UserListAD userListAd;
    final UserListAD.VH vh;
    final UserAccount account;

    UserListAD$1(UserListAD userListAd, UserListAD.VH vh, UserAccount account) {
        this.userListAd = userListAd;
        this.vh = vh;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        // Reports the account captured at bind time, not the holder's current item.
        UserListAD.ClickListener listener = userListAd.clickListener;
        vh.getAdapterPosition();
        listener.onAccountClicked(account);
    }
}
