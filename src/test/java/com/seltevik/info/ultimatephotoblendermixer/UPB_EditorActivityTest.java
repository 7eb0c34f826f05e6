package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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
        pick(main, photo());
        UPB_EditorActivity editor = next(UPB_EditorActivity.class);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frame_layout);
        assertEquals(TOP_LEFT, draw(frame).getPixel(100, 100));

        // Border: 20 px of the colour picked around the photo.
        editor.findViewById(R.id.iv_border).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        UPB_EditorBorder border = open(started.intent, UPB_EditorBorder.class);
        ((SeekBar) border.findViewById(R.id.sb_border)).setProgress(20);
        border.findViewById(R.id.iv_border_color).performClick();
        pick_color(Color.GREEN);
        idle();
        border.findViewById(R.id.iv_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(border).getResultCode());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        Bitmap shown = draw(frame);
        assertEquals(Color.GREEN, shown.getPixel(10, 540));
        assertEquals(TOP_LEFT, shown.getPixel(30, 30));
        assertEquals(BOTTOM_RIGHT, shown.getPixel(1050, 1050 - 25));

        // A sticker tapped in the grid shows over the photo and moves by drag.
        editor.findViewById(R.id.iv_sticker).performClick();
        GridView grid = (GridView) editor.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getCount());
        grid.performItemClick(null, 0, 0);
        idle();
        View sticker = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(Color.rgb(229, 57, 53), draw(frame).getPixel(540, 540));
        drag(sticker, 540, 540, 340, 440);
        idle();
        shown = draw(frame);
        assertEquals(Color.rgb(229, 57, 53), shown.getPixel(340, 440));
        assertEquals(BOTTOM_RIGHT, shown.getPixel(560, 560));

        editor.findViewById(R.id.iv_save).performClick();
        Bitmap saved = saved();
        assertEquals(Color.GREEN, saved.getPixel(10, 540));
        assertEquals(Color.rgb(229, 57, 53), saved.getPixel(340, 440));
        assertTrue(saved.getWidth() == 1080 && saved.getHeight() == 1080);
    }
}
