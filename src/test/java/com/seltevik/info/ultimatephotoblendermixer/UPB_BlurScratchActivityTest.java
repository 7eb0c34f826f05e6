/*
 * Checks the Blur screen from menu row 5, where a picked and cropped photo is shown blurred and a
 * finger stroke uncovers the sharp photo beneath. It also checks UPB_BlurScratchActivity.blur
 * itself on a tiny bitmap. Points 5 px either side of 540, the border between quarters, show
 * whether colours have run across it.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_BlurScratchActivityTest {

    @Test
    public void blur_from_the_menu() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 5);
        pick(main, photo());
        crop(main);
        UPB_BlurScratchActivity blur = next(UPB_BlurScratchActivity.class);
        View frame = blur.findViewById(R.id.frame_layout);

        // Blurred: the quarters run into each other across their borders, and stay whole inside.
        Bitmap shown = draw(frame);
        assertNotEquals(TOP_LEFT, shown.getPixel(535, 200));
        assertNotEquals(BOTTOM_LEFT, shown.getPixel(200, 545));
        assertEquals(TOP_LEFT, shown.getPixel(200, 200));

        // A stroke along the quarters' border scratches the sharp photo free there only.
        drag(blur.findViewById(R.id.iv_wall), 200, 540, 900, 540);
        shown = draw(frame);
        assertEquals(TOP_LEFT, shown.getPixel(400, 535));
        assertEquals(BOTTOM_LEFT, shown.getPixel(400, 545));
        assertEquals(BOTTOM_RIGHT, shown.getPixel(800, 545));
        assertNotEquals(TOP_LEFT, shown.getPixel(535, 200));

        blur.findViewById(R.id.iv_save).performClick();
        Bitmap saved = saved();
        assertEquals(BOTTOM_LEFT, saved.getPixel(400, 545));
        assertNotEquals(TOP_LEFT, saved.getPixel(535, 200));
    }

    @Test
    public void blur_averages_each_pixel_over_its_square_clamped_at_the_edges() {
        Bitmap dot = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(0, 0, Color.WHITE);
        dot.setPixel(3, 2, Color.WHITE);
        // Radius 1 averages each 3 by 3 square, clamping coordinates outside to the edge, and the
        // expected values are truncated. (1, 0) sees (0, 0) twice: 510 / 9 = 56.7 gives 56. (2, 1)
        // and (4, 3) see only the white at (3, 2), once each, giving 28. (0, 3) and (3, 0) reach
        // neither white pixel.
        Bitmap blurred = UPB_BlurScratchActivity.blur(dot, 1);
        // The corner pixel stands four times in its clamped 3 x 3 square: 255 * 4 / 9.
        assertEquals(Color.rgb(113, 113, 113), blurred.getPixel(0, 0));
        assertEquals(Color.rgb(56, 56, 56), blurred.getPixel(1, 0));
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(1, 1));
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(4, 3));
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(2, 1));
        assertEquals(Color.BLACK, blurred.getPixel(0, 3));
        assertEquals(Color.BLACK, blurred.getPixel(3, 0));
    }
}
