/*
 * Shows a bitmap through a grid mesh that touch gestures deform, scaled to fit the view, centred,
 * and framed by black bands over the margins. setWarpBitmap copies the bitmap, builds the paints
 * and lays an evenly spaced grid of (n + 1) by (n + 1) points over it, with n taken from
 * UPB_WarpEffectActivity.w1 / 6. meshPoints holds the live positions and is also reached as
 * warpedPoints, while originalPoints keeps the starting ones. Each touch is mapped into bitmap
 * pixels and then, by the static mode, pushes points away (1), pulls them in (0), smears them
 * along the finger's motion (2) or eases them back toward their start (3). Mode 1 also animates a
 * growing circle through the inner listener classes, which set radius and the animating flag that
 * onDraw reads.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UPB_WarpView extends View
{
    /**
     * The fit is recomputed on every onDraw and reused by onTouchEvent to turn view coordinates
     * back into bitmap pixels.
     */
    private float scale;
    private float offsetX;
    private float offsetY;

    /**
     * Circle radius in bitmap pixels, animated from 0 up to the touch's y coordinate in mode 1.
     */
    int radius;
    public boolean showMesh;

    /**
     * Floats per mesh row. (meshCols + 1) + (meshRows + 1) equals 2 * (meshCols + 1) because
     * initMesh gives both the same value; for example, n = 100 gives 202.
     */
    private int rowStride;
    private int pointCount;
    /**
     * Divisor that spaces the points in buildMesh. It equals meshCols, so the last row and column
     * land on the bitmap's far edges.
     */
    float cellSize=0;

