/*
 * Draws a rotatable pie chart as a custom view. setDataPoints keeps only the positive values with
 * their labels and colors, sums them into total, and starts a 1.5 second entry animation that
 * grows animatedValues from zero to the real values. onDraw puts a grid behind the chart, draws
 * each slice starting from rotationAngle plus spinOffset, and writes each slice's value and label
 * a quarter of the view's size out from the center. A horizontal drag turns rotationAngle
 * directly, and lifting the finger starts a decelerating fling that moves spinOffset. While a
 * finger is down on a slice, touchActive pushes every slice outward.
 */
package com.dratador.harayanagkinhindi;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class PC extends View {
    /**
     * Only positive values are kept here, with their labels and colors at the same indexes, so all
     * three arrays have the same length.
     */
    private float[] values;
    private int[] colors;
    private String[] labels;
    private final Paint paint = new Paint();
    /**
     * Start angle of the first slice in degrees, kept in 0..360 by normalizeAngle. 0 is the view's
     * right side and angles grow clockwise, as in Canvas.drawArc.
     */
    private float rotationAngle = 0;
    private VelocityTracker velocityTracker;
    private float lastTouchX;
    /**
     * Zero once setDataPoints leaves no positive value, which onDraw shows as the all-zero
     * message.
     */
    private float total; // Total value of all slices
    /**
     * Holds what onDraw actually draws: each value scaled by the entry animation's progress.
     * beginEntryAnimation replaces its starting size of 3 whenever values has a different length.
     */
    private float[] animatedValues = new float[3];
    /**
     * Extra turn from the current fling, added on top of rotationAngle. startFlingAnimation folds
     * it into rotationAngle before each new fling.
     */
    private float spinOffset;
    private ValueAnimator spinAnimator;
    private Typeface customTypeface;
    /**
     * True from a press on a slice until the finger lifts or the gesture is cancelled. While it is
     * set, drawSlice shifts every slice 20 px outward.
     */
    private boolean touchActive = false;

    public PC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore touch when nothing is drawable
        if (values == null || colors == null || labels == null ||
                total <= 0 || values.length == 0 || colors.length == 0 || labels.length == 0) {
            return false;
        }

        // Returning true for DOWN keeps the MOVE and UP events of this gesture coming to this
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // One tracker serves each gesture: it is cleared on a new press and recycled on
                // release.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                lastTouchX = event.getX();

                // A press outside every slice still starts a drag; it only skips the pulled-out
                // look.
                int sliceIndex = getSliceIndexAt(event.getX(), event.getY());
                if (sliceIndex != -1) {
                    touchActive = true;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    float touchX = event.getX();
                    // Only horizontal movement turns the chart. Moving 100 px to the right adds 20
                    // degrees, which turns the slices clockwise.
                    float deltaX = touchX - lastTouchX;
                    rotationAngle += deltaX / 5;  // Sensitivity factor
                    normalizeAngle();
                    invalidate();
                    lastTouchX = touchX;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the slices go back in, with no fling.
                touchActive = false;
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    // An argument of 1000 gives the velocity in pixels per second, the unit that
                    // onSpinAnimationUpdate divides by 50.
                    velocityTracker.computeCurrentVelocity(1000);
                    startFlingAnimation(velocityTracker.getXVelocity());
                    if (touchActive) {
                        touchActive = false;
                        invalidate();
                    }
                    // A recycled tracker must not be used again, so the field is cleared and the
                    // next press obtains a new one.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the index of the slice in the direction of the point, or -1. atan2 gives the touch's
     * angle around the view center, which is moved into 0..360, and then each slice's sweep is
     * walked from the chart's current start angle. Distance from the center is not checked.
     * Example: with values 1 and 3 and a start angle of 350, slice 0 covers 350..440. A touch at
     * 30 degrees is 40 degrees past that start, inside the 90 degree sweep, so 0 is returned.
     */
    private int getSliceIndexAt(float x, float y) {
        // Guard clauses
        if (values == null || colors == null || labels == null ||
                total <= 0 || values.length == 0 || colors.length == 0 || labels.length == 0) {
            return -1;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        float dx = x - cx;
        float dy = y - cy;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (touchAngle < 0f) {
            touchAngle += 360f;
        }

        float currentAngle = rotationAngle + spinOffset;
        for (int i = 0; i < values.length; i++) {
            float sweepAngle = (values[i] / total) * 360f;
            // The touch's angle past the slice's start, taken into 0..360, so a slice that wraps
            // past 360 degrees still matches.
            if (((touchAngle - currentAngle) % 360f + 360f) % 360f <= sweepAngle) {
                return i;
            }
            currentAngle += sweepAngle;
        }
        return -1;
    }

    /**
     * Used for the value and label text on the next draw; null falls back to the default typeface.
     */
    public void setCustomFont(Typeface typeface) {
        this.customTypeface = typeface;
        invalidate(); // Redraw with the new font
    }

    /**
     * Any null array, or arrays of different lengths, leave the current data untouched. Values
     * that are not positive are dropped along with their label and color. For example, values {5,
     * 0, 3} keep 5 and 3 with a total of 8, so their slices sweep 225 and 135 degrees.
     */
    public void setDataPoints(float[] values, String[] labels, int[] colors) {
        // Validate input lengths
        if (values == null || labels == null || colors == null ||
                values.length != labels.length || values.length != colors.length) {
            return;
        }
        if (values.length == 0) {
            // Empty input: clear the data and redraw
            this.values = new float[0];
            this.labels = new String[0];
            this.colors = new int[0];
            this.total = 0f;
            invalidate();
            return;
        }
        // Count valid (positive) entries
        int validCount = 0;
        for (float v : values) {
            if (v > 0f) validCount++;
        }

        // Initialize arrays with valid count
        this.values = new float[validCount];
        this.labels = new String[validCount];
        this.colors = new int[validCount];

        // Populate arrays with valid data points
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0f) {
                this.values[index] = values[i];
                this.labels[index] = labels[i];
                this.colors[index] = colors[i];
                index++;
            }
        }
        // Calculate total
        total = 0f;
        for (float value : this.values) {
            total += value;
        }

        // The entry animation also resizes animatedValues to match. If every value was dropped, it
        // only redraws, which shows the all-zero message.
        beginEntryAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bail out early if invalid to avoid method invocation on null
        if (values == null || colors == null || labels == null || total <= 0f) {
            drawGrid(canvas);
            if (values != null && total == 0f) {
                drawAllZeroMessage(canvas);
            } else {
                drawNoDataMessage(canvas);
            }
            return;
        }

        // Draw grid background
        drawGrid(canvas);

        // Draw pie slices
        float startAngle = rotationAngle + spinOffset;
        for (int i = 0; i < values.length; i++) {
            paint.setColor(colors[i]);
            float sweepAngle = (animatedValues[i] / total) * 360f;
            drawSlice(canvas, 40, startAngle, sweepAngle, colors[i]);
            startAngle += sweepAngle;
        }

        // Draw labels
        float labelStartAngle = rotationAngle + spinOffset;
        for (int i = 0; i < values.length; i++) {
            float sweepAngle = (animatedValues[i] / total) * 360f;
            float midAngle = labelStartAngle + sweepAngle / 2;

            // Each label sits at its slice's middle angle, a quarter of the width and height from
            // the center, so on a non-square view the labels follow an ellipse as the slices do.
            float labelX = (float) (getWidth() / 2 + (getWidth() / 4) * Math.cos(Math.toRadians(midAngle)));
            float labelY = (float) (getHeight() / 2 + (getHeight() / 4) * Math.sin(Math.toRadians(midAngle)));

            paint.setColor(Color.WHITE);
            paint.setTextSize(30);

            if (customTypeface != null) {
                paint.setTypeface(customTypeface);
            } else {
                paint.setTypeface(Typeface.DEFAULT);
            }

            // The value is cut to an integer, so it counts up along with the entry animation.
            String value = String.valueOf((int) animatedValues[i]);

            // Measure and align the text
            canvas.drawText(value, labelX - paint.measureText(value) / 2, labelY, paint);
            // The label goes 40 px below its value, and both are centered on labelX by their
            // measured widths.
            canvas.drawText(labels[i], labelX - paint.measureText(labels[i]) / 2, labelY + 40, paint);

            labelStartAngle += sweepAngle;
        }
    }

    private void drawAllZeroMessage(Canvas canvas) {
        TypedValue typedValue = new TypedValue();
        Context context = getContext();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.S_Color, typedValue, true);
        int s_color = typedValue.data;

        paint.setColor(s_color);
        paint.setTextSize(40);
        String message = "All data points are zero";
        float textWidth = paint.measureText(message);

        // Calculate the starting x-position to center the text
        float x = (getWidth() - textWidth) / 2;

        // Use the center of the canvas to draw the message
        float y = getHeight() / 2f;

        // Draw the message on the canvas
        canvas.drawText(message, x, y, paint);
    }

    /**
     * Plays from empty each time data is set. A 0-to-1 progress over 1.5 seconds scales every
     * value in onEntryAnimationUpdate.
     */
    private void beginEntryAnimation() {
        // Only animate if we have data
        if (values == null || values.length == 0) {
            invalidate();
            return;
        }

        // Ensure animatedValues matches current values length
        if (animatedValues == null || animatedValues.length != values.length) {
            animatedValues = new float[values.length];
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500); // 1.5 seconds
        animator.addUpdateListener(this::onEntryAnimationUpdate);
        animator.start();
    }

    private void onEntryAnimationUpdate(ValueAnimator animation) {
        // At progress 0.5 a value of 8 is drawn as 4, in both its sweep and its printed number.
        float progress = (float) animation.getAnimatedValue();
        for (int i = 0; i < values.length; i++) {
            animatedValues[i] = values[i] * progress; // Update animatedValues based on progress
        }
        invalidate(); // Redraw the view with updated values
    }

    private void onSpinAnimationUpdate(ValueAnimator animation) {
        // The animated value eases from 0 to the release velocity in px/s, and dividing by 50
        // turns it into degrees. At 2000 px/s the chart turns 40 degrees further and stays there.
        spinOffset = (float) animation.getAnimatedValue() / 50;
        // Only rotationAngle is wrapped here. Their sum can go past 360, and drawArc and
        // getSliceIndexAt both accept any angle.
        normalizeAngle();
        invalidate(); // Redraw the view with updated spin
    }

    /**
     * Wraps rotationAngle into 0..360. Java's % keeps the sign, so -30 stays -30 and then becomes
     * 330.
     */
    private void normalizeAngle() {
        rotationAngle = rotationAngle % 360;
        if (rotationAngle < 0) {
            rotationAngle += 360;
        }
    }

    /**
     * A release with zero velocity animates from 0 to 0 and leaves the chart where it is. A
     * negative velocity turns the chart counterclockwise.
     */
    private void startFlingAnimation(float initialVelocity) {
        // The last fling's turn moves into rotationAngle before the new fling starts from 0.
        if (spinAnimator != null) spinAnimator.cancel();
        rotationAngle += spinOffset;
        spinOffset = 0;
        spinAnimator = ValueAnimator.ofFloat(0, initialVelocity);
        // The turn is fast at first and slows near the end, so the chart eases to a stop.
        spinAnimator.setInterpolator(new DecelerateInterpolator());
        spinAnimator.setDuration(1000); // Duration of fling animation in milliseconds
        spinAnimator.addUpdateListener(this::onSpinAnimationUpdate);
        spinAnimator.start();
    }

    /**
     * Reached only while values is still null, before any data has been accepted.
     */
    private void drawNoDataMessage(Canvas canvas) {
        TypedValue typedValue = new TypedValue();
        Context context = getContext();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.S_Color, typedValue, true);
        int s_color = typedValue.data;

        paint.setColor(s_color);
        paint.setTextSize(40);
        String message = "No Data Available Yet";
        float textWidth = paint.measureText(message);
        float x = (getWidth() - textWidth) / 2;
        float y = getHeight() / 2f;
        canvas.drawText(message, x, y, paint);
    }

    /**
     * Grid lines and ticks use the theme's S_Color attribute. The stroke width of 2 stays set on
     * the shared paint.
     */
    private void drawGrid(Canvas canvas) {
        TypedValue typedValue = new TypedValue();
        Context context = getContext();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.S_Color, typedValue, true);
        int s_color = typedValue.data;

        paint.setColor(s_color);
        paint.setStrokeWidth(2);

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // Draw horizontal lines above and below the center.
        for (int r = 1; r <= 3; r++) {
            // Lines are a sixth of the height apart, so at r = 3 they reach the top and bottom
            // edges.
            canvas.drawLine(0, centerY + (getHeight() / 6f) * r, getWidth(), centerY + (getHeight() / 6f) * r, paint);
            canvas.drawLine(0, centerY - (getHeight() / 6f) * r, getWidth(), centerY - (getHeight() / 6f) * r, paint);
        }

        // Draw short radial ticks at the edge.
        for (int a = 0; a < 12; a++) { // 12 lines, with a step of 30 degrees
            float angle = a * 30; // Spacing of 30 degrees for 12 lines
            // Each tick runs 20 px inward along its angle from the ellipse that touches the view's
            // edges.
            float endX = centerX + (getWidth() / 2f) * (float) Math.cos(Math.toRadians(angle));
            float endY = centerY + (getHeight() / 2f) * (float) Math.sin(Math.toRadians(angle));
            canvas.drawLine(endX, endY, centerX + (getWidth() / 2f - 20) * (float) Math.cos(Math.toRadians(angle)),
                    centerY + (getHeight() / 2f - 20) * (float) Math.sin(Math.toRadians(angle)), paint);
        }
    }

    /**
     * Draws one wedge in the oval inset by padding on every side. A light gray copy offset 10 px
     * down and to the right is drawn first as a shadow, then the colored wedge over it. While
     * touchActive is set, both move 20 px along the slice's middle angle, so a slice centered at 0
     * degrees moves right and one at 90 degrees moves down.
     */
    private void drawSlice(Canvas canvas, float padding, float startAngle, float sweepAngle, int color) {
        // Calculate translation for separation effect
        float translationFactor = touchActive ? 20 : 0;
        float midAngle = startAngle + sweepAngle / 2f;

        float translateX = (float) (translationFactor * Math.cos(Math.toRadians(midAngle)));
        float translateY = (float) (translationFactor * Math.sin(Math.toRadians(midAngle)));

        // Define the shadow color and offset
        int shadowColor = Color.LTGRAY;
        float shadowOffset = 10;

        // Draw the shadow with slight offset
        paint.setColor(shadowColor);
        canvas.drawArc(
                padding + translateX + shadowOffset,
                padding + translateY + shadowOffset,
                getWidth() - padding + translateX + shadowOffset,
                getHeight() - padding + translateY + shadowOffset,
                startAngle, sweepAngle, true, paint
        );

        // Draw the main colored slice
        paint.setColor(color);
        canvas.drawArc(
                padding + translateX,
                padding + translateY,
                getWidth() - padding + translateX,
                getHeight() - padding + translateY,
                startAngle, sweepAngle, true, paint
        );
    }
}
