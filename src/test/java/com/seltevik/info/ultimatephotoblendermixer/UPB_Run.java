package com.seltevik.info.ultimatephotoblendermixer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the user and the host: opens screens as the app starts them, answers pickers and
 * permission requests, and touches views.
 */
public class UPB_Run {
    public static final int TOP_LEFT = Color.RED, TOP_RIGHT = Color.BLUE, BOTTOM_LEFT = Color.GREEN, BOTTOM_RIGHT = Color.YELLOW;

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** UPB_MainActivity with storage access allowed. */
    public static UPB_MainActivity start_main() {
        UPB_MainActivity main = Robolectric.buildActivity(UPB_MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        return main;
    }

    public static void click_row(UPB_MainActivity main, int position) {
        ListView listview = (ListView) main.findViewById(R.id.listview);
        listview.performItemClick(listview.getChildAt(position), position, position);
    }

    /** A square photo in four coloured quarters, as a file the gallery hands back. */
    public static Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * 200, i / 2 * 200, i % 2 * 200 + 200, i / 2 * 200 + 200, paint);
        }
        return write(bitmap, "photo.png");
    }

    public static Uri write(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Answers the gallery picker that activity opened with the photo at uri. */
    public static void pick(Activity activity, Uri uri) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The crop step that activity opened for a result: frames the photo as it is and hands it back. */
    public static void crop(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        UPB_Crop crop = (UPB_Crop) open(started.intent, UPB_Crop.class);
        crop.findViewById(R.id.iv_next).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The next screen that the app started, which must be of the class given. */
    public static <T extends Activity> T next(Class<T> activityClass) {
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), activityClass);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent, Class<T> activityClass) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** After a save: the PNG is in the app folder and the save-and-share screen opens on it. */
    public static Bitmap saved() {
        idle();
        File file = new File(UPB_Utils.save_final_image_path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), UPB_Utils.file_name), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        // Shared storage takes no colon in a name.
        assertFalse(file.getName().contains(":"));
        next(UPB_DeleteShareActivity.class);
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** With the app folder gone, the save button says so and stays on the screen. */
    public static void save_fails(Activity activity, int save_id) {
        File folder = new File(Environment.getExternalStorageDirectory(), UPB_Utils.file_name);
        assertTrue(folder.delete());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        activity.findViewById(save_id).performClick();
        idle();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        folder.mkdirs();
    }

    /** A touch event at points given in the parent's coordinates, as the view receives it where it is now. */
    public static void touch(View view, int action, float... xy) {
        Matrix inverse = new Matrix();
        view.getMatrix().invert(inverse);
        long now = SystemClock.uptimeMillis();
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            float[] point = {xy[2 * i] - view.getLeft(), xy[2 * i + 1] - view.getTop()};
            inverse.mapPoints(point);
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = point[0];
            coords[i].y = point[1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    public static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Taps the swatch of the colour in the colour picker's dialog and presses ok. */
    public static void pick_color(int color) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View swatch = find_swatch(dialog.getWindow().getDecorView(), color);
        swatch.performClick();
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static View find_swatch(View view, int color) {
        if (view.getBackground() instanceof GradientDrawable && ((GradientDrawable) view.getBackground()).getColor().getDefaultColor() == color) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find_swatch(((ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hide takes both bars away and show brings them back. */
    public static void assert_hide_show(Activity activity) {
        activity.findViewById(R.id.iv_hide).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.top_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
        activity.findViewById(R.id.iv_show).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
    }

    /** The view drawn as the user sees it. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
