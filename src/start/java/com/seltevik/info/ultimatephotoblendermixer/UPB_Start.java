/*
 * Boots UPB_MainActivity under Robolectric's native graphics and grants write storage in two
 * places: on the shadow application, and through the activity's own permission callback. It then
 * drains the main looper, so work posted by that callback has run before anything is read. After
 * that it only reports: each menu row's item goes to standard output, along with whether the app
 * folder now exists, and the decor view is saved as a PNG.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app in place of a device. It opens UPB_MainActivity at a phone
 * size, allows storage access as the user would, prints the menu's rows and writes a screenshot of
 * the window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UPB_Start {

    @Test
    public void start() throws Exception {
        UPB_MainActivity activity = Robolectric.buildActivity(UPB_MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting on the shadow alone does not reach the activity; calling
        // onRequestPermissionsResult with request code 1 and a grant is what lets it act on
        // storage, such as making its folder.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        ListView listview = (ListView) activity.findViewById(R.id.listview);
        for (int i = 0; i < listview.getCount(); i++) {
            System.out.println("menu row " + i + ": " + listview.getItemAtPosition(i));
        }
        // The folder is looked up under the emulated external storage root, and "missing" is
        // printed instead of failing the run.
        File folder = new File(Environment.getExternalStorageDirectory(), UPB_Utils.file_name);
        System.out.println("app folder " + folder + (folder.isDirectory() ? " created" : " missing"));

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup() must have run a layout pass;
        // a zero width or height would make createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, so target/ must already exist or the
        // stream fails to open; PNG ignores the quality argument of 100.
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
