/*
 * ButterKnife binder that fills LicensesActivity's toolbar and textView fields from the toolbar
 * and licenses_text ids. The field names quoted in each lookup mirror the @BindView fields. Those
 * fields must stay non-private so this class in the same package can assign them.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

public class LicensesActivity$$ViewBinder<T extends com.lansavex.disconnect.from.work.presenter.LicensesActivity> implements ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps a reference to the target activity.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lansavex.disconnect.from.work.presenter.LicensesActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.licenses_text, "field 'textView'", TextView.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.textView = null;
      target = null;
    }
  }
}
