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

/**
 * Binds each annotated view field of the fragment from the inflated layout by its id.
 */
public class SyncConfigFragment$$ViewBinder<T extends SyncConfigFragment> implements ViewBinder<T> {
  @Override
  public final Unbinder a(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SyncConfigFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup names its field so a missing or wrongly typed view reports which field failed.
      target.appBar = finder.a(source, R.id.app_bar_layout, "field 'appBar'", AppBarLayout.class);
      target.toolbar = finder.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.collapsingToolbarLayout = finder.a(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
      target.userAccountView = finder.a(source, R.id.account_card, "field 'userAccountView'", UserAccountView.class);
      target.backgroundImageSync = finder.a(source, R.id.background_image_sync, "field 'backgroundImageSync'", ImageView.class);
      target.backgroundImageDontSync = finder.a(source, R.id.background_image_dont_sync, "field 'backgroundImageDontSync'", ImageView.class);
      target.recyclerView = finder.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
  }
}
