/*
 * Renders one row per UserAccount: a selection marker, either a round photo badged with the
 * account icon or the icon alone, and the account name. Selection state drives the marker, the
 * row's selected flag and the title colour. When a ClickListener was given, each bind attaches a
 * fresh listener that reports the bound account. Without one, the row is made unclickable.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserListAD extends BaseAdapterDelegate {

    final ClickListener clickListener;

    public UserListAD(ClickListener clickListener) {
        // Items are UserAccount objects used directly, with no Data wrapper.
        super(UserAccount.class, R.layout.user_account_item);
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onAccountClicked(UserAccount account);
    }

    class VH extends BaseVH {

        @BindView(R.id.selected_indicator)
        View selectedIndicator;
        @BindView(R.id.account_image)
        ImageView accountsImage;
        @BindView(R.id.circle_account_image)
        CircleImageView circleAccountImage;
        @BindView(R.id.account_image_badge)
        ImageView accountsImageBadge;
        @BindView(R.id.account_text)
        TextView title;

        VH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final BaseVH newViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public final void bindViewHolder(BaseVH holder, int position, Object _item) {
        VH vh = (VH) holder;
        final UserAccount account = (UserAccount) _item;

        boolean isSelected = account.preferences.isSelected();
        // INVISIBLE keeps the marker's space, so unselected rows stay aligned with selected ones.
        vh.selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        vh.itemView.setSelected(isSelected);

        Uri imageUri = null;
        // A non-empty photo URI is parsed. A parse failure leaves it null, and the
        // plain icon is used instead.
        if (!TextUtils.isEmpty(account.photoUri)) {
            try {
                imageUri = Uri.parse(account.photoUri);
            } catch (Exception e) {
            }
        }

        // Exactly one image mode is shown. A null URI shows the plain icon alone; a parsed URI
        // shows the round photo with the icon as its badge.
        vh.accountsImage.setVisibility(imageUri == null ? View.VISIBLE : View.GONE);
        vh.circleAccountImage.setVisibility(imageUri != null ? View.VISIBLE : View.GONE);
        vh.accountsImageBadge.setVisibility(imageUri != null ? View.VISIBLE : View.GONE);

        if (imageUri == null) {
            vh.accountsImage.setImageDrawable(account.icon);
        } else {
            vh.circleAccountImage.setImageURI(Uri.parse(account.photoUri));
            vh.accountsImageBadge.setImageDrawable(account.icon);
        }
        vh.title.setText(account.account.name);
        // Selected rows use the primary colour and the others a semi-disabled text colour,
        // resolved against the holder's context.
        vh.title.setTextColor(ContextCompat.getColor(vh.context, isSelected ? R.color.primary : R.color.primary_text_semi_disabled));
        // clickListener is fixed for the delegate, so every row is either clickable with a
        // listener or not clickable at all.
        vh.itemView.setClickable(clickListener != null);
        if (clickListener != null) {
            // A new listener per bind captures the current account, so a recycled row reports the
            // item it now shows.
            vh.itemView.setOnClickListener(new AccountClickListener(this, vh, account));
        }
    }

    static class AccountClickListener implements View.OnClickListener {
        final UserListAD userListAd;
        final UserListAD.VH vh;
        final UserAccount account;

        AccountClickListener(UserListAD userListAd, UserListAD.VH vh, UserAccount account) {
            this.userListAd = userListAd;
            this.vh = vh;
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            // No null check is needed here, because this listener is only attached when
            // clickListener is non-null.
            userListAd.clickListener.onAccountClicked(account);
        }
    }
}
