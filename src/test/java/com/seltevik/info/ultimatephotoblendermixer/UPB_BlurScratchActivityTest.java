package com.seltevik.info.ultimatephotoblendermixer;

import android.graphics.Bitmap;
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
}
