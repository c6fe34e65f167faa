package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Scaled image view drawn with rounded corners. The corners to round are a mask: 1 top left,
 * 2 top right, 4 bottom right, 8 bottom left (all four by default); a mask of 0 or a radius of
 * 0 draws square corners.
 */
public class RoundedImageView extends ScaledImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerRadius;
    private int roundedCorners = 15;

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context) {
        super(context);
    }

    public void setCornerRadius(int radiusPx) {
        cornerRadius = radiusPx;
        invalidate();
    }

    public void setRoundedCorners(int cornersMask) {
        roundedCorners = cornersMask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0 && roundedCorners != 0) {
            float r = cornerRadius;
            float tl = (roundedCorners & 1) != 0 ? r : 0f;
            float tr = (roundedCorners & 2) != 0 ? r : 0f;
            float br = (roundedCorners & 4) != 0 ? r : 0f;
            float bl = (roundedCorners & 8) != 0 ? r : 0f;
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
