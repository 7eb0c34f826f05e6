/*
 * Runs the mirror screen under Robolectric with native graphics. Menu row 3 opens the gallery
 * picker, the picked four-colour photo goes through the crop step, and the mirror screen that
 * starts next is checked by drawing its frame to a bitmap and reading pixels.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_MirrorActivityTest {

    @Test
    public void mirror_from_the_menu() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 3);
        pick(main, photo());
        crop(main);
        UPB_MirrorActivity mirror = next(UPB_MirrorActivity.class);

        // Layout 0: the photo beside its flip, so the top left colour stands again at the far right.
        FrameLayout frame = (FrameLayout) mirror.findViewById(R.id.frame_layout);
        Bitmap shown = draw(frame);
        assertEquals(1080, shown.getWidth());
        // The frame is 1080 wide, so each copy is 540 wide and the 400 px photo scales by 1.35. On
        // the left copy, x 135 is photo x 100 and x 405 is photo x 300. The flipped copy reverses
        // this, so 675 and 945 read right, then left.
        assertEquals(TOP_LEFT, shown.getPixel(135, 270));
        assertEquals(TOP_RIGHT, shown.getPixel(405, 270));
        assertEquals(TOP_RIGHT, shown.getPixel(675, 270));
        assertEquals(TOP_LEFT, shown.getPixel(945, 270));
        assertEquals(BOTTOM_LEFT, shown.getPixel(945, 810));

        // Each thumbnail puts its own layout in the frame.
        int[] panes = {2, 2, 2, 2, 2, 3, 3, 3, 6, 6, 4, 4, 4, 8, 8, 8, 8};
        GridView grid = (GridView) mirror.findViewById(R.id.grid);
        assertEquals(17, grid.getCount());
        for (int i = 0; i < 17; i++) {
            grid.performItemClick(null, i, i);
            // The newest layout is the frame's last child. A layout of n panes must have
            // TouchImageViews for exactly iv_m1 to iv_mn; for example, layout 8 has iv_m6 and no
            // iv_m7.
            View layout = frame.getChildAt(frame.getChildCount() - 1);
            for (int pane = 1; pane <= 8; pane++) {
                int id = mirror.getResources().getIdentifier("iv_m" + pane, "id", mirror.getPackageName());
                assertEquals("layout " + i + " pane " + pane, pane <= panes[i], layout.findViewById(id) instanceof TouchImageView);
            }
        }
        // Layout 3 stacks the upside-down photo over the photo.
        grid.performItemClick(null, 3, 3);
        idle();
        shown = draw(frame);
        assertEquals(BOTTOM_LEFT, shown.getPixel(270, 135));
        assertEquals(TOP_LEFT, shown.getPixel(270, 675));

        // A pane's picture follows the finger.
        TouchImageView pane = (TouchImageView) frame.getChildAt(frame.getChildCount() - 1).findViewById(R.id.iv_m1);
        float[] before = new float[9];
        pane.getImageMatrix().getValues(before);
        // The drag moves 60 right and 30 down in the parent's coordinates, so the matrix
        // translations at index 2 (x) and index 5 (y) must grow by those amounts.
        drag(pane, 100, 100, 160, 130);
        float[] after = new float[9];
        pane.getImageMatrix().getValues(after);
        assertEquals(60, after[2] - before[2], 0.01);
        assertEquals(30, after[5] - before[5], 0.01);

        // save_fails removes the app folder, expects the failure toast and recreates the folder,
        // so this second click is the one that saves.
        save_fails(mirror, R.id.iv_next);
        mirror.findViewById(R.id.iv_next).performClick();
        Bitmap saved = saved();
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
    }

    @Test
    public void a_photo_whose_file_is_gone_by_then_is_mirrored_as_it_is() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 3);
        Uri uri = photo();
        pick(main, uri);
        crop(main);
        // The picked file is gone before next builds the mirror screen, yet that screen must still
        // show the mirrored photo.
        assertTrue(new File(uri.getPath()).delete());
        Bitmap shown = draw(next(UPB_MirrorActivity.class).findViewById(R.id.frame_layout));
        assertEquals(TOP_LEFT, shown.getPixel(135, 270));
        assertEquals(TOP_LEFT, shown.getPixel(945, 270));
    }
}
