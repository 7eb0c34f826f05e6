/*
 * Checks the Photo Editor from menu row 0 with a wide 600 by 400 photo. UPB_EditorBorder runs as a
 * separate activity whose OK result makes the editor redraw with a coloured border. A sticker from
 * the grid is then placed and dragged, and the saved picture keeps all of it. Positions are
 * checked against the photo's bands, red, blue and yellow from left to right, and against its
 * white diagonal.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;

import com.seltevik.upb_edit_pkg.UPB_EditorBorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_EditorActivityTest {

    @Test
    public void editor_from_the_menu() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 0);
        pick(main, wide_photo());
        UPB_EditorActivity editor = next(UPB_EditorActivity.class);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frame_layout);
        // (100, 540) lies in the photo's left, red band before any border is set.
        assertEquals(Color.RED, draw(frame).getPixel(100, 540));

        // Border: 20 px of the colour picked around the photo, which keeps its 3:2 shape in the
        // 1040 px square inside: 1040 x 693 from y 193.
        editor.findViewById(R.id.iv_border).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        UPB_EditorBorder border = open(started.intent, UPB_EditorBorder.class);
        ((SeekBar) border.findViewById(R.id.sb_border)).setProgress(20);
        border.findViewById(R.id.iv_border_color).performClick();
        pick_color(Color.GREEN);
        idle();
        border.findViewById(R.id.iv_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(border).getResultCode());
        // The result is passed with no data intent, so whatever border the editor draws does not
        // come from result data.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        Bitmap shown = draw(frame);
        // (10, 540) is in the 20 px border, and (540, 100) lies above the photo's top at y 193, a
        // gap that also shows green.
        assertEquals(Color.GREEN, shown.getPixel(10, 540));
        assertEquals(Color.GREEN, shown.getPixel(540, 100));
        // The photo spans x 20 to 1060, so x 30 falls in its red band and x 1050 in its yellow
        // one.
        assertEquals(Color.RED, shown.getPixel(30, 540));
        assertEquals(Color.YELLOW, shown.getPixel(1050, 540));
        // The diagonal from (20, 193) to (1060, 886) passes x 800 at 193 + 780 / 1040 * 693 =
        // 712.75, so (800, 713) is on the white line.
        assertEquals(Color.WHITE, shown.getPixel(800, 713));

        // A sticker tapped in the grid shows over the photo and moves by drag.
        editor.findViewById(R.id.iv_sticker).performClick();
        GridView grid = (GridView) editor.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getCount());
        grid.performItemClick(null, 0, 0);
        idle();
        View sticker = frame.getChildAt(frame.getChildCount() - 1);
        // Grid item 0 shows its colour at the frame's centre as soon as it is tapped.
        assertEquals(Color.rgb(229, 57, 53), draw(frame).getPixel(540, 540));
        drag(sticker, 540, 540, 340, 440);
        idle();
        shown = draw(frame);
        assertEquals(Color.rgb(229, 57, 53), shown.getPixel(340, 440));
        // Blue at (560, 600) is the photo's middle band, which spans x 367 to 713; the diagonal
        // passes x 560 near y 553, so the point is clear of it.
        assertEquals(Color.BLUE, shown.getPixel(560, 600));

        editor.findViewById(R.id.iv_save).performClick();
        Bitmap saved = saved();
        assertEquals(Color.GREEN, saved.getPixel(10, 540));
        assertEquals(Color.rgb(229, 57, 53), saved.getPixel(340, 440));
        assertEquals(Color.GREEN, saved.getPixel(540, 100));
        assertEquals(Color.WHITE, saved.getPixel(800, 713));
        assertTrue(saved.getWidth() == 1080 && saved.getHeight() == 1080);
    }

    /** A 600 x 400 photo in three upright bands with a white line from corner to corner. */
    private static Uri wide_photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            // Bands are 200 px wide: red from 0 to 200, blue from 200 to 400, yellow from 400 to
            // 600.
            canvas.drawRect(i * 200, 0, i * 200 + 200, 400, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8);
        canvas.drawLine(0, 0, 600, 400, paint);
        // The Uri from write is what pick receives.
        return write(bitmap, "wide_photo.png");
    }
}
