/*
 * ButterKnife binder that assigns MainActivity's drawerLayout, leftDrawer and accountList from
 * drawer_layout, left_drawer and drawer_account_list. The names in the lookup strings mirror the
 * @BindView fields, so renaming a field means updating both.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.quiet_for_gmail.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // These must be assigned before onCreate configures accountList, so bind comes right after
      // setContentView.
      target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
      target.leftDrawer = finder.findRequiredViewAsType(source, R.id.left_drawer, "field 'leftDrawer'", ViewGroup.class);
      target.accountList = finder.findRequiredViewAsType(source, R.id.drawer_account_list, "field 'accountList'", RecyclerView.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.drawerLayout = null;
      target.leftDrawer = null;
      target.accountList = null;
      target = null;
    }
  }
}
