package com.lansavex.disconnect.from.work.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lansavex.quiet_for_gmail.R;

/**
 * The day as a bar with a rule's window marked, as WeekRule reads it: from startFraction to
 * endFraction of the day; an end before the start is overnight (two pieces), an end equal to the
 * start is the whole day.
 */
public class DayGraphView extends View {
    public float startFraction;
    public float endFraction;

    private final Paint dayPaint = new Paint();
    private final Paint windowPaint = new Paint();

    public DayGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayPaint.setColor(ContextCompat.getColor(context, R.color.primary_text_semi_disabled));
        windowPaint.setColor(ContextCompat.getColor(context, R.color.accent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0, 0, width, height, dayPaint);
        if (endFraction == startFraction) {
            canvas.drawRect(0, 0, width, height, windowPaint);
        } else if (endFraction < startFraction) {
            canvas.drawRect(0, 0, endFraction * width, height, windowPaint);
            canvas.drawRect(startFraction * width, 0, width, height, windowPaint);
        } else {
            canvas.drawRect(startFraction * width, 0, endFraction * width, height, windowPaint);
        }
    }
}
