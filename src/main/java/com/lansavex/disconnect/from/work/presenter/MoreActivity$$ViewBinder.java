/*
 * Attaches MoreActivity's toolbar and version text to its fields, and gives four clickable views
 * debounced listeners that call the activity's click handlers. The inner unbinder does every
 * lookup in its constructor, so a missing required view fails the bind at once. It keeps the four
 * clicked views itself, which lets unbind detach their listeners later. unbind clears everything
 * and may be called only once per bind.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

// Generated code from Butter Knife. Do not modify!
public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup and listener setup runs in this constructor, so the returned unbinder is fully
    // bound or the call throws.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MoreActivity> implements Unbinder {
    /**
     * Nulled at the end of unbind, which makes it the marker the already-cleared check tests.
     */
    protected T target;

    /**
     * The activity has no field for this view, so the reference is kept here only so that unbind
     * can detach its listener.
     */
    private View licensesView;

    private View rateView;

    private View supportView;

    private View logView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails when the id is absent from source, and the AsType form also checks
      // that the view is a Toolbar.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.versionTxt = finder.findRequiredViewAsType(source, R.id.version, "field 'versionTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.view_licenses, "method 'onViewLicensesClicked'");
      licensesView = view;
      // The debouncing listener drops a second click that arrives before the first one has been
      // handled, so a double tap opens only one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onViewLicensesClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.rate, "method 'onRateClicked'");
      rateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onRateClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.support, "method 'onSupportClicked'");
      supportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onSupportClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.view_log, "method 'onViewLogClicked'");
      logView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.onViewLogClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind without a new bind ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.versionTxt = null;
      // Removing the listener drops the anonymous class that holds the activity, so the view no
      // longer refers to it.
      licensesView.setOnClickListener(null);
      licensesView = null;
      rateView.setOnClickListener(null);
      rateView = null;
      supportView.setOnClickListener(null);
      supportView = null;
      logView.setOnClickListener(null);
      logView = null;
      target = null;
    }
  }
}
