/*
 * Delegate for a row that describes an account's active override. Each bind reads the account's
 * OverridePreference, builds a relative time with PrettyTime and a duration from the end time,
 * fills the text, and colours the row by whether the override syncs. Delete clicks go to an
 * optional callback.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lansavex.disconnect.from.work.model.entities.OverridePreference;
import com.lansavex.disconnect.from.work.model.entities.UserAccount;
import com.lansavex.disconnect.from.work.model.util.TimeTools;
import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class OverrideAD extends BaseAdapterDelegate<OverrideAD.Data, BaseVH> {

    private final PrettyTime prettyTime;
    /**
     * The callback gets no position or account, so the receiver must know which override a delete
     * refers to.
     */
    final Delegate delegate;

    public interface Delegate {
        void onDeleteClick();
    }

    public OverrideAD(PrettyTime prettyTime, Delegate delegate) {
        super(Data.class, R.layout.override_rule);
        this.prettyTime = prettyTime;
        this.delegate = delegate;
    }

    @Override
    public final BaseVH newViewHolder(View view) {
        return new VH(view);
    }

    /**
     * The delete listener is attached once per holder at creation, so binding does not replace it.
     */
    @Override
    public final void onViewHolderCreated(BaseVH vh) {
        ((VH) vh).deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onDeleteClick();
                }
            }
        });
    }


    @Override
    public final void bindViewHolder(BaseVH vh, int position, Data data) {
        VH holder = (VH) vh;
        // Assumes the account's preferences return a non-null OverridePreference; a null value
        // would throw on the next line.
        OverridePreference overrideDate = data.account.preferences.getOverridePreference();

        // The override's end time is wrapped in a Date for the relative phrase.
        String relativeTime = prettyTime.format(new Date(overrideDate.getToTime()));

        // The same end time is converted to minutes and formatted as the second format argument.
        int minutes = TimeTools.millisToMinutes(overrideDate.getToTime());
        String durationStr = TimeTools.formatMinutes(minutes);

        // getValue() selects the string: true uses overriding_sync and false uses
        // overriding_no_sync, each given the relative time and the duration in that order.
        holder.textOverride.setText(holder.resources.getString(overrideDate.getValue() ? R.string.overriding_sync : R.string.overriding_no_sync,
                relativeTime, durationStr));
        // The same flag picks the background: accent when the override syncs, primary when it does
        // not.
        holder.itemView.setBackgroundColor(holder.resources.getColor(overrideDate.getValue() ? R.color.accent : R.color.primary));
    }

    class VH extends BaseVH {

        @BindView(R.id.text_override)
        TextView textOverride;

        @BindView(R.id.delete_btn)
        View deleteBtn;

        VH(View rootView) {
            super(rootView);
        }
    }

    public static class Data {
        /**
         * Source of the override preference read on every bind.
         */
        final UserAccount account;

        public Data(UserAccount account) {
            this.account = account;
        }
    }
}
