/*
 * Checks saved pictures. A helper saves the four-colour photo through menu row 2, and the tests
 * then share and delete it from the save-and-share screen, or list two saves in My Work, open one
 * in a pager, share it and delete both. Screens are followed through the intents the app starts,
 * taken one at a time in order, so every started screen has to be consumed before the next is
 * read.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved work: the save-and-share screen after a save, and My Work from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_SavedWorkTest {

    /** Saves the photo through Blender Overlay and returns the file written. */
    private static File save(UPB_MainActivity main) throws Exception {
        click_row(main, 2);
        pick(main, photo());
        // Row 2 starts the overlay crop screen directly, not for a result, so it is taken with
        // next and no crop step is answered; its next button writes the picture.
        next(UPB_CropOverlay.class).findViewById(R.id.iv_next).performClick();
        idle();
        // The path comes from a static in UPB_Utils, so it names the file of the latest save only.
        return new File(UPB_Utils.save_final_image_path);
    }

    private static void assert_shares(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the chooser's wrapped ACTION_SEND and its stream Uri are checked, and that Uri must
        // be the saved file's Uri.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assert_opens_store(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the action and the https scheme are checked, not the address.
        assertEquals("https", intent.getData().getScheme());
    }

    private static Intent next_intent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void save_then_share_and_delete() throws Exception {
        File file = save(start_main());
        UPB_DeleteShareActivity done = next(UPB_DeleteShareActivity.class);
        ImageView shown = (ImageView) done.findViewById(R.id.iv_image);
        // The shown picture keeps the photo's pixels: (100,100) falls in the top left quarter.
        assertEquals(TOP_LEFT, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(100, 100));

        done.findViewById(R.id.iv_share).performClick();
        assert_shares(next_intent(), file);

        done.findViewById(R.id.iv_delete).performClick();
        // Answering no keeps the file; the second delete, answered yes, removes it and brings back
        // the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(file.exists());
        done.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(file.exists());
        next(UPB_MainActivity.class);
    }

    @Test
    public void my_work_from_the_main_screen() throws Exception {
        UPB_MainActivity main = start_main();
        File older = save(main);
        // Each save starts the save-and-share screen; next_intent discards that intent so that the
        // My Work screen is the next one taken.
        next_intent();
        // The pause puts more than a second between the two saves; the list checked below is
        // expected newest first.
        Thread.sleep(1100);
        File newer = save(main);
        next_intent();

        main.findViewById(R.id.iv_my_work).performClick();
        UPB_MyWork work = next(UPB_MyWork.class);
        // 0 is PackageManager.PERMISSION_GRANTED; the grid is read only after this result and an
        // idle.
        work.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        GridView grid = (GridView) work.findViewById(R.id.grid);
        assertEquals(2, grid.getCount());
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), UPB_Utils.list_saved_image);

        work.findViewById(R.id.iv_ads_birthday).performClick();
        assert_opens_store(next_intent());

        // Grid child 1 is the older file, so the pager must open at item 1.
        grid.getChildAt(1).findViewById(R.id.grid_image).performClick();
        UPB_ViewMyWorkActivity view = next(UPB_ViewMyWorkActivity.class);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        view.findViewById(R.id.iv_share).performClick();
        assert_shares(next_intent(), older);

        // On this screen iv_save asks to delete the current picture. Answering no keeps both
        // pages; yes removes the file and its page, which leaves the newer picture at index 0.
        view.findViewById(R.id.iv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(older.exists());
        assertEquals(2, pager.getAdapter().getCount());
        view.findViewById(R.id.iv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(older.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        view.findViewById(R.id.iv_ads_mp).performClick();
        assert_opens_store(next_intent());

        // Deleting the last picture goes back to the main screen.
        view.findViewById(R.id.iv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(newer.exists());
        next(UPB_MainActivity.class);
    }
}
