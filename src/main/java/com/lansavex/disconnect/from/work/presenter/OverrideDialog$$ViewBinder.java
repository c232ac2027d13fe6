/*
 * Attaches OverrideDialog's ten view fields from the dialog's inflated layout. Four of those views
 * also get debounced click listeners that call the dialog's more, less, cancel and OK handlers.
 * Each clickable view goes into both the dialog's field and a private field of the unbinder, so
 * unbind can detach the listener even after the dialog's field is cleared. The radio buttons are
 * only bound here, and their listeners are set by the dialog. unbind nulls every field, detaches
 * the four listeners and may run only once.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

// Generated code from Butter Knife. Do not modify!
public class OverrideDialog$$ViewBinder<T extends OverrideDialog> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OverrideDialog> implements Unbinder {
    protected T target;

    /**
     * Each of these four private fields duplicates a dialog field and exists only so unbind can
     * remove that view's click listener.
     */
    private View moreView;

    private View lessView;

    private View cancelView;

    private View okView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is missing from the inflated view, and the AsType
      // form also checks the view's class.
      target.forText = finder.findRequiredViewAsType(source, R.id.for_text, "field 'forText'", TextView.class);
      target.untilText = finder.findRequiredViewAsType(source, R.id.until_text, "field 'untilText'", TextView.class);
      // The description names both the field and the method, so the failure message shows what
      // needed this view.
      view = finder.findRequiredView(source, R.id.more_btn, "field 'btnMore' and method 'onMoreClicked'");
      // btnMore is typed as plain View, so no cast is needed, unlike the Button fields below.
      target.btnMore = view;
      moreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onMoreClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.less_btn, "field 'btnLess' and method 'onLessClicked'");
      target.btnLess = view;
      lessView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onLessClicked();
        }
      });
      // The more and less labels get no listeners here. They are styled later by updateViews.
      target.txtMore = finder.findRequiredViewAsType(source, R.id.more_txt, "field 'txtMore'", TextView.class);
      target.txtLess = finder.findRequiredViewAsType(source, R.id.less_txt, "field 'txtLess'", TextView.class);
      view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onCancelClicked'");
      // The found view is passed through castView and cast to Button, so a non-Button with
      // this id fails here at bind time.
      target.cancelBtn = (Button) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onCancelClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onOkClicked'");
      // Like cancelBtn, this view goes through castView because okBtn is declared as a Button.
      target.okBtn = (Button) finder.castView(view, R.id.ok_btn, "field 'okBtn'");
      okView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onOkClicked();
        }
      });
      // No click listener is set for the radio buttons because the dialog sets its own
      // checked-change listeners, so unbind leaves those in place.
      target.radioOn = finder.findRequiredViewAsType(source, R.id.radio_on, "field 'radioOn'", AppCompatRadioButton.class);
      target.radioOff = finder.findRequiredViewAsType(source, R.id.radio_off, "field 'radioOff'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
      // A repeat call without a new bind throws instead of failing on the nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.forText = null;
      target.untilText = null;
      target.btnMore = null;
      target.btnLess = null;
      target.txtMore = null;
      target.txtLess = null;
      target.cancelBtn = null;
      target.okBtn = null;
      target.radioOn = null;
      target.radioOff = null;
      // Listeners are removed using the private copies, since the dialog's fields were already
      // nulled above.
      moreView.setOnClickListener(null);
      moreView = null;
      lessView.setOnClickListener(null);
      lessView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      okView.setOnClickListener(null);
      okView = null;
      // Cleared last, so a second unbind trips the guard at the top.
      target = null;
    }
  }
}
