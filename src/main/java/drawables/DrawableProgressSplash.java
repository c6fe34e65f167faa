/*
 * Draws a white arc of 270 degrees whose start angle follows the clock. Each frame schedules its
 * own redraw.
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/** The splash's progress mark: a turning arc, drawn while the view is shown. */
public class DrawableProgressSplash extends Drawable {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF oval = new RectF();

	public DrawableProgressSplash() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
	}

	public static void Set(View view) {
		view.setBackground(new DrawableProgressSplash());
	}

	@Override
	public void draw(Canvas canvas) {
		// Sized from the shorter side and inset by a tenth of it. Bounds of 200 by 100 give w =
		// 100, a stroke of 10 and an 80 by 80 oval at the centre.
		float w = Math.min(getBounds().width(), getBounds().height());
		paint.setStrokeWidth(w / 10);
		oval.set(getBounds().centerX() - w / 2 + w / 10, getBounds().centerY() - w / 2 + w / 10,
				getBounds().centerX() + w / 2 - w / 10, getBounds().centerY() + w / 2 - w / 10);
		// The start angle advances one degree every 3 ms, one full turn every 1080 ms.
		canvas.drawArc(oval, (SystemClock.uptimeMillis() / 3) % 360, 270, false, paint);
		// Each draw schedules the next frame 30 ms later, so the arc keeps turning while it is
		// drawn.
		scheduleSelf(new Runnable() {
			@Override
			public void run() {
				invalidateSelf();
			}
		}, SystemClock.uptimeMillis() + 30);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
