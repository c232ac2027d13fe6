/*
 * Binds RateAD.VH by assigning its rate and dismiss button fields from the source via the Finder.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

public class RateAD$VH$$ViewBinder<T extends RateAD.VH> implements ViewBinder {
  @Override public final Unbinder bind(Finder finder, Object target, Object source) {
    RateAD.VH vh = (RateAD.VH) target;
    return new InnerUnbinder<>(vh, finder, source);
  }

  protected static class InnerUnbinder<T extends RateAD.VH> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both fields are plain Views, so neither lookup passes a class; they are found under
      // rate_btn and dismiss_btn.
      target.rateBtn = finder.findRequiredView(source, R.id.rate_btn, "field 'rateBtn'");
      target.dismissBtn = finder.findRequiredView(source, R.id.dismiss_btn, "field 'dismissBtn'");
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.rateBtn = null;
      target.dismissBtn = null;
      target = null;
    }
  }
}
