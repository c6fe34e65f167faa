/*
 * Displays a bitmap that can be zoomed and panned with pinch and drag gestures, D-pad keys and
 * animated zoom calls. The shown matrix is always mBaseMatrix, which fits the image centred in the
 * view, followed by mTransformMatrix, which holds the user's zoom and pan. Touch events pass
 * through ScaleAndSwipeDetector, whose callbacks change mTransformMatrix. Each change then goes
 * through updateImageMatrix, which applies the combined matrix and notifies the transform
 * listener. Per-touch flags are reset on ACTION_DOWN, and the pan bounds come from sizes recorded
 * in onMeasure.
 */
package ru.braravik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class PhotoViewImageZoomable extends AdapterImageView {

    /**
     * Called after every matrix update applied through updateImageMatrix.
     */
    public static interface OnTransformListener {
        void onTransform(PhotoViewImageZoomable aSource);
    }

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 6f;
    public static final float ZOOM_IN_FACTOR = 1.3f;
    /**
     * Roughly 1 / 1.3, so one zoomIn followed by one zoomOut returns close to the starting scale.
     */
    public static final float ZOOM_OUT_FACTOR = 0.7692308f;

    private OnTransformListener mOnTransformListener;
    /**
     * Scale-to-fit and centring matrix for the current drawable; null while there is no drawable.
     */
    private Matrix mBaseMatrix;
    /**
     * Reused by resultMatrix on every call; callers get this shared instance and must not keep it.
     */
    private Matrix mResultMatrix;

    /**
     * True while an animated zoom runs; further animated zoom requests are ignored until it
     * clears.
     */
    boolean is_anim=false;
    /**
     * Reset to true at the start of every touch; cleared only when the first move of a touch hits
     * the bottom pan limit with aDistanceX < aDistanceY.
     */
    public boolean is_movingY=true;
    /**
     * True until the first move of the current touch has been handled.
     */
    boolean is_moving_unknowed=true;
    /**
     * Scale X of the last combined base and transform matrix, refreshed on every resultMatrix
     * call.
     */
    float cur_matrix=1;
    /**
     * Reset to false on ACTION_DOWN and set once a pinch scale event arrives during the touch.
     */
    public boolean is_scaling=true;
    /**
     * Stays true until a pinch starts; after that, taps and moves are ignored for the rest of the
     * touch.
     */
    boolean is_noscale_gecture=true;

    private final ScaleAndSwipeDetector.OnGestureListener mOnGestureListener = new ScaleAndSwipeDetector.OnGestureListener() {
        @Override
        public boolean onGesture(SwipeDetector.GestureType aType, float aDistanceX, float aDistanceY) {
            switch (aType) {
                case SINGLETAP:
                    if(is_noscale_gecture)
                        performClick();
                    break;

                case MOVE:
                    // Returns move's result, so a drag that did not translate the image is
                    // reported as not handled.
                    if(is_noscale_gecture)
                        return PhotoViewImageZoomable.this.move(aDistanceX, aDistanceY);
                    break;
            }

            // Gesture types other than tap and move, and ignored ones, are reported as consumed.
            return true;
        }

        @Override
        public boolean onScale(double aScaleFactor) {
            is_scaling=true;
            // Marking the touch as a pinch stops later moves in the same touch from panning.
            is_noscale_gecture=false;
            PhotoViewImageZoomable.this.doZoom((float)aScaleFactor);
            return true;
        }
    };

    /**
     * User zoom and pan, applied after the base matrix; a scale of 1 here means the image is
     * exactly fitted.
     */
    private final Matrix mTransformMatrix = new Matrix();

    /**
     * Filled in by onMeasure; move uses these as its right and bottom pan limits, so they stay -1
     * until the first measure.
     */
    public int mScreenWidth=-1;
    public int mScreenHeight=-1;

    /**
     * Declared after mOnGestureListener because field initialisers run in order; listed earlier,
     * it would receive null.
     */
    private final ScaleAndSwipeDetector mScaleAndSwipeDetector = new ScaleAndSwipeDetector(mOnGestureListener);

    public PhotoViewImageZoomable(Context aContext) {
        this(aContext, null);
    }

    public PhotoViewImageZoomable(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        // MATRIX scale type is needed for setImageMatrix to take effect; it replaces the
        // FIT_CENTER set by the superclass.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setOnTransformListener(OnTransformListener aListener) {
        mOnTransformListener = aListener;
    }

    public Matrix getTransformMatrix() {
        // Returns a copy, so callers cannot change the internal transform.
        return new Matrix(mTransformMatrix);
    }

    public boolean isMaxZoomed() {
        return getScale() >= MAX_SCALE;
    }

    public boolean isMinZoomed() {
        return getScale() <= MIN_SCALE;
    }

    public void zoomIn() {
        doZoom(ZOOM_IN_FACTOR);
    }

    public void zoomMax() {
        zoomTo(MAX_SCALE);
    }

    public void zoomMaxAnim(float x, float y) {
        zoomToAnim(MAX_SCALE,x,y);
    }

    public void zoomMinAnim(float x, float y) {
        zoomToAnim(MIN_SCALE,x,y);
    }


    /**
     * Animates to an absolute scale centred on view point (x, y). The real transform is reset to
     * identity first, the scale and translate animation then draws the change, and the final
     * matrix is committed after the animation ends.
     */
    private void zoomToAnim(final float scale, float x,float y){
        Drawable d = getDrawable();
        try {
            // Proceeds only with a drawable and no animation already running.
            if(d != null)
            if(!is_anim){
                is_anim=true;
                clearAnimation();
                // Half the measured size, in integer pixels; also the pivot of the scale
                // animation.
                int w=getMeasuredWidth()/2;
                int h=getMeasuredHeight()/2;

                float x1=0;
                float y1=0;

                float x2=getMeasuredWidth();
                float y2=getMeasuredHeight();

                float dw=getDrawable().getIntrinsicWidth();
                float dh=getDrawable().getIntrinsicHeight();

                // bounds of the fitted image inside the view
                if(dw/dh<x2/y2){
                    float xxx=y2*dw/dh;
                    x1=(x2-xxx)/2;
                    x2 -= x1;
                }else{
                    float yyy=x2*dh/dw;
                    y1=(y2-yyy)/2;
                    y2 -= y1;
                }

                // keep the zoom point far enough from the image edges
                if( (x-x1)*scale<w)
                    x=x1+w/scale;
                else if( (x2-x)*scale<w)
                    x=x2-w/scale;

                // The same clamp for the vertical axis, using half the height.
                if( (y-y1)*scale<h)
                    y=y1+h/scale;
                else if( (y2-y)*scale<h)
                    y=y2-h/scale;

                float cur_zoom=getScale();
                float[] z=new float[9];
                mTransformMatrix.getValues(z);
                // Translation components of the current transform, needed to start the zoom-out
                // animation from the on-screen position.
                final float xx=z[2];
                final float yy=z[5];


                // A scale of 1 about any pivot is the identity, so the view now shows only the
                // base fit and the animation supplies the visual zoom.
                mTransformMatrix.setScale(1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
                updateImageMatrix();


                AnimationSet ss=new AnimationSet(true);

                // Scales from the current zoom to the target about the view centre.
                ScaleAnimation s=new ScaleAnimation(cur_zoom, scale, cur_zoom, scale,w,h);
                ss.addAnimation(s);
                ss.setDuration(300);

                // Fill before and after keep the first and last frames on screen until the posted
                // runnable commits the real matrix.
                ss.setFillEnabled(true);
                ss.setFillBefore(true);
                ss.setFillAfter(true);
                s.setFillEnabled(true);
                s.setFillBefore(true);
                s.setFillAfter(true);

                final float f_x=x;
                final float f_y=y;

                ss.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posting defers the matrix commit until after the animation's end
                        // callback has returned.
                        Handler h=new Handler();
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                clearAnimation();


                                // Scaling about the centre c and then translating by scale * (c -
                                // x) moves point x to c: c + s(x - c) + s(c - x) = c.
                                mTransformMatrix.setScale(scale, scale,
                                        getWidth() / 2.0f,
                                        getHeight() / 2.0f);
                                if(scale!=1.0f) {
                                    mTransformMatrix.postTranslate(
                                            scale*(-f_x + getWidth() / 2.0f),
                                            scale*(-f_y + getHeight() / 2.0f));
                                }
                                updateImageMatrix();
                                // is_anim clears only here or in the catch block, so an animation
                                // that never ends blocks later animated zooms.
                                is_anim=false;
                            }
                        });
                    }
                });
                if(scale!=1.0f) {
                    // Uses the same offset as the committed matrix, so the last animation frame
                    // matches the final image.
                    TranslateAnimation t=new TranslateAnimation(0, (-x + getWidth() / 2.0f) * scale, 0,
                            (-y + getHeight() / 2.0f) * scale);
                    t.setFillEnabled(true);
                    t.setFillBefore(true);
                    t.setFillAfter(true);
                    ss.addAnimation(t);
                }else{
                    // When returning to scale 1, adding width * (cur_zoom - 1) / 2 cancels the
                    // translation that scaling about the centre put into xx, leaving only the pan
                    // offset to animate back to 0.
                    TranslateAnimation t=new TranslateAnimation(xx+(getWidth() * (cur_zoom -1)/2.0f), 0, yy+(getHeight() *
                            (cur_zoom -1)/2.0f), 0);
                    t.setFillEnabled(true);
                    t.setFillBefore(true);
                    t.setFillAfter(true);
                    ss.addAnimation(t);
                }

                startAnimation(ss);

            }
        }catch (Exception e){
            // Clears the flag so a failed attempt does not block later animated zooms.
            is_anim=false;
            e.printStackTrace();
        }
    }

    public void zoomMin() {
        zoomTo(MIN_SCALE);
    }

    public void zoomOut() {
        doZoom(ZOOM_OUT_FACTOR);
    }

    /**
     * Pans by the gesture distances, translating by (-dx, -dy) so positive values move the content
     * left or up. Each axis is clamped so image edges stop at the view edges. Returns true only
     * when a translation was applied.
     */
    public boolean move(float aDistanceX, float aDistanceY) {
        boolean result = false;
        if (getDrawable() != null && getScale() >= MIN_SCALE) {

            float dx = aDistanceX;
            float dy = aDistanceY;

            Matrix m = resultMatrix();
            RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            // r is the image's current rectangle in view coordinates.
            m.mapRect(r);

            // Stops the left edge at 0: with r.left = -30 and dx = -50, dx becomes -30, and the
            // edge lands exactly at 0.
            if (r.left - dx > 0) {
                dx = r.left;
            }

            if (r.top - dy > 0) {
                dy = r.top;
            }

            // dx == Math.abs(dx) holds for dx >= 0. With r.right = 1100, a width of 1000 and dx =
            // 150, dx is cut to 100.
            if (dx == Math.abs(dx) && dx > (r.right - mScreenWidth)) {
                dx = r.right - mScreenWidth;
            }

            if (dy == Math.abs(dy) && dy > (r.bottom - mScreenHeight)) {
                dy = r.bottom - mScreenHeight;
                if(is_moving_unknowed && aDistanceX<aDistanceY)
                    is_movingY=false;
            }
            // Only the first move of a touch can clear is_movingY.
            is_moving_unknowed=false;

            // An image lying wholly inside the view horizontally is not panned sideways; the next
            // line does the same vertically.
            if (r.left > 0 && r.right < mScreenWidth)
                dx = 0;
            if (r.top > 0 && r.bottom < mScreenHeight)
                dy = 0;

            // When the horizontal pan was clamped to 0 on a mostly horizontal drag, nothing moves
            // and move returns false.
            if (!(dx == 0 && Math.abs(aDistanceX) >= Math.abs(aDistanceY))) {
                mTransformMatrix.postTranslate(-dx, -dy);
                updateImageMatrix();
                result = true;
            }
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {

        // Starts every touch with fresh gesture flags.
        if(aEvent.getAction() == MotionEvent.ACTION_DOWN){
            is_noscale_gecture=true;
            is_scaling=false;
            is_movingY=true;
            is_moving_unknowed=true;
        }

        return mScaleAndSwipeDetector.onTouchEvent(aEvent);


    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        // D-pad up and down zoom one step; all other keys go to the superclass.
        if (aKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
            zoomIn();
        } else if (aKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            zoomOut();
        } else {
            return super.onKeyDown(aKeyCode, aEvent);
        }

        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // AdapterImageView.handleDataChanged calls this too, so each new adapter bitmap recomputes
        // the base fit.
        super.setImageBitmap(bm);

        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        // Only the base matrix is rebuilt; mTransformMatrix keeps any zoom and pan from the
        // previous image.
        updateBaseMatrix();
    }

    private void doZoom(float aFactor) {
        // A factor of exactly 1 takes the zoom-out path, which scales by 1 and re-centres.
        if (aFactor > 1) {
            doZoomIn(aFactor);
        } else {
            doZoomOut(aFactor);
        }
    }

    private void doZoomIn(float aFactor) {
        // The limit is checked before scaling, so one 1.3 step from a scale of 5 reaches 6.5.
        if (!isMaxZoomed()) {
            float cx = getWidth() / 2.0f;
            float cy = getHeight() / 2.0f;
            mTransformMatrix.postScale(aFactor, aFactor, cx, cy);
            updateImageMatrix();
        }
    }

    private void doZoomOut(float aFactor) {
        if (!isMinZoomed()) {
            float cx = getWidth() / 2.0f;
            float cy = getHeight() / 2.0f;

            // Snaps to exactly 1 instead of going below the minimum: 1.2 * 0.769 is about 0.92, so
            // the scale is reset to 1.
            if (getScale() * aFactor <= MIN_SCALE) {
                mTransformMatrix.setScale(1.0f, 1.0f, cx, cy);
            } else {
                mTransformMatrix.postScale(aFactor, aFactor, cx, cy);
            }

            // Removes any gap that zooming out leaves between the image edges and the view edges.
            center(true, true);
            updateImageMatrix();
        }
    }

    /**
     * Adds a translation to mTransformMatrix that centres an image smaller than the view on that
     * axis, or else pulls a gapped edge back to the view edge.
     */
    private void center(boolean horizontal, boolean vertical) {
        if (getDrawable() == null) {
            return;
        }

        Matrix m = resultMatrix();
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());

        m.mapRect(r);

        float height = r.height();
        float width = r.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                // With a view height of 800, an image height of 600 and r.top = 50, deltaY = 100 -
                // 50 = 50.
                deltaY = (viewHeight - height) / 2 - r.top;
            } else if (r.top > 0) {
                deltaY = -r.top;
            } else if (r.bottom < viewHeight) {
                deltaY = getHeight() - r.bottom;
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - r.left;
            } else if (r.left > 0) {
                deltaX = -r.left;
            } else if (r.right < viewWidth) {
                deltaX = viewWidth - r.right;
            }
        }

        mTransformMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Fit-centre scale capped at MAX_SCALE, so a small image is enlarged at most six times. For a
     * 1000x800 view and a 2000x1000 bitmap, the scale is min(0.5, 0.8) = 0.5, giving 1000x500
     * moved down by 150. Requires a drawable.
     */
    private Matrix getProperBaseMatrix() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = getDrawable().getIntrinsicWidth();
        float bitmapHeight = getDrawable().getIntrinsicHeight();
        float widthScale = Math.min(viewWidth / bitmapWidth, MAX_SCALE);
        float heightScale = Math.min(viewHeight / bitmapHeight, MAX_SCALE);
        float scale = Math.min(widthScale, heightScale);

        float newBitmapWidth = bitmapWidth * scale;
        float newBitmapHeight = bitmapHeight * scale;
        float bitmapTranslateVectorX = (viewWidth - newBitmapWidth) / 2;
        float bitmapTranslateVectorY = (viewHeight - newBitmapHeight) / 2;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bitmapTranslateVectorX, bitmapTranslateVectorY);

        return matrix;
    }

    /**
     * Reads only the transform's X scale, so it is relative to the fitted size, where 1 means
     * fitted.
     */
    public float getScale() {
        float[] values = new float[9];
        mTransformMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private Matrix resultMatrix() {
        if (mResultMatrix == null) {
            mResultMatrix = new Matrix();
        }
        // Matrix.set(null) resets to identity, so with no base matrix the result is the transform
        // alone.
        mResultMatrix.set(mBaseMatrix);
        mResultMatrix.postConcat(mTransformMatrix);

        float[] z=new float[9];
        mResultMatrix.getValues(z);
        cur_matrix = z[Matrix.MSCALE_X];
        return mResultMatrix;
    }

    private void setDisplayMetrics(int aScreenWidth, int aScreenHeight) {
        // These are the MeasureSpec sizes passed to onMeasure, not the final measured dimensions.
        mScreenWidth = aScreenWidth;
        mScreenHeight = aScreenHeight;
    }

    private void updateBaseMatrix() {
        if (getDrawable() != null) {
            mBaseMatrix = getProperBaseMatrix();
        } else {
            mBaseMatrix = null;
        }
    }

    private void updateImageMatrix() {
        // The single place where the combined matrix is applied and listeners are told.
        setImageMatrix(resultMatrix());
        if (mOnTransformListener != null) {
            mOnTransformListener.onTransform(this);
        }
    }

    //TODO: do it with animation
    private void zoomTo(float aScale) {
        if (getDrawable() != null) {
            // Replaces the whole transform with a scale about the view centre, discarding any pan,
            // without re-centring.
            mTransformMatrix.setScale(aScale, aScale, getWidth() / 2.0f, getHeight() / 2.0f);
            updateImageMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getDrawable() != null) {
            // The view size may have changed, so the base fit is recomputed before it is
            // reapplied.
            updateBaseMatrix();
            updateImageMatrix();
        }
    }

    @Override
    protected void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec) {
        // Recorded before super.onMeasure so move has bounds as soon as measuring happens.
        setDisplayMetrics(View.MeasureSpec.getSize(aWidthMeasureSpec),
                View.MeasureSpec.getSize(aHeightMeasureSpec));
        super.onMeasure(aWidthMeasureSpec, aHeightMeasureSpec);
    }
}
