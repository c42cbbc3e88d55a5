/*
 * Draws a hue ring from a sweep gradient with a filled disc in its centre showing the current
 * colour. A touch's angle around the centre is turned into a colour along the same gradient stops
 * and shown in the disc; when the touch is lifted, that colour is written into the owning
 * ColorDialogPreference's currentColor, which the preference persists when its dialog is
 * confirmed. Size and centre come from the root view width and the parent FrameLayout, which the
 * view reaches through the tag the preference sets on it.
 */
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

final class ColorWheelView extends View
{
    final ColorDialogPreference preference;
    private Paint ringPaint;
    private Paint centerPaint;
    /**
     * Seven stops starting and ending on red so the ring closes without a seam; touch mapping uses
     * the same array.
     */
    private final int gradientColors[] = {
        Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
    };
    private boolean showSelectionRing;

    ColorWheelView(ColorDialogPreference preference, Context context, int color)
    {
        super(context);
        ringPaint = null;
        centerPaint = null;
        showSelectionRing = false;
        this.preference = preference;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient is centred at the origin because onDraw translates the canvas to the ring
        // centre first; null positions space the stops evenly.
        ringPaint.setShader(new SweepGradient(0.0F, 0.0F, gradientColors, null));
        ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
        // Ring thickness of 64 px, also used as the margin when fitting the ring in onDraw.
        ringPaint.setStrokeWidth(64F);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(5F);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // 200 minus half the stroke, 168, so the ring's outer edge sits 200 px from the centre.
        float ringRadius = 200F - ringPaint.getStrokeWidth() * 0.5F;
        int centerX = getRootView().getWidth() / 2 - (int)(ringPaint.getStrokeWidth() / 2.0F);
        getHeight();
        getWidth();
        canvas.getWidth();
        canvas.getHeight();

    	FrameLayout fl = (FrameLayout) findViewWithTag("colorpickerview").getParent();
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
        	// The shorter side minus 1.5 strokes bounds the diameter; a 300x400 parent gives 204,
        	// capping ringRadius at 102 (integer halving).
        	min = (int)(fl.getWidth() - ringPaint.getStrokeWidth() * 1.5D);
        }
        else
        {
        	min = (int)(fl.getHeight() - ringPaint.getStrokeWidth() * 1.5D);
        }
        if (ringRadius > min / 2)
            ringRadius = min / 2;
        // The vertical centre is half the parent height, so with the fixed 400 px measured height
        // this is y = 200 when the parent matches it.
        canvas.translate(centerX, fl.getHeight()/2);
        canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius), ringPaint);
        int radius;
        // The centre disc is 64 px unless the ring is smaller; a 50 px ringRadius gives a 25 px
        // disc.
        if (64F > ringRadius)
        {
            radius = (int)(ringRadius / 2F);
        } else
        {
            radius = 64;
        }
        canvas.drawCircle(0.0F, 0.0F, radius, centerPaint );

        if(showSelectionRing)
        {
            int savedColor = centerPaint.getColor();
            centerPaint.setStyle(android.graphics.Paint.Style.STROKE);
            centerPaint.setAlpha(128);
            canvas.drawCircle(0.0F, 0.0F, radius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(android.graphics.Paint.Style.FILL);
            centerPaint.setColor(savedColor);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored: width is the root view width, or 450 before the root has
        // been laid out, and height is fixed at 400.
        int width = getRootView().getWidth();
        getWidth();
        getHeight();

        if (width==0) width=450;

        setMeasuredDimension(width,400);
    }

    private static int interpolateColor(int start, int end, float fraction)
    {
        // Linear blend of one channel; for example start=0, end=255, fraction=0.5 gives 128.
        return start + java.lang.Math.round(fraction * (end - start));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Offsets are taken from (root width / 2, 200).
        float dx = event.getX()-getRootView().getWidth()/2;
        float dy = event.getY()-200F;
        switch (event.getAction())
        {
        // ACTION_UP commits the previewed colour. DOWN and MOVE only update the preview.
        case MotionEvent.ACTION_UP:
        	preference.currentColor = centerPaint.getColor();
            break;
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // map the touch angle to a position along the gradient
            float position = (float)((float)java.lang.Math.atan2(dy, dx) / 6.2831853071795862D);
            if(position < 0.0F)
                position++;
            int color = 0;
            if(position <= 0.0F)
                color = gradientColors[0];
            else
            if(position >= 1.0F)
            {
                color = gradientColors[gradientColors.length - 1];
            } else
            {
                // Scales to 0..6 across six segments; 0.25 becomes 1.5, so segment 1 blends
                // MAGENTA into BLUE at 0.5, giving argb(255, 128, 0, 255).
                position *= gradientColors.length - 1;
                int segment = (int)position;
                float fraction = position - segment;
                int startColor = gradientColors[segment];
                // position stays below 1 here, so segment is at most 5 and segment + 1 stays
                // inside the seven-entry array.
                int endColor = gradientColors[segment + 1];
                color = Color.argb(interpolateColor(Color.alpha(startColor), Color.alpha(endColor), fraction), interpolateColor(Color.red(startColor), Color.red(endColor), fraction), interpolateColor(Color.green(startColor), Color.green(endColor), fraction), interpolateColor(Color.blue(startColor), Color.blue(endColor), fraction));
            }
            centerPaint.setColor(color);
            invalidate();
            break;
        }
        // Every event is consumed, so this view keeps receiving MOVE and UP after DOWN.
        return true;
    }

}
