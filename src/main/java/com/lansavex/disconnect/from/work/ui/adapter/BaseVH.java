/*
 * Holder base that caches the row's Context and Resources and fills annotated view fields when it
 * is built.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseVH extends RecyclerView.ViewHolder {

  public final Context context;
  public final Resources resources;

  public BaseVH(View rootView) {
    super(rootView);
    context = rootView.getContext();
    resources = context.getResources();
    // This runs inside the super constructor, before subclass field initializers, so bound fields
    // must have no initializer or it would overwrite them.
    ButterKnife.bind(this, rootView);
  }
}
