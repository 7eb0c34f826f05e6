package com.seltevik.info.ultimatephotoblendermixer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_WarpEffectActivityTest {

    /** A black dot of radius 20 in the middle of a white photo. */
    private static android.net.Uri dot() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawCircle(200, 200, 20, paint);
        return write(bitmap, "dot.png");
    }

    private static void press(View view, int times) {
        touch(view, MotionEvent.ACTION_DOWN, 540, 540);
        for (int i = 0; i < times; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 540, 540);
        }
        touch(view, MotionEvent.ACTION_UP, 540, 540);
    }

    private static UPB_WarpEffectActivity slim_fat() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 6);
        pick(main, dot());
        crop(main);
        return next(UPB_WarpEffectActivity.class);
    }

    @Test
    public void slim_fat_from_the_menu() throws Exception {
        UPB_WarpEffectActivity warp = slim_fat();
        FrameLayout frame = (FrameLayout) warp.findViewById(R.id.frame_layout);
        View warp_view = frame.getChildAt(0);

        // The cropped photo fills the frame: the dot, of radius 54 px at this size, in the middle.
        Bitmap shown = draw(frame);
        assertEquals(Color.BLACK, shown.getPixel(540, 540));
        assertEquals(Color.WHITE, shown.getPixel(540 + 60, 540));

        // Scale out pushes the picture away from the finger, so the dot grows.
        warp.findViewById(R.id.iv_scale_out).performClick();
        press(warp_view, 40);
        assertEquals(Color.BLACK, draw(frame).getPixel(540 + 70, 540));

        // Scale in pulls it back towards the finger.
        warp.findViewById(R.id.iv_scale_in).performClick();
        press(warp_view, 100);
        assertEquals(Color.WHITE, draw(frame).getPixel(540 + 30, 540));

        assert_hide_show(warp);

        save_fails(warp, R.id.iv_save);
        warp.findViewById(R.id.iv_save).performClick();
        Bitmap saved = saved();
        assertEquals(Color.WHITE, saved.getPixel(540 + 30, 540));
        assertEquals(Color.BLACK, saved.getPixel(540, 540));
    }

    @Test
    public void the_mesh_runs_row_by_row_and_a_narrower_view_fits_the_whole_photo() throws Exception {
        UPB_WarpView warp_view = (UPB_WarpView) ((FrameLayout) slim_fat().findViewById(R.id.frame_layout)).getChildAt(0);
        warp_view.showMesh = true;
        Bitmap shown = draw(warp_view);
        // Above the dot, down the middle: one line a row of the mesh, none from a row's end to the next row.
        int lines = 0;
        for (int y = 1; y < 400; y++) {
            lines += shown.getPixel(540, y) != Color.WHITE && shown.getPixel(540, y - 1) == Color.WHITE ? 1 : 0;
        }
        assertEquals(61, lines);

        // Half as wide: the photo at half size, black above it and the dot of radius 27 in the middle.
        warp_view.showMesh = false;
        warp_view.layout(0, 0, 540, 1080);
        shown = draw(warp_view);
        assertEquals(Color.BLACK, shown.getPixel(270, 100));
        assertEquals(Color.BLACK, shown.getPixel(270, 540));
        assertEquals(Color.WHITE, shown.getPixel(270 + 40, 540));
    }
}
