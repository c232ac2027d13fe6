/*
 * Delegate for a single checkbox row whose state mirrors Data.checked directly and whose user
 * toggles are reported to a listener. Each bind detaches the old change listener, sets the state,
 * and then attaches a new listener.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.quiet_for_gmail.R;

public class NotificationsAD extends BaseAdapterDelegate<NotificationsAD.Data, BaseVH> {

    Listener listener;

    public interface Listener {
        void onToggled(boolean state);
    }

    public NotificationsAD(Listener listener) {
        super(Data.class, R.layout.notifications_check);
        this.listener = listener;
    }

    @Override
    public final BaseVH newViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public final void bindViewHolder(BaseVH vh, int position, Data data) {
        VH holder = (VH) vh;

        // Avoid nasty loop of events going on back and forth when toggling
        // hacky but it works
        holder.checkBox.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so a recycled holder's earlier listener is not
        // told of this change and reports no toggle the user never made.
        holder.checkBox.setChecked(data.checked);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // Passes the box state unchanged; a null listener drops the event.
                    listener.onToggled(isChecked);
                }
            }
        });
    }

    class VH extends BaseVH {

        @BindView(R.id.check_box)
        CheckBox checkBox;

        VH(View rootView) {
            super(rootView);
        }
    }

    public static class Data {
        /**
         * Shown as-is in the checkbox, with no inversion.
         */
        final boolean checked;

        public Data(boolean checked) {
            this.checked = checked;
        }
    }
}
