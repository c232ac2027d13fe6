/*
 * Renders the account status row: whether sync is on now, a matching icon, and when the state next
 * changes, in relative words. Data wraps a UserAccount whose rule answers both questions. The
 * override button's listener is attached once per holder in onViewHolderCreated and forwards to
 * Delegate if one was given. bindViewHolder only refreshes text and visibility.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.joanzapata.iconify.widget.IconTextView;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

import java.util.Calendar;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class StatusAD extends BaseAdapterDelegate {

    /**
     * Formats the next change time relative to now for the status line.
     */
    private final PrettyTime prettyTime;

    final Delegate delegate;

    public StatusAD(PrettyTime prettyTime, Delegate delegate) {
        super(Data.class, R.layout.status_row);
        this.prettyTime = prettyTime;
        this.delegate = delegate;
    }

    public interface Delegate {

        void onOverrideClicked();
    }

    static public class Data {

        final UserAccount account;

        public Data(UserAccount account) {
            this.account = account;
        }
    }

    class VH extends BaseVH {

        @BindView(R.id.state_icon)
        IconTextView stateIcon;
        @BindView(R.id.account_state)
        TextView textState;
        @BindView(R.id.next_event)
        TextView nextEventTextView;
        @BindView(R.id.override_btn)
        View overrideBtn;

        VH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final BaseVH newViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public final void onViewHolderCreated(BaseVH holder) {
        VH vh = (VH) holder;

        // Set once at creation because the callback carries no position, so recycling a holder
        // needs no rewiring.
        vh.overrideBtn.setOnClickListener(new OverrideClickListener(this));
    }

    @Override
    public final void bindViewHolder(BaseVH holder, int position, Object _item) {
        VH vh = (VH) holder;
        final UserAccount account = ((Data) _item).account;

        Calendar calendar = Calendar.getInstance();
        // An active rule at the current time maps to the sync-on text and icon, and an inactive
        // one to the sync-off pair.
        boolean syncEnabled = account.rule.isActive(Calendar.getInstance().getTimeInMillis());
        vh.textState.setText(syncEnabled ? R.string.status_sync_on : R.string.status_sync_off);
        // The braced names are Iconify icon markup that IconTextView renders as glyphs.
        vh.stateIcon.setText(syncEnabled ? "{md-sync}" : "{md-sync-disabled}");

        Long nextEvent = account.rule.nextChange(calendar);

        // A null next change hides the line with GONE, which also removes its space from the
        // layout.
        vh.nextEventTextView.setVisibility(nextEvent != null ? View.VISIBLE : View.GONE);
        if (nextEvent != null) {
            String prettyDate = prettyTime.format(new Date(nextEvent));
            if (account.rule.isActive(calendar)) {
                //Show the time until the next disconnect time
                vh.nextEventTextView.setText(vh.context.getString(R.string.status_sync_changes_off, prettyDate));
            } else {
                //Show the time until the next reconnect time
                vh.nextEventTextView.setText(vh.context.getString(R.string.status_sync_changes_on, prettyDate));
            }
        }
    }

    static class OverrideClickListener implements View.OnClickListener {
        final StatusAD statusAd;

        OverrideClickListener(StatusAD statusAd) {
            this.statusAd = statusAd;
        }

        @Override
        public void onClick(View v) {
            // A null delegate leaves the button inert.
            if (statusAd.delegate != null) {
                statusAd.delegate.onOverrideClicked();
            }
        }
    }
}
