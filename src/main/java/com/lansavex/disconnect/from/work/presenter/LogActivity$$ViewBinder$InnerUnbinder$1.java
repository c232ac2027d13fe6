/*
 * Click listener that the log binder attaches to the clear button. It forwards each click that
 * passes ButterKnife's debouncing base class to LogActivity.clear.
 */
package com.lansavex.disconnect.from.work.presenter;

import butterknife.internal.DebouncingOnClickListener;

class LogActivity$$ViewBinder$InnerUnbinder$1 extends DebouncingOnClickListener {
    final LogActivity$$ViewBinder.InnerUnbinder unbinder;
    final LogActivity target;

    LogActivity$$ViewBinder$InnerUnbinder$1(LogActivity$$ViewBinder.InnerUnbinder unbinder, LogActivity target) {
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public final void doClick(android.view.View v) {
        this.target.clear();
    }
}
