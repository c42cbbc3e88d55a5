package custompreferences.simplecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Hue ring with a centre disc that shows the colour under the finger. The chosen colour is written
 * to the preference when the touch is released.
 */
final class ColorWheelView extends View
{
    final ColorDialogPreference preference;
    private Paint ringPaint;
    private Paint centerPaint;
    /**
     * The last entry repeats the first so that the sweep closes seamlessly at 360 degrees.
     */
    private final int gradientColors[] = {
        -65536, -65281, -16776961, -16711681, -16711936, -256, -65536
    };
    private boolean showSelectionRing;

    ColorWheelView(ColorDialogPreference preference, Context context, int i)
    {
        super(context);
        ringPaint = null;
        centerPaint = null;
        showSelectionRing = false;
        this.preference = preference;
        ringPaint = new Paint(1);
        // The gradient is centred on the origin, so onDraw must translate the canvas to the ring
        // centre before drawing.
        ringPaint.setShader(new SweepGradient(0.0F, 0.0F, gradientColors, null));
        ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
        ringPaint.setStrokeWidth(64F);
        centerPaint = new Paint(1);
        centerPaint.setColor(i);
        centerPaint.setStrokeWidth(5F);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // Ring radius measured to the middle of the stroke: 200 - 64/2 = 168.
        float f = 200F - ringPaint.getStrokeWidth() * 0.5F;
        int i1 = getRootView().getWidth() / 2 - (int)(ringPaint.getStrokeWidth() / 2.0F);
        getHeight();
        getWidth();
        canvas.getWidth();
        canvas.getHeight();

    	// Assumes the view is already attached to a FrameLayout. A null parent leads to the fl
    	// dereferences below.
    	FrameLayout fl = (FrameLayout)((ColorWheelView) findViewWithTag("colorpickerview")).getParent();
    	Integer parent_w = 0;
    	Integer parent_h = 0;
        if (fl != null)
        {
            parent_w = fl.getWidth();
            parent_h = fl.getHeight();
        }
        else
        {
        	parent_w = 0;
        	parent_h = 0;
        }
        boolean portrait = (parent_w.compareTo(parent_h)<0);
        Integer min = 0;
        if (portrait)
        {
        	min = (int)(fl.getWidth() - ringPaint.getStrokeWidth() * 1.5D);
        }
        else
        {
        	min = (int)(fl.getHeight() - ringPaint.getStrokeWidth() * 1.5D);
        }
        // Shrinks the ring to fit the parent's shorter side, minus 1.5 stroke widths.
        if (f > min / 2)
            f = min / 2;
        canvas.translate(i1, fl.getHeight()/2);
        canvas.drawOval(new RectF(-f, -f, f, f), ringPaint);
        int radius;
        // The centre disc has radius 64, or half the ring radius when the ring is smaller than
        // that.
        if (64F > f)
        {
            radius = (int)(f / 2F);
        } else
        {
            radius = 64;
        }
        canvas.drawCircle(0.0F, 0.0F, radius, centerPaint );

        if(showSelectionRing)
        {
            // Draws a half-transparent outline ring, then restores the fill style and the colour,
            // since setAlpha changed the paint's colour.
            int rePaint = centerPaint.getColor();
            centerPaint.setStyle(android.graphics.Paint.Style.STROKE);
            centerPaint.setAlpha(128);
            canvas.drawCircle(0.0F, 0.0F, radius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(android.graphics.Paint.Style.FILL);
            centerPaint.setColor(rePaint);
        }
    }

    @Override
    protected final void onMeasure(int i, int j)
    {
        int k = getRootView().getWidth();
        getWidth();
        getHeight();

        // Falls back to 450 wide before the root view has been laid out; the height is always
        // fixed at 400.
        if (k==0) k=450;

        setMeasuredDimension(k,400);
    }

    private static int interpolateColor(int i, int j, float f)
    {
        // Linear blend of one channel; for example i=0, j=255, f=0.5 gives 128.
        return i + java.lang.Math.round(f * (j - i));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // The touch is taken relative to (root width / 2, 200), which is assumed to be the ring
        // centre.
        float f = motionevent.getX()-getRootView().getWidth()/2;
        float f1 = motionevent.getY()-200F;
        switch (motionevent.getAction())
        {
        // ACTION_UP commits the previewed colour. DOWN (0) and MOVE (2) only update the preview.
        case 1:
        	preference.currentColor = centerPaint.getColor();
            break;
        case 0:
        case 2:
            // map the touch angle to a position along the gradient
            float f2 = (float)((float)java.lang.Math.atan2(f1, f) / 6.2831853071795862D);
            if(f2 < 0.0F)
                f2++;
            Paint paint = centerPaint;
            int ai[] = gradientColors;
            int i = 0;
            if(f2 <= 0.0F)
                i = ai[0];
            else
            if(f2 >= 1.0F)
            {
                i = ai[ai.length - 1];
            } else
            {
                // Picks the segment and the offset within it; for example 0.25 * 6 = 1.5 gives
                // segment 1 at its halfway point.
                f2 *= ai.length - 1;
                int j = (int)f2;
                float f3 = f2 - (float)j;
                int k = ai[j];
                int l = ai[j + 1];
                i = Color.argb(interpolateColor(Color.alpha(k), Color.alpha(l), f3), interpolateColor(Color.red(k), Color.red(l), f3), interpolateColor(Color.green(k), Color.green(l), f3), interpolateColor(Color.blue(k), Color.blue(l), f3));
            }
            paint.setColor(i);
            invalidate();
            break;
        }
        return true;
    }

}
