/*
 * Runnable posted by refreshLog that scrolls the log view to its bottom so the newest lines are
 * visible.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.view.View;

class LogActivity$1
  implements Runnable
{
  final LogActivity activity;
  
  LogActivity$1(LogActivity activity)
  {
      this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
  }
}
