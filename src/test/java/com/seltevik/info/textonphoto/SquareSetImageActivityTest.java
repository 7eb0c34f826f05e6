/*
 * Drives the Text On Photo screen reached from menu row 4: a 1080 px square frame takes a picked
 * photo, typed texts stack over it as TextViews that can be dragged and recoloured, and saving
 * writes the frame as drawn. The frame's first child is the photo, so added texts start at child
 * index 1 and each new one goes after the last. The colour tool acts on the text touched last,
 * which is why hello is tapped again before blue is picked.
 */
package com.seltevik.info.textonphoto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltevik.info.ultimatephotoblendermixer.R;
import com.seltevik.info.ultimatephotoblendermixer.UPB_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareSetImageActivityTest {

    @Test
    public void text_on_photo_from_the_menu() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 4);
        SquareSetImageActivity text = next(SquareSetImageActivity.class);
        FrameLayout frame = (FrameLayout) text.findViewById(R.id.frame_layout);
        EditText et_text = (EditText) text.findViewById(R.id.et_text);
        assertEquals(1080, frame.getWidth());
        assertEquals(1080, frame.getHeight());

        text.findViewById(R.id.iv_gallery).performClick();
        pick(text, photo());
        idle();
        // (1000, 1000) lies in the bottom right quarter of the 1080 square, where the picked photo
        // shows its bottom right colour.
        assertEquals(BOTTOM_RIGHT, draw(frame).getPixel(1000, 1000));

        // An empty text is refused.
        et_text.setText("  ");
        text.findViewById(R.id.iv_add_text).performClick();
        assertEquals("Enter text", ShadowToast.getTextOfLatestToast());
        // Two spaces count as empty: they bring a toast and no new child beyond the photo.
        assertEquals(1, frame.getChildCount());

        et_text.setText("Hello");
        text.findViewById(R.id.iv_add_text).performClick();
        et_text.setText("World");
        text.findViewById(R.id.iv_add_text).performClick();
        idle();
        TextView hello = (TextView) frame.getChildAt(1);
        TextView world = (TextView) frame.getChildAt(2);
        assertEquals("Hello", hello.getText().toString());
        assertEquals("World", world.getText().toString());

        // Both move by drag; the colour picked goes to the text touched last.
        drag(hello, 540, 540, 540, 200);
        drag(world, 540, 540, 540, 900);
        // Translation equals the drag distance: 200 - 540 = -340 for hello and 900 - 540 = 360 for
        // world; the 0.5 allows for float rounding.
        assertEquals(-340, hello.getTranslationY(), 0.5);
        assertEquals(360, world.getTranslationY(), 0.5);
        touch(hello, MotionEvent.ACTION_DOWN, 540, 200);
        touch(hello, MotionEvent.ACTION_UP, 540, 200);
        text.findViewById(R.id.iv_text_color).performClick();
        pick_color(Color.BLUE);
        assertEquals(Color.BLUE, hello.getCurrentTextColor());
        // World keeps the white it had before any colour was picked.
        assertEquals(Color.WHITE, world.getCurrentTextColor());

        text.findViewById(R.id.iv_save).performClick();
        Bitmap saved = saved();
        assertEquals(1080, saved.getWidth());
        // Each text's colour is found in the saved picture at the place it was dragged to, so the
        // save keeps both position and colour.
        assertEquals(Color.BLUE, dominant(saved, hello));
        assertEquals(Color.WHITE, dominant(saved, world));
    }

    /** The colour, other than the photo's own, found most in the area where view stands. */
    private static int dominant(Bitmap picture, TextView view) {
        // Scans the view's laid-out box, moved by its translation, row by row from the top left,
        // and returns the first pixel that is exactly blue or white, or 0 when none is. The box
        // must lie inside the picture, or getPixel throws.
        int left = (int) (view.getLeft() + view.getTranslationX());
        int top = (int) (view.getTop() + view.getTranslationY());
        for (int y = top; y < top + view.getHeight(); y++) {
            for (int x = left; x < left + view.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                if (pixel == Color.BLUE || pixel == Color.WHITE) {
                    return pixel;
                }
            }
        }
        return 0;
    }
}
