/*
 * A dialog lets the user switch an override on or off and pick a duration from a fixed ascending
 * list of minute steps, then reports the choice through a listener when OK is pressed. newInstance
 * sets the starting fields. Icepick saves and restores selectedIndex, title and overrideOn when
 * the fragment is recreated, but not the listener. Views are bound in onCreateView, and onResume
 * calls updateViews, which rebuilds the radio states, colours, duration text, end time and button
 * enablement from selectedIndex and overrideOn. The more, less and radio handlers change that
 * state and then call updateViews again.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavex.disconnect.from.work.model.util.TimeTools;
import com.lansavex.quiet_for_gmail.R;

import icepick.Icepick;
import icepick.State;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OverrideDialog extends DialogFragment {

    // Selectable override durations, in minutes
    private static final int[] durationOptions
            = new int[]{5, 15, 30, 60, 120, 240, 360, 720, 1440 /* 1 day */};

    @BindView(R.id.for_text)
    TextView forText;

    @BindView(R.id.until_text)
    TextView untilText;

    @BindView(R.id.more_btn)
    View btnMore;

    @BindView(R.id.less_btn)
    View btnLess;

    @BindView(R.id.more_txt)
    TextView txtMore;

    @BindView(R.id.less_txt)
    TextView txtLess;

    @BindView(R.id.cancel_btn)
    Button cancelBtn;

    @BindView(R.id.ok_btn)
    Button okBtn;

    @BindView(R.id.radio_on)
    AppCompatRadioButton radioOn;

    @BindView(R.id.radio_off)
    AppCompatRadioButton radioOff;

    /**
     * The default index 3 selects 60 minutes. The field is saved by Icepick, so the chosen step
     * survives recreation.
     */
    @State
    int selectedIndex = 3;
    OverrideDialogListener listener;

    @State
    String title;
    @State
    boolean overrideOn;
    boolean remember;

    /**
     * Values are written straight into fields rather than into arguments, so they survive
     * recreation only through the Icepick state saved in onSaveInstanceState.
     */
    public static OverrideDialog newInstance(OverrideDialogListener listener, String title,
                                             boolean overrideOn, boolean remember) {
        OverrideDialog fragment = new OverrideDialog();
        fragment.title = title;
        fragment.listener = listener;
        fragment.overrideOn = overrideOn;
        fragment.remember = remember;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is given the fragment's theme and the title passed to newInstance, which is
        // null if none was given.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), getTheme());
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the newInstance values stay. After recreation
        // the saved @State values replace them.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.override_dialog, container, false);
        ButterKnife.bind(this, view);

        radioOn.setSupportButtonTintList(getResources().getColorStateList(R.color.radio_button_tint_accent));
        radioOff.setSupportButtonTintList(getResources().getColorStateList(R.color.radio_button_tint));

        // updateViews calls setChecked, which fires these listeners again. The loop stops because
        // setChecked with the value the button already has sends no notification.
        radioOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                overrideOn = isChecked;
                updateViews();
            }
        });

        radioOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking radioOff sets overrideOn to false, and unchecking it sets it to true,
                // so both listeners write the same value for a single change.
                overrideOn = !isChecked;
                updateViews();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume shows restored state, for example a saved selectedIndex, once
        // the views exist.
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public interface OverrideDialogListener {
        void onOverrideSet(int durationMinutes, boolean overrideOn);
    }

    @OnClick(R.id.ok_btn)
    public void onOkClicked() {
        if (listener != null) {
            // The listener receives the current step's minutes and the on/off choice. The dialog
            // is dismissed whether or not a listener is set.
            listener.onOverrideSet(currentMinutes(), overrideOn);
        }
        dismiss();
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClicked() {
        dismiss();
    }

    @OnClick(R.id.more_btn)
    public void onMoreClicked() {
        // The index stops at the last entry. updateViews also disables the more button there.
        if (selectedIndex < durationOptions.length - 1) selectedIndex++;
        updateViews();
    }

    @OnClick(R.id.less_btn)
    public void onLessClicked() {
        if (selectedIndex > 0) selectedIndex--;
        updateViews();
    }


    final void updateViews() {

        radioOn.setChecked(overrideOn);
        radioOff.setChecked(!overrideOn);

        okBtn.setTextColor(getResources().getColor(overrideOn ? R.color.accent : R.color.primary));
        ColorStateList colorList = getResources().getColorStateList(overrideOn ? R.color.more_or_less_text_accent:R.color.more_or_less_text);
        txtLess.setTextColor(colorList);
        txtMore.setTextColor(colorList);

        int minutes = currentMinutes();
        int quantity;
        int resId;
        // For example, 30 minutes uses the minutes plural with quantity 30. 120 becomes 2 hours,
        // and 1440 is still within this branch, so it shows as 24 hours.
        if (minutes < 60) {
            quantity = minutes;
            resId = R.plurals.plural_minutes;
        } else if (minutes <= 1440 /* one day */) {
            quantity = Math.round(minutes / 60.0f);
            resId = R.plurals.plural_hours;
        } else {
            quantity = Math.round(minutes / 60.0f / 24.0f);
            resId = R.plurals.plural_days;
        }
        // The quantity is passed twice: first to choose the plural form, then as the format
        // argument.
        String quantityStr = getResources().getQuantityString(resId, quantity, quantity);
        forText.setText(getResources()
                .getString(R.string.override_dialog_for, quantityStr));

        // The end time is now plus the selected minutes, recomputed on every update.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, minutes);

        // Up to one day, the end is shown as a time of day through TimeTools. Beyond that, it is
        // shown as a yyyy-MM-dd date in the default locale.
        if (minutes <= 1440 /* one day */) {
            untilText.setText(getResources()
                    .getString(R.string.override_dialog_until,
                            TimeTools.formatMinutes(
                                    TimeTools.calendarToMinutes(end))
                    ));
        } else {
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            untilText.setText(getResources()
                    .getString(R.string.override_dialog_until,
                            fmt.format(new Date(end.getTimeInMillis())))
            );
        }

        // Disabling the buttons at the ends of the array matches the bounds checks in
        // onLessClicked and onMoreClicked.
        btnLess.setEnabled(selectedIndex > 0);
        btnMore.setEnabled(selectedIndex < durationOptions.length - 1);

    }

    private int currentMinutes() {
        // Always in range, because selectedIndex starts at 3 and the handlers keep it between 0
        // and the last index.
        return durationOptions[selectedIndex];
    }
}
