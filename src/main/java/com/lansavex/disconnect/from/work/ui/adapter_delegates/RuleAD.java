/*
 * Renders one weekly rule row: from and to times, a graph of that span across the day, and seven
 * weekday toggles. Items arrive as Data pairs of WeekPreferences and list position. bindViewHolder
 * fills the views and attaches click listeners that report the position to the three callbacks
 * given at construction. onViewHolderCreated labels the day buttons once per holder and sets
 * dayOffset, the shift getDayButton uses to order the buttons by the locale's first day of week.
 * Binding relies on that offset already being set.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lansavex.disconnect.from.work.model.entities.WeekPreferences;
import com.lansavex.disconnect.from.work.model.entities.Weekdays;
import com.lansavex.disconnect.from.work.model.util.TimeTools;
import com.lansavex.disconnect.from.work.ui.adapter.BaseAdapterDelegate;
import com.lansavex.disconnect.from.work.ui.adapter.BaseVH;
import com.lansavex.disconnect.from.work.ui.views.DayGraphView;
import com.lansavex.quiet_for_gmail.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RuleAD extends BaseAdapterDelegate {


    private static final ButterKnife.Setter<View, Boolean> activatedSetter = new ActivatedSetter();
    /**
     * Weekday index of the locale's first day of week. It is set in onViewHolderCreated, read by
     * getDayButton and shared by every holder of this delegate.
     */
    private int dayOffset = 0;

    /**
     * Any of the three callbacks may be null. Each click listener checks before calling, so a null
     * callback just makes that control do nothing.
     */
    final TimePickerDelegate timePickerDelegate;
    final DeleteRuleListener deleteRuleListener;
    final WeekdaysListener weekdaysListener;

    public RuleAD(DeleteRuleListener deleteRuleListener, TimePickerDelegate timePickerDelegate, WeekdaysListener weekdaysListener) {
        super(RuleAD.Data.class, R.layout.week_rule);
        this.deleteRuleListener = deleteRuleListener;
        this.timePickerDelegate = timePickerDelegate;
        this.weekdaysListener = weekdaysListener;
    }

    public interface WeekdaysListener {

        /**
         * Receives the whole set of days rebuilt from all seven buttons, not just the toggled one,
         * together with the rule's list position.
         */
        void onWeekdaysChanged(Weekdays weekdays, int index);
    }

    public interface DeleteRuleListener {
        void onDeleteRule(int index);
    }

    public interface TimePickerDelegate {

        /**
         * fromDate is true for the start-time field and false for the end-time field.
         */
        void onTimeSelected(boolean fromDate, int index);
    }

    static public class Data {
        final WeekPreferences preferences;
        /**
         * Index handed back to the callbacks so the owner can tell which rule was edited.
         */
        final int position;

        public Data(WeekPreferences preferences, int position) {
            this.preferences = preferences;
            this.position = position;
        }
    }

    class VH extends BaseVH {

        @BindView(R.id.from_text)
        TextView fromText;
        @BindView(R.id.to_text)
        TextView toText;
        @BindView(R.id.day_graph)
        DayGraphView dayGraph;
        @BindView(R.id.delete_btn)
        View deleteButton;

        @BindView(R.id.to_container)
        View toContainer;
        @BindView(R.id.from_container)
        View fromContainer;
        /**
         * Listed in layout order, which need not match weekday order; getDayButton does the
         * mapping.
         */
        @BindViews({R.id.btn_day_1, R.id.btn_day_2, R.id.btn_day_3, R.id.btn_day_4,
                R.id.btn_day_5, R.id.btn_day_6, R.id.btn_day_7})
        List<Button> daysButtons;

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
        // The Calendar first-day constant is turned into a weekday index by Weekdays, using the
        // default locale's calendar.
        dayOffset = Weekdays.toWeekdayIndex(Calendar.getInstance().getFirstDayOfWeek());

        // July 21, 2014 was a Monday: a reference week for the localized day initials
        SimpleDateFormat sdf = new SimpleDateFormat("EEEEE", Locale.getDefault());
        long time = new GregorianCalendar(2014, Calendar.JULY, 21).getTimeInMillis();
        // Day d of the reference week is formatted with the EEEEE pattern, the narrow day name,
        // and written to the button that getDayButton maps to d. Labels therefore go through the
        // same offset as the toggles.
        for (int d = 0; d < 7; d++) {
            getDayButton(vh, d).setText(sdf.format(new Date(time + d * DateUtils.DAY_IN_MILLIS)));
        }
    }

    @Override
    public final void bindViewHolder(BaseVH holder, int position, Object _item) {

        VH vh = (VH) holder;

        WeekPreferences preferences = ((Data) _item).preferences;
        final int index = ((Data) _item).position;

        vh.fromText.setText(TimeTools.formatMinutes(preferences.getFromTime()));
        vh.toText.setText(TimeTools.formatMinutes(preferences.getToTime()));
        DayGraphView dayGraph = vh.dayGraph;
        int fromTime = preferences.getFromTime();
        int toTime = preferences.getToTime();
        // Minutes are divided by the minutes in a day, 1440, to get a 0..1 fraction for the graph.
        // For example, 09:00 is 540 minutes and gives 540 / 1440 = 0.375. The float cast keeps the
        // division from truncating to 0.
        dayGraph.startFraction = (float) fromTime / TimeUnit.DAYS.toMinutes(1L);
        dayGraph.endFraction = (float) toTime / TimeUnit.DAYS.toMinutes(1L);
        // The graph fields are assigned directly, so the view has to be invalidated to redraw with
        // the new span.
        dayGraph.invalidate();

        for (int day = 0; day < 7; day++) {
            final Button btn = getDayButton(vh, day);
            // Activation state, not text, marks an enabled day; DayClickListener later reads this
            // state back.
            btn.setActivated(preferences.getWeekdays().isDayEnabled(day));
        }
        // Listeners are replaced on each bind, so a recycled holder reports the position of the
        // item it now shows.
        vh.deleteButton.setOnClickListener(new DeleteClickListener(this, index));
        vh.fromContainer.setOnClickListener(new FromTimeClickListener(this, index));
        vh.toContainer.setOnClickListener(new ToTimeClickListener(this, index));
        // Each button gets its own listener that shares the holder, because a click rebuilds the
        // mask from every button.
        for (Button dayView : vh.daysButtons) {
            dayView.setOnClickListener(new DayClickListener(this, vh, index));
        }
    }

    final Button getDayButton(VH vh, int day) {
        // Shifts the weekday index by minus dayOffset through Weekdays.addDays to pick the list
        // slot, so the layout order can start at the locale's first day. Labelling, binding and
        // click handling all go through here, which keeps them aligned.
        return vh.daysButtons.get(Weekdays.addDays(day, -dayOffset));
    }

    /**
     * Holds the position captured at bind time; the next bind replaces the listener, and with it
     * the position.
     */
    static class DeleteClickListener implements View.OnClickListener {
        final RuleAD ruleAd;
        final int position;

        DeleteClickListener(RuleAD ruleAd, int position) {
            this.ruleAd = ruleAd;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ruleAd.deleteRuleListener != null) {
                ruleAd.deleteRuleListener.onDeleteRule(position);
            }
        }
    }

    static class FromTimeClickListener implements View.OnClickListener {
        final RuleAD ruleAd;
        final int position;

        FromTimeClickListener(RuleAD ruleAd, int position) {
            this.ruleAd = ruleAd;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ruleAd.timePickerDelegate != null) {
                ruleAd.timePickerDelegate.onTimeSelected(true, position);
            }
        }
    }

    static class ToTimeClickListener implements View.OnClickListener {
        final RuleAD ruleAd;
        final int position;

        ToTimeClickListener(RuleAD ruleAd, int position) {
            this.ruleAd = ruleAd;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ruleAd.timePickerDelegate != null) {
                ruleAd.timePickerDelegate.onTimeSelected(false, position);
            }
        }
    }

    static class DayClickListener implements View.OnClickListener {
        final RuleAD ruleAd;
        final RuleAD.VH vh;
        final int position;

        DayClickListener(RuleAD ruleAd, RuleAD.VH vh, int position) {
            this.ruleAd = ruleAd;
            this.vh = vh;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The clicked button is toggled first so that the loop below sees its new state.
            v.setActivated(!v.isActivated());
            // The mask starts at zero, and bit d is set or cleared from button d's state, so the
            // result mirrors the buttons exactly. For example, if only days 0 and 2 are active,
            // the mask is binary 101, which is 5.
            Weekdays weekdays = new Weekdays(0);
            for (int d = 0; d < 7; d++) {
                if (ruleAd.getDayButton(vh, d).isActivated()) {
                    weekdays.dayMask |= 1 << d;
                } else {
                    weekdays.dayMask &= ~(1 << d);
                }
            }
            Timber.d("onDayClicked %s", weekdays.toString());
            if (ruleAd.weekdaysListener != null) {
                ruleAd.weekdaysListener.onWeekdaysChanged(weekdays, position);
            }
        }
    }

    /**
     * Sets a view's activated flag to the given value; the index argument is not used.
     */
    static final class ActivatedSetter implements ButterKnife.Setter<View, Boolean> {
        ActivatedSetter() {
        }

        public void set(View view, Boolean value, int index) {
            view.setActivated(value.booleanValue());
        }
    }
}
