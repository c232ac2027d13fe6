/*
 * Wires a SyncConfigFragment's view fields to the views of its inflated layout and later clears
 * them. bind returns an InnerUnbinder, which looks up each view by id in its constructor and keeps
 * a reference to the fragment. Its unbind nulls the same seven fields and then drops the fragment,
 * so a second call fails.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lansavex.disconnect.from.work.ui.views.UserAccountView;
import com.lansavex.quiet_for_gmail.R;

public class SyncConfigFragment$$ViewBinder<T extends SyncConfigFragment> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SyncConfigFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type fails here, and the quoted
      // field name tells which field caused the error.
      target.appBar = finder.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBar'", AppBarLayout.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.collapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
      target.userAccountView = finder.findRequiredViewAsType(source, R.id.account_card, "field 'userAccountView'", UserAccountView.class);
      target.backgroundImageSync = finder.findRequiredViewAsType(source, R.id.background_image_sync, "field 'backgroundImageSync'", ImageView.class);
      target.backgroundImageDontSync = finder.findRequiredViewAsType(source, R.id.background_image_dont_sync, "field 'backgroundImageDontSync'", ImageView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    public final void unbind() {
      // A null target means the bindings were already cleared, so unbind succeeds only once per
      // bind.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbind(this.target);
        this.target = null;
      }
    }

    /**
     * Must null the same fields the constructor sets; a view field added there needs a matching
     * line here.
     */
    protected void unbind(T target) {
      target.appBar = null;
      target.toolbar = null;
      target.collapsingToolbarLayout = null;
      target.userAccountView = null;
      target.backgroundImageSync = null;
      target.backgroundImageDontSync = null;
      target.recyclerView = null;
    }
  }
}
