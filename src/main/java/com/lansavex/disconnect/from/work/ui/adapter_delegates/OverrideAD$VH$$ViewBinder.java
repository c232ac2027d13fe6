/*
 * Binds OverrideAD.VH by assigning its text and delete-button fields from the source via the
 * Finder.
 */
package com.lansavex.disconnect.from.work.ui.adapter_delegates;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

public class OverrideAD$VH$$ViewBinder<T extends OverrideAD.VH> implements ViewBinder {
  @Override public final Unbinder bind(Finder finder, Object target, Object source) {
    OverrideAD.VH vh = (OverrideAD.VH) target;
    return new InnerUnbinder<>(vh, finder, source);
  }

  protected static class InnerUnbinder<T extends OverrideAD.VH> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // TextView.class is passed because this field is typed TextView.
      target.textOverride = finder.findRequiredViewAsType(source, R.id.text_override, "field 'textOverride'", TextView.class);
      // deleteBtn is a plain View, so no class is passed for this field.
      target.deleteBtn = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.textOverride = null;
      target.deleteBtn = null;
      target = null;
    }
  }
}
