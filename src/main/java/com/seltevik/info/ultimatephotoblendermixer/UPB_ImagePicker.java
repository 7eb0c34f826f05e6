package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class UPB_ImagePicker {

    /**
     * Returns the bitmap of the photo that the intent's data names, or null when the pick was not
     * RESULT_OK, has no data or cannot be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != Activity.RESULT_OK || imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(imageReturnedIntent.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
