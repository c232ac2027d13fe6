/*
 * Holder that binds no fields of its own and carries an initially empty int-keyed map of views.
 */
package com.lansavex.disconnect.from.work.ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class GenericVH extends BaseVH {

  public final SparseArray<View> views = new SparseArray<>();

  public GenericVH(View rootView) {
    super(rootView);
  }
}