private int lastTouchX;
private int lastTouchY;
private int meshCols;
    float lastDeltaX=0;


    /**
     * Static, so it is shared by every instance, and each new view resets it to 1 in initMesh.
     */
    public static int mode;
    float touchX;
    float touchY;

    public boolean animating = false;

    private Bitmap warpBitmap;
    private Bitmap sourceBitmap;

    /**
     * Interleaved x,y pairs stored row by row, with point k at [2k] and [2k + 1]. drawBitmapMesh
     * reads this array.
     */
    private float[] meshPoints;
    private float[] originalPoints;
    /**
     * Set by buildMesh to the same array as meshPoints, so writes through it change what is drawn.
     */
    private float[] warpedPoints;

    private Paint clearPaint;
    private Paint fillPaint;
    private Paint strokePaint;

    private Paint meshPaint;
    private Matrix touchMatrix;
    RectF boundsRect;

    /**
     * Recent touch positions for mode 2, capped at 10 and cleared on each ACTION_DOWN.
     */
    private List<PointF> touchPoints;
    private int meshRows;

    private int cellsPerRow;

    public UPB_WarpView(Context context)
    {
        super(context);
        // Grid size comes from a static width on UPB_WarpEffectActivity, read at construction; for
        // example, 600 gives a 100 by 100 cell grid.
        initMesh(UPB_WarpEffectActivity.w1/ 6, UPB_WarpEffectActivity.w1/ 6);
    }

    public UPB_WarpView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initMesh(UPB_WarpEffectActivity.w1/ 6, UPB_WarpEffectActivity.w1/ 6);
    }

    public UPB_WarpView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initMesh(UPB_WarpEffectActivity.w1/ 6, UPB_WarpEffectActivity.w1/ 6);
    }

    /**
     * Only sizes and allocates the arrays for (w + 1) * (h + 1) points. Positions are filled later
     * by buildMesh, which needs a bitmap.
     */
    private void initMesh(int w, int h) {

        cellSize=w;
        meshPoints = null;
        originalPoints = null;
        warpedPoints = null;
        touchPoints = null;
        touchMatrix = null;
        boundsRect = null;

        meshCols = w;
        meshRows = h;

        rowStride = meshCols + 1 + (meshRows + 1);
        cellsPerRow= w;
        pointCount = (meshCols + 1) * (meshRows + 1);

        mode = 1;
        showMesh=false;

        meshPoints = new float[pointCount * 2];
        originalPoints = new float[pointCount*2];

        touchMatrix = new Matrix();

        offsetX = 0;
        offsetY =0;

        boundsRect = new RectF();




        touchPoints = new ArrayList<PointF>();
        lastTouchX = -9999;
    }

    /**
     * Must run before the image can be drawn. It keeps a mutable ARGB_8888 copy to render, then
     * builds the paints and the mesh. Calling it again rebuilds the mesh and discards any warp.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void setWarpBitmap(Bitmap bitmap)
    {
        sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setHasAlpha(true);

        initPaints();
    }

    public Bitmap getWarpBitmap()
    {
        return warpBitmap;
    }

    /**
     * Creates the paints and then lays out the mesh, so sourceBitmap must already be set.
     */
    public final void initPaints()
    {
        setFocusable(true);

        meshPaint = new Paint();
        meshPaint.setColor(Color.BLACK);
        meshPaint.setStrokeCap(Paint.Cap.ROUND);
        meshPaint.setStrokeJoin(Paint.Join.ROUND);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();

        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setAntiAlias(true);

        buildMesh();
    }

    /**
     * Places each point at x * width / cellSize, y * height / cellSize and writes it to both
     * meshPoints and originalPoints. For example, an 800-pixel-wide bitmap with 100 cells puts
     * column x at 8x pixels. Both loops run to meshCols, which relies on the grid being square.
     */
    private void buildMesh()
    {
        final float bmW = sourceBitmap.getWidth();
        final float bmH = sourceBitmap.getHeight();

        int index = 0;
        float py = 0;

        for (int y = 0; y <= meshCols; y++)
        {
            float px = 0;
            py = y * bmH / cellSize;

            for (int x = 0; x <= meshCols; x++)
            {
                px = x * bmW / cellSize;





                setPoint(meshPoints, index, px, py);
                setPoint(originalPoints, index, px, py);

                index += 1;
                warpedPoints = meshPoints;
            }
        }
    }

    public void setMode(int value) {

        mode = value;
    }

    /**
     * index counts points, and doubling it gives the offset of the x float.
     */
    private static void setPoint(float[] p, int index, float x, float y)
    {
        index *= 2;

        p[index + 0] = x;
        p[index + 1] = y;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

    // Nothing is drawn from the image until setWarpBitmap has run, since clearPaint is created
    // there.
    if ((sourceBitmap != null) && !sourceBitmap.isRecycled() && clearPaint != null )
        {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();

            // Scales by the tighter of the two sides so the whole image fits, then centres it.
            scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);



            // For example, a 1080 by 1920 view and an 800 by 600 bitmap give scale = min(1.35,
            // 3.2) = 1.35, offsetX = 0 and offsetY = (1920 - 810) / 2 = 555.
            offsetX = (viewWidth - bitmapWidth * scale) / 2;
            offsetY = (viewHeight - bitmapHeight * scale) / 2;




            // Scales and then translates, so a bitmap point p lands at p * scale + offset in the
            // view while the mesh coordinates stay in bitmap pixels.
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postTranslate(offsetX, offsetY);
            canvas.concat(m);

            // meshCols is passed as both mesh width and height, which matches meshRows as set in
            // initMesh, so (meshCols + 1)^2 pairs are read.
            canvas.drawBitmapMesh(sourceBitmap, meshCols, meshCols, meshPoints, 0, null, 0, null);
            // The bands are given in view pixels, but the canvas now applies m, so each rect is
            // mapped through the inverse to land on the view margins. This covers mesh areas
            // pushed outside the image.
            Matrix inverse = new Matrix(m);
            inverse.invert(inverse);

            boundsRect.set(0, 0, offsetX, viewHeight);
            inverse.mapRect(boundsRect);

            canvas.drawRect(boundsRect, fillPaint);

            boundsRect.set(viewWidth - offsetX, 0, viewWidth, viewHeight);
            inverse.mapRect(boundsRect);

            canvas.drawRect(boundsRect, fillPaint);

            boundsRect.set(0, 0, viewWidth, offsetY);
            inverse.mapRect(boundsRect);

            canvas.drawRect(boundsRect, fillPaint);

            boundsRect.set(0, viewHeight - offsetY, viewWidth, viewHeight);
            inverse.mapRect(boundsRect);

            canvas.drawRect(boundsRect, fillPaint);
            // Only segments along a row are drawn. The loop stops one pair early because each step
            // also reads the following point.
            int c=1;
            for(int i=0;i<meshPoints.length-2;i+=2){

                // Skips the segment from each row's last point to the next row's first, as a row
                // holds meshCols + 1 points.
                if(c%(meshCols+1)!=0)
                if(showMesh)canvas.drawLine(meshPoints[i], meshPoints[i+1], meshPoints[i+2], meshPoints[i+3], meshPaint);
                c++;
            }

            if(showMesh)canvas.drawPoints(meshPoints, meshPaint);
        }

        // The circle is drawn in bitmap coordinates whenever a bitmap set the canvas transform
        // above. invalidate keeps frames coming until a listener clears the flag.
        if (animating) {

            canvas.drawCircle(touchX, touchY, radius,strokePaint);
            invalidate();
        }



    }

    /**
     * Restore brush used by mode 3. It pulls nearby interior points back toward originalPoints,
     * with influence fading with distance from (x, y) in bitmap pixels.
     */
    private void dragPoints(float x, float y)
    {
        if(warpedPoints!=null) {

            float[] meshPts = warpedPoints;


            // i indexes floats. Starting at rowStride skips the top row, and stopping before
            // rowStride * meshCols skips the bottom row. The test below drops each row's first and
            // last point, since meshCols + meshRows equals rowStride - 2.
            for (int i = rowStride; i < rowStride * meshCols; i = i + 2) {

                if (i % rowStride != 0 && i % rowStride != meshCols + meshRows) // leave the edge points in place
                {

                    float px = meshPts[i + 0];
                    float py = meshPts[i + 1];

                    float offsetX = x - px;
                    float offsetY = y - py;

                    float op_x = originalPoints[i + 0];
                    float op_y = originalPoints[i + 1];

                    double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

                    // Weight falls linearly from 1 at the touch to 0 at meshCols / 2 pixels, using
                    // integer division. For example, meshCols 100 gives a reach of 50, so a point
                    // 25 away gets 0.5.
                    float percentDistance = (float) (1.0 - distance / (meshCols / 2));
                    if (percentDistance < 0) percentDistance = 0; //no effect on this point
                    float dx = percentDistance;
                    float dy = percentDistance;

                    float offsetOriginalX = op_x - px;
                    float offsetOriginalY = op_y - py;

                    // Moves the point that fraction of the way back to its original spot, so a
                    // point right under the touch is fully restored.
                    meshPts[i + 0] += offsetOriginalX * dx;
                    meshPts[i + 1] += offsetOriginalY * dy;
                }
            }


        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {



       // Starts a fresh motion history for mode 2 with each new gesture.
       if (event.getAction() == MotionEvent.ACTION_DOWN) touchPoints.clear();

       // Undoes the draw transform: view x becomes (x - offsetX) / scale. For example, x 540 with
       // offset 0 and scale 1.35 gives 400.
       float[] coords = new float[] { -offsetX /scale + event.getX()/scale, -offsetY /scale + event.getY()/scale };

        touchMatrix.mapPoints(coords);
int eventY=(int)coords[1];
        lastTouchX =(int)coords[0];
        lastTouchY=(int)coords[1];
        touchX=coords[0];
        touchY=coords[1];

        // Every event, including each move, starts a new 500 ms animator that grows the radius
        // from 0 to the touch's bitmap y.
        if(mode==1) {


            ValueAnimator radAnim = ValueAnimator.ofInt(0, eventY);
            radAnim.setDuration(500);
            radAnim.addUpdateListener(new RadiusUpdateListener(this));
            radAnim.addListener(new AnimatorFlagListener(this));

            radAnim.start();

            float x=coords[0];
            float y=coords[1];
            if(warpedPoints!=null) {

                float[] meshPts = warpedPoints;


                for (int i = rowStride; i < rowStride * meshCols; i = i + 2) {

                    if (i % rowStride != 0 && i % rowStride != meshCols + meshRows) // leave the edge points in place
                    {

                        float px = meshPts[i + 0];
                        float py = meshPts[i + 1];

                        float offsetX = x - px;
                        float offsetY = y - py;

                        double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

                        float percentDistance = (float) (1.0 - distance / (meshCols / 2));
                        if (percentDistance < 0) percentDistance = 0; //no effect on this point
                        float dx = percentDistance * 0.05f;
                        float dy = percentDistance * 0.05f;

                        // offset points from the mesh point toward the touch, so subtracting it
                        // pushes the point away. For example, a point 10 px right of the touch has
                        // weight 1 - 10/50 = 0.8, factor 0.04, and moves 0.4 px further right.
                        // Repeated move events compound the effect.
                        lastDeltaX = offsetX * dx;
                        float lastDeltaY = offsetY * dy;

                        meshPts[i + 0] -= lastDeltaX;
                        meshPts[i + 1] -= lastDeltaY;
                    }
                }


            }
        }



    // Same falloff and 5% factor as mode 1, but the step is added, so points are drawn toward the
    // touch.
    if(mode==0) {

        float x=coords[0];
        float y=coords[1];
        if(warpedPoints!=null) {

            float[] meshPts = warpedPoints;


            for (int i = rowStride; i < rowStride * meshCols; i = i + 2) {

                if (i % rowStride != 0 && i % rowStride != meshCols + meshRows) // leave the edge points in place
                {

                    float px = meshPts[i + 0];
                    float py = meshPts[i + 1];

                    float offsetX = x -px;
                    float offsetY = y - py;

                    double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

                    float percentDistance = (float) (1.0 - distance / (meshCols / 2));
                    if (percentDistance < 0) percentDistance = 0; //no effect on this point
                    float dx = percentDistance * 0.05f;
                    float dy = percentDistance * 0.05f;

                    lastDeltaX = offsetX * dx;
                    float lastDeltaY = offsetY * dy;

                    warpedPoints[i + 0] += lastDeltaX;
                    warpedPoints[i + 1] += lastDeltaY;

                }
            }


            }




        }

        if(mode==2) {



            float x=coords[0];
            float y=coords[1];
            if(warpedPoints!=null) {

                // Keeps a sliding window of the last 10 positions; older ones drop off the front.
                touchPoints.add(new PointF(x,y));

                if(touchPoints.size() > 10){
                    touchPoints.remove(0);
                }

                // The successive differences sum to last minus first, and that total is divided by
                // the number of points, not the number of steps. For example, x at 0, 10, 20 gives
                // 20 / 3 ≈ 6.7.
                float avgX = 0;
                float avgY = 0;
                if(touchPoints.size() >= 2){
                    float lastX = touchPoints.get(0).x;
                    float lastY = touchPoints.get(0).y;

                    for(int ind = 1; ind < touchPoints.size(); ind++){
                        float thisX = touchPoints.get(ind).x;
                        float thisY = touchPoints.get(ind).y;

                        avgX += thisX - lastX;
                        avgY += thisY - lastY;

                        lastX = thisX;
                        lastY = thisY;
                    }

                    avgX /= touchPoints.size();
                    avgY /= touchPoints.size();

                    float[] meshPts = warpedPoints;


                    for (int i = rowStride; i < rowStride * meshCols; i = i + 2) {

                        if (i % rowStride != 0 && i % rowStride != meshCols + meshRows) // leave the edge points in place
                        {

                            float px = meshPts[i + 0];
                            float py = meshPts[i + 1];

                            float offsetX = x - px;
                            float offsetY = y - py;

                            double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

                            float percentDistance = (float) (1.0 - distance / (meshCols / 2));
                            if (percentDistance < 0) percentDistance = 0; //no effect on this point
                            float dx = percentDistance * 0.5f;
                            float dy = percentDistance * 0.5f;



                            // Each point within reach slides along the averaged finger motion,
                            // scaled by half its weight, so a swipe drags the image with it.
                            warpedPoints[i + 0] += avgX * dx;
                            warpedPoints[i + 1] += avgY * dy;

                        }
                    }


                }
            }

            // Clears the circle flag so no brush circle is drawn for this event.
            animating=false;


        }

        if(mode==3) {

            float x=coords[0];
            float y=coords[1];
            dragPoints(x,y);
            animating=false;

        }


        invalidate();


        // Returning true keeps the gesture's following move and up events coming to this view.
        return true;
    }
    /**
     * Raises the animating flag when an animator starts and lowers it on repeat, end or cancel,
     * invalidating each time so onDraw shows or hides the circle.
     */
    class AnimatorFlagListenerAlt implements Animator.AnimatorListener {
        final UPB_WarpView view;

        AnimatorFlagListenerAlt(UPB_WarpView v) {
            this.view = v;
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            view.animating = true;

            view.invalidate();
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
            view.animating = false;
            view.invalidate();
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            view.animating = false;
            view.invalidate();
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            view.animating = false;

            view.invalidate();
        }
    }

    /**
     * Copies the animated Integer into radius and keeps animating raised, then requests a redraw.
     */
    class RadiusUpdateListenerAlt implements ValueAnimator.AnimatorUpdateListener {
        final UPB_WarpView view;

        RadiusUpdateListenerAlt(UPB_WarpView v) {
            this.view = v;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            view.radius = (Integer) animator.getAnimatedValue();
            view.animating = true;
            view.invalidate();
        }
    }
    /**
     * Listener attached to the mode 1 radius animator. It ties the circle's visibility to the
     * animator's lifetime and invalidates on each change so onDraw picks up the flag.
     */
    class AnimatorFlagListener implements Animator.AnimatorListener {
        final UPB_WarpView view;

        AnimatorFlagListener(UPB_WarpView v) {
            this.view = v;
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            view.animating = true;

            view.invalidate();
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
            view.animating = false;
            view.invalidate();
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            view.animating = false;
            view.invalidate();
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            view.animating = false;

            view.invalidate();
        }
    }

    /**
     * The cast to Integer holds because the mode 1 animator is built with ValueAnimator.ofInt.
     */
    class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final UPB_WarpView view;

        RadiusUpdateListener(UPB_WarpView v) {
            this.view = v;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            view.radius = (Integer) animator.getAnimatedValue();
            view.animating = true;
            view.invalidate();
        }
    }
}
