package com.seltevik.info.ultimatephotoblendermixer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows UPB_Utils.bmp_mirror blurred; where the user drags a finger, the sharp photo is scratched
 * free. Save writes the picture.
 */
public class UPB_BlurScratchActivity extends AppCompatActivity {
    ImageView iv_back, iv_save, iv_wall;
    FrameLayout frame_layout;
    Bitmap bmp_blur;
    Canvas canvas;
    Paint scratch_paint;
    float last_x, last_y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_blur_scratch);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_wall = (ImageView) findViewById(R.id.iv_wall);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

        UPB_Utils.set_square_frame(this, frame_layout);

        Bitmap bmp_sharp = UPB_Utils.bmp_mirror;
        bmp_blur = blur(bmp_sharp, Math.max(2, bmp_sharp.getWidth() / 50));
        canvas = new Canvas(bmp_blur);
        // Strokes paint the sharp photo itself, at the same place, over the blurred copy.
        scratch_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scratch_paint.setShader(new BitmapShader(bmp_sharp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        scratch_paint.setStyle(Paint.Style.STROKE);
        scratch_paint.setStrokeCap(Paint.Cap.ROUND);
        scratch_paint.setStrokeJoin(Paint.Join.ROUND);
        scratch_paint.setStrokeWidth(bmp_sharp.getWidth() / 12f);
        iv_wall.setImageBitmap(bmp_blur);

        iv_wall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picture fills the view, so a touch maps to the bitmap by the size ratio.
                float x = event.getX() * bmp_blur.getWidth() / v.getWidth();
                float y = event.getY() * bmp_blur.getHeight() / v.getHeight();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    canvas.drawPoint(x, y, scratch_paint);
                } else {
                    canvas.drawLine(last_x, last_y, x, y, scratch_paint);
                }
                last_x = x;
                last_y = y;
                iv_wall.invalidate();
                return true;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPB_Utils.save_view(UPB_BlurScratchActivity.this, frame_layout);
            }
        });
    }

    /**
     * A box blur of the given radius, one pass along the rows and one along the columns. Each pass
     * writes its result turned about the diagonal, so the second pass brings the picture back.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        blur_rows(pixels, turned, w, h, radius);
        blur_rows(turned, pixels, h, w, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blur_rows(int[] in, int[] out, int w, int h, int radius) {
        for (int y = 0; y < h; y++) {
            int[] sum = new int[4];
            // The window holds the pixels from x - radius to x + radius, clamped at the edges.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[y * w + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                int n = 2 * radius + 1;
                out[x * h + y] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, in[y * w + Math.min(x + radius + 1, w - 1)], 1);
                add(sum, in[y * w + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
