/*
 * Stand-in for androidx ConstraintLayout's Guideline: an empty view whose height is the set
 * fraction (0.5 until set) of the height its parent offers, so the views after it start there.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    private float percent = 0.5f;

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuidelinePercent(float percent) {
        this.percent = percent;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The real Guideline measures 0×0 and is placed by ConstraintLayout; here its own height
        // carries the fraction.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (MeasureSpec.getSize(heightMeasureSpec) * percent));
    }
}
