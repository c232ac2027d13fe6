/*
 * Binds NotificationsAD.VH by assigning its checkbox field from the source via the Finder.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

public class NotificationsAD$VH$$ViewBinder<T extends NotificationsAD.VH> implements ViewBinder {
  @Override public final Unbinder bind(Finder finder, Object target, Object source) {
    NotificationsAD.VH vh = (NotificationsAD.VH) target;
    return new InnerUnbinder<>(vh, finder, source);
  }

  protected static class InnerUnbinder<T extends NotificationsAD.VH> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view is looked up under R.id.check_box; the string names the field being filled.
      target.checkBox = finder.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.checkBox = null;
      target = null;
    }
  }
}
