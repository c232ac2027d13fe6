package com.lansavex.disconnect.from.work.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavex.quiet_for_gmail.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The account card at the top of the sync screen: the account's icon, or its contact photo with
 * the icon as a badge, and its name. SyncConfigFragment fills the public views.
 */
public class UserAccountView extends FrameLayout {
    public final ImageView accountImage;
    public final CircleImageView circleAccountImage;
    public final ImageView accountsImageBadge;
    public final TextView title;

    public UserAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_account_view, this, true);
        accountImage = findViewById(R.id.account_image);
        circleAccountImage = findViewById(R.id.circle_account_image);
        accountsImageBadge = findViewById(R.id.account_image_badge);
        title = findViewById(R.id.account_text);
    }
}
