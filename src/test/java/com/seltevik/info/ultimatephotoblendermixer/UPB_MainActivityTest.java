/*
 * Checks the main menu and the steps between a menu row and the screen it opens. This covers the
 * storage request made at start, the app folder made only once storage is granted, the eight rows
 * with their titles and icons, refused storage, a pick or crop given up, and how the crop step's
 * zoom shapes the photo handed on. Robolectric records started intents without running them, so
 * each test feeds results back by hand with receiveResult.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_MainActivityTest {

    @Test
    public void menu_with_icons_and_the_app_folder_once_storage_is_allowed() {
        UPB_MainActivity main = Robolectric.buildActivity(UPB_MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        File folder = new File(Environment.getExternalStorageDirectory(), UPB_Utils.file_name);
        // No folder exists before the user answers.
        assertFalse(folder.exists());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Request code 1 with a grant is what makes the folder appear, as a directory.
        assertTrue(folder.isDirectory());

        String[] titles = {"Photo Editor", "Photo Blender", "Blender Overlay", "Mirror", "Text On Photo", "Blur", "Slim/Fat", "All Status"};
        int[] icons = {R.mipmap.iv_m_edt_img, R.mipmap.iv_m_pb, R.mipmap.iv_m_overlay, R.mipmap.iv_m_mirror, R.mipmap.iv_m_top, R.mipmap.iv_m_blur, R.mipmap.iv_m_slim, R.mipmap.iv_m_allstatus};
        ListView listview = (ListView) main.findViewById(R.id.listview);
        assertEquals(8, listview.getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], ((TextView) listview.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            ImageView icon = (ImageView) listview.getChildAt(i).findViewById(R.id.iv_icon);
            // Icons are compared by one pixel at (48, 48) of the decoded mipmap and of the bitmap
            // shown, so each icon must be at least 49 px in both directions.
            assertEquals(BitmapFactory.decodeResource(main.getResources(), icons[i]).getPixel(48, 48), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(48, 48));
        }
    }

    @Test
    public void storage_refused_for_good_is_not_asked_again_and_my_work_opens_without_its_folder() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED};
        UPB_MainActivity main = Robolectric.buildActivity(UPB_MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(1, storage, refused);
        // The same request object means no new request was made after the refusal.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());

        main.findViewById(R.id.iv_my_work).performClick();
        UPB_MyWork work = next(UPB_MyWork.class);
        asked = shadowOf(work).getLastRequestedPermission();
        work.onRequestPermissionsResult(1, storage, refused);
        // My Work keeps the same rule: a refusal does not bring the request back.
        assertSame(asked, shadowOf(work).getLastRequestedPermission());

        // A file where the app folder should be: the grid is empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), UPB_Utils.file_name).createNewFile());
        // A grant arriving while a plain file holds the folder's name leaves nothing to list.
        work.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ((GridView) work.findViewById(R.id.grid)).getCount());
    }

    @Test
    public void a_pick_or_crop_given_up_opens_nothing() throws Exception {
        UPB_MainActivity main = start_main();
        // What the screen has started so far: the storage request.
        while (shadowOf(main).getNextStartedActivityForResult() != null || shadowOf(main).getNextStartedActivity() != null) {
        }
        click_row(main, 3);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // Row 3, Mirror: a cancelled pick starts nothing further.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        click_row(main, 5);
        picker = shadowOf(main).getNextStartedActivityForResult();
        // Row 5, Blur: RESULT_OK with no data starts nothing either.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Back on the crop step hands no photo on.
        click_row(main, 6);
        pick(main, photo());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        UPB_Crop crop = open(started.intent, UPB_Crop.class);
        crop.findViewById(R.id.iv_back).performClick();
        assertTrue(crop.isFinishing());
        // The crop's own result code and intent, whatever back set, are passed to the menu.
        shadowOf(main).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The last screen started is still the crop step itself.
        assertSame(started.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void the_crop_step_hands_on_the_photo_as_the_user_framed_it() throws Exception {
        UPB_MainActivity main = start_main();
        click_row(main, 6);
        pick(main, photo());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        UPB_Crop crop = open(started.intent, UPB_Crop.class);
        View photo = crop.findViewById(R.id.iv_crop);
        // Two fingers spread to twice their distance zoom the top left quarter over most of the frame.
        touch(photo, MotionEvent.ACTION_DOWN, 0, 0);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 0, 200, 0);
        touch(photo, MotionEvent.ACTION_UP, 0, 0);
        crop.findViewById(R.id.iv_next).performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Row 6, Slim/Fat, ends at UPB_WarpEffectActivity and leaves the cropped photo in the
        // static UPB_Utils.bmp_mirror.
        next(UPB_WarpEffectActivity.class);
        assertEquals(1080, UPB_Utils.bmp_mirror.getWidth());
        assertEquals(1080, UPB_Utils.bmp_mirror.getHeight());
        // At zoom 2 the photo's top left quarter covers the frame, so even (900, 900), near the
        // far corner, shows the top left colour.
        assertEquals(TOP_LEFT, UPB_Utils.bmp_mirror.getPixel(900, 900));
    }
}
