/*
 * Checks Blender Overlay from menu row 2: the picked photo goes straight to UPB_CropOverlay with
 * no crop step, and a background from its strip is laid over it. The opacity bar then mixes the
 * two, with 0 showing only the photo and 255 only the background.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_CropOverlayTest {

    @Test
    public void overlay_from_the_menu() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 2);
        pick(main, photo());
        UPB_CropOverlay overlay = next(UPB_CropOverlay.class);
        View frame = overlay.findViewById(R.id.frame_layout);
        SeekBar sb_opacity = (SeekBar) overlay.findViewById(R.id.sb_opacity);
        assertEquals(TOP_LEFT, draw(frame).getPixel(100, 100));

        // The first background of the strip over the photo, fully and then at half.
        int bg = BitmapFactory.decodeResource(overlay.getResources(), R.mipmap.bg2).getPixel(5, 5);
        ((ViewGroup) ((ViewGroup) overlay.findViewById(R.id.horizontal_linear_layout)).getChildAt(0)).getChildAt(0).performClick();
        sb_opacity.setProgress(255);
        assertEquals(bg, draw(frame).getPixel(100, 100));
        sb_opacity.setProgress(0);
        assertEquals(TOP_LEFT, draw(frame).getPixel(100, 100));
        sb_opacity.setProgress(128);
        int blend = draw(frame).getPixel(100, 100);
        // At progress 128 each channel is background times 128 plus photo times 127, over 255. The
        // red check takes the photo's red there as 255 and the green check takes its green as 0,
        // each within 2.
        assertEquals((Color.red(bg) * 128 + 255 * 127) / 255, Color.red(blend), 2);
        assertEquals(Color.green(bg) * 128 / 255, Color.green(blend), 2);

        save_fails(overlay, R.id.iv_next);
        overlay.findViewById(R.id.iv_next).performClick();
        // The saved picture equals the blend as shown, so saving keeps the chosen opacity.
        assertEquals(blend, saved().getPixel(100, 100));
    }
}
