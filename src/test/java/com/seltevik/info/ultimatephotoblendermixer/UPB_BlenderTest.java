/*
 * Runs the Photo Blender screens end to end for each orientation chosen in the menu's dialog and
 * checks the picture each one saves. open_blender reaches a screen through menu row 1 and one
 * dialog button. blend then adds a photo, moves, scales and turns it, works the two seek bars,
 * deletes it, sets four kinds of background and saves. The selected view lives in a static c_view
 * field on each activity class, so it can outlive a screen; one test checks that a fresh screen
 * starts with nothing selected.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo Blender from the menu's orientation dialog: square and portrait in UPB_ZomatoFilterActivity,
 * landscape in UPB_LandScreenActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_BlenderTest {

    private static <T extends Activity> T open_blender(int orientation_row, Class<T> blenderClass) {
        UPB_MainActivity main = start_main();
        click_row(main, 1);
        // The array maps orientation_row 0, 1 and 2 to the square, portrait and landscape buttons
        // of the latest dialog; any other row throws ArrayIndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().findViewById(new int[]{R.id.ll_square, R.id.ll_portrait, R.id.ll_landscape}[orientation_row]).performClick();
        return next(blenderClass);
    }

    @Test
    public void square() throws Exception {
        UPB_ZomatoFilterActivity blender = open_blender(0, UPB_ZomatoFilterActivity.class);
        // The choice is also stored in the static UPB_Utils.orientation, not only in the screen
        // that opened.
        assertEquals("square", UPB_Utils.orientation);
        Bitmap saved = blend(blender);
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
    }

    @Test
    public void portrait() throws Exception {
        UPB_ZomatoFilterActivity blender = open_blender(1, UPB_ZomatoFilterActivity.class);
        Bitmap saved = blend(blender);
        assertEquals(1080, saved.getWidth());
        // Portrait saves at 1080 by 1920, against 1080 by 1080 for square, from the same activity
        // class.
        assertEquals(1920, saved.getHeight());
    }

    @Test
    public void landscape() throws Exception {
        UPB_LandScreenActivity blender = open_blender(2, UPB_LandScreenActivity.class);
        Bitmap saved = blend(blender);
        View frame = blender.findViewById(R.id.frame_layout);
        // Landscape has no fixed size here: the saved picture matches whatever size the frame was
        // laid out at.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
    }

    @Test
    public void a_blender_opened_again_has_nothing_selected() throws Exception {
        // Rows 0 and 2 cover both activity classes, each with its own static selection.
        for (int row : new int[]{0, 2}) {
            Class<? extends Activity> blenderClass = row == 0 ? UPB_ZomatoFilterActivity.class : UPB_LandScreenActivity.class;
            Activity blender = open_blender(row, blenderClass);
            blender.findViewById(R.id.iv_add_image).performClick();
            pick(blender, photo());
            crop(blender);
            FrameLayout frame = (FrameLayout) blender.findViewById(R.id.frame_layout);
            // The drag touches the newest child, the added photo, making it the selected view
            // before the screen finishes.
            drag(frame.getChildAt(frame.getChildCount() - 1), 540, 540, 560, 560);
            blender.finish();

            SeekBar sb_border = (SeekBar) open_blender(row, blenderClass).findViewById(R.id.sb_border_opacity);
            sb_border.setProgress(90);
            shadowOf(sb_border).getOnSeekBarChangeListener().onStopTrackingTouch(sb_border);
            // The toast asking for a selection shows that the reopened screen did not inherit the
            // photo selected in the finished one.
            assertEquals("Select image", ShadowToast.getTextOfLatestToast());
        }
    }

    private static View selected(Activity blender) {
        // Reads the static c_view of the blender's class; any activity that is not
        // UPB_LandScreenActivity falls to the UPB_ZomatoFilterActivity field.
        return blender instanceof UPB_LandScreenActivity ? UPB_LandScreenActivity.c_view : UPB_ZomatoFilterActivity.c_view;
    }

    private static Bitmap bitmap(ImageView view) {
        // Throws ClassCastException if the view shows anything but a BitmapDrawable, and
        // NullPointerException if it shows nothing.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The whole job on a blender screen; returns the saved picture. */
    private static Bitmap blend(Activity blender) throws Exception {
        FrameLayout frame = (FrameLayout) blender.findViewById(R.id.frame_layout);
        ImageView wall = (ImageView) blender.findViewById(R.id.iv_wall);
        ImageView delete = (ImageView) blender.findViewById(R.id.iv_current_view_delete);
        SeekBar sb_opacity = (SeekBar) blender.findViewById(R.id.sb_opacity);
        SeekBar sb_border = (SeekBar) blender.findViewById(R.id.sb_border_opacity);

        // A photo through the crop step shows feathered at alpha 200.
        blender.findViewById(R.id.iv_add_image).performClick();
        pick(blender, photo());
        crop(blender);
        idle();
        ImageView photo = (ImageView) frame.getChildAt(frame.getChildCount() - 1);
        // Alpha 200 is the view's image alpha. The feathering is separate and lives in the
        // bitmap's own pixels: under 32 at the left edge (0, 540) and a full 255 at the centre
        // (540, 540).
        assertEquals(200, photo.getImageAlpha());
        assertTrue(Color.alpha(bitmap(photo).getPixel(0, 540)) < 32);
        assertEquals(255, Color.alpha(bitmap(photo).getPixel(540, 540)));
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Touching selects it, a drag moves it, two fingers scale and turn it.
        drag(photo, 540, 540, 640, 590);
        assertSame(photo, selected(blender));
        // A drag from (540, 540) to (640, 590) moves the photo by 100 and 50, and also makes it
        // the selected view.
        assertEquals(100, photo.getTranslationX(), 0.5);
        assertEquals(50, photo.getTranslationY(), 0.5);
        touch(photo, MotionEvent.ACTION_DOWN, 540, 540);
        // The second pointer goes down 100 px right of the first. Moving it to (540, 740) puts it
        // 200 px straight below, so the span doubles to scale 2. The line between the fingers also
        // turns from pointing right to pointing down, 90 degrees, since y grows downwards.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 540, 540, 640, 540);
        touch(photo, MotionEvent.ACTION_MOVE, 540, 540, 540, 740);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);

        // The bars act on the selected photo: opacity at once, the edge when released.
        sb_opacity.setProgress(120);
        // Opacity follows setProgress directly, with no release needed.
        assertEquals(120, photo.getImageAlpha());
        int edge_alpha = Color.alpha(bitmap(photo).getPixel(60, 540));
        sb_border.setProgress(90);
        shadowOf(sb_border).getOnSeekBarChangeListener().onStopTrackingTouch(sb_border);
        // The border bar changes nothing until onStopTrackingTouch; after it, the pixel 60 px in
        // from the left edge is more transparent than before.
        assertTrue(Color.alpha(bitmap(photo).getPixel(60, 540)) < edge_alpha);

        // Delete removes it, and with none left the button hides and the bars ask for a selection.
        delete.performClick();
        assertNull(photo.getParent());
        assertEquals(View.GONE, delete.getVisibility());
        shadowOf(sb_opacity).getOnSeekBarChangeListener().onStopTrackingTouch(sb_opacity);
        assertEquals("Select image", ShadowToast.getTextOfLatestToast());
        // Reset so the next check cannot pass on the toast just shown by the opacity bar.
        ShadowToast.reset();
        shadowOf(sb_border).getOnSeekBarChangeListener().onStopTrackingTouch(sb_border);
        assertEquals("Select image", ShadowToast.getTextOfLatestToast());

        // Backgrounds: from the strip, the gallery, the colour picker and the camera.
        ViewGroup strip = (ViewGroup) blender.findViewById(R.id.horizontal_linear_layout);
        ((ViewGroup) strip.getChildAt(strip.getChildCount() - 7)).getChildAt(0).performClick();
        assertEquals(BitmapFactory.decodeResource(blender.getResources(), R.mipmap.bg2).getPixel(5, 5), bitmap(wall).getPixel(5, 5));
        blender.findViewById(R.id.ll_choose_bg).performClick();
        pick(blender, photo());
        // A gallery background shows the photo's top left colour at (10, 10).
        assertEquals(TOP_LEFT, draw(wall).getPixel(10, 10));
        blender.findViewById(R.id.ll_choose_color).performClick();
        pick_color(Color.RED);
        assertNull(wall.getDrawable());
        // A picked colour clears the wall's image and sets a plain ColorDrawable background in its
        // place.
        assertEquals(Color.RED, ((ColorDrawable) wall.getBackground()).getColor());
        blender.findViewById(R.id.ll_choose_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(blender).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.MAGENTA);
        // The camera result comes in the "data" extra, a 120 by 90 thumbnail filled with magenta,
        // which then shows on the wall.
        shadowOf(blender).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(Color.MAGENTA, draw(wall).getPixel(10, 10));

        assert_hide_show(blender);

        save_fails(blender, R.id.iv_save);
        blender.findViewById(R.id.iv_save).performClick();
        Bitmap saved = saved();
        // The last background set, the camera's, is what the saved picture carries.
        assertEquals(Color.MAGENTA, saved.getPixel(10, 10));
        return saved;
    }
}
