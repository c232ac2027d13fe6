/*
 * ButterKnife binder for LogActivity that assigns the scroll view and log text fields from
 * log_scroll and log_text. It also wires the clear_btn view to the activity's clear method through
 * a debouncing click listener. The button is kept only in clearButton, since the activity has no
 * field for it.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

public class LogActivity$$ViewBinder<T extends com.lansavex.disconnect.from.work.presenter.LogActivity> implements ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lansavex.disconnect.from.work.presenter.LogActivity> implements Unbinder {
    protected T target;

    private View clearButton;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.scrollView = finder.findRequiredViewAsType(source, R.id.log_scroll, "field 'scrollView'", ScrollView.class);
      target.logText = finder.findRequiredViewAsType(source, R.id.log_text, "field 'logText'", TextView.class);
      // The string names the bound method, so renaming clear in LogActivity means updating it here
      // and in the listener.
      clearButton = finder.findRequiredView(source, R.id.clear_btn, "method 'clear'");
      clearButton.setOnClickListener(new ClearClickListener(this, target));
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.scrollView = null;
      target.logText = null;
      clearButton.setOnClickListener(null);
      clearButton = null;
      target = null;
    }

    /*
     * Click listener that the log binder attaches to the clear button. It forwards each click that
     * passes ButterKnife's debouncing base class to LogActivity.clear.
     */
    static class ClearClickListener extends DebouncingOnClickListener {
      final LogActivity$$ViewBinder.InnerUnbinder unbinder;
      final LogActivity target;

      ClearClickListener(LogActivity$$ViewBinder.InnerUnbinder unbinder, LogActivity target) {
        this.unbinder = unbinder;
        this.target = target;
      }

      @Override
      public final void doClick(android.view.View v) {
        this.target.clear();
      }
    }
  }
}
