/*
 * Draws a 270-degree arc with round caps inside its bounds and turns it by 8 degrees every 16 ms
 * through scheduleSelf. nextFrame advances the angle, moves to the next colour when the angle
 * wraps past 360, and reschedules itself, so the loop runs until stop() unschedules it. A full
 * turn takes 45 frames, about 720 ms.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate progress drawable: an arc that turns around the centre and takes the next colour
 * after each full turn.
 */
public class ColorProgressDrawable extends Drawable implements Animatable {
    private static final long FRAME_DELAY = 16;
    private static final int DEGREES_PER_FRAME = 8;
    /**
     * The arc covers 270 of 360 degrees, leaving a 90-degree gap that shows the turning.
     */
    private static final int SWEEP = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    public final int[] colors;
    private int colorIndex;
    private int angle;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The angle stays within 0..352: 352 + 8 reaches 360, wraps to 0 and advances the
            // colour, so with four colours index 3 goes back to 0.
            angle += DEGREES_PER_FRAME;
            if (angle >= 360) {
                angle -= 360;
                colorIndex = (colorIndex + 1) % colors.length;
            }
            invalidateSelf();
            // scheduleSelf goes through the drawable's callback; with none set, no frame is posted
            // and the arc stays still.
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    };

    /**
     * @param colors the colours taken in turn
     */
    public ColorProgressDrawable(int[] colors) {
        this.colors = colors;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The stroke is a tenth of the shorter side, and the arc rect is inset by a full stroke so
        // the stroke and its round caps stay inside the bounds. For example, 100×80 bounds give
        // stroke 8 and an 84×64 arc rect.
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        arcBounds.set(bounds);
        arcBounds.inset(stroke, stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        // colors must be non-empty; the modulo in nextFrame keeps colorIndex within it.
        paint.setColor(colors[colorIndex]);
        canvas.drawArc(arcBounds, angle, SWEEP, false, paint);
    }

    @Override
    public void start() {
        // The guard keeps a second start from posting a second self-rescheduling chain, which
        // would double the turning speed.
        if (!running) {
            running = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        // Unscheduling drops the pending frame; the angle and colour are kept, so start() resumes
        // from there.
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The result is translucent because the arc covers only part of the bounds and its paint
        // may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        public int[] colors;

        /** Starts from the system's holo blue, red, orange and green. */
        public Builder(Context context) {
            Resources resources = context.getResources();
            // In this order, the arc would turn blue first, then red, orange and green, then blue
            // again.
            colors = new int[]{
                    resources.getColor(android.R.color.holo_blue_light),
                    resources.getColor(android.R.color.holo_red_light),
                    resources.getColor(android.R.color.holo_orange_light),
                    resources.getColor(android.R.color.holo_green_light)};
        }
    }
}
