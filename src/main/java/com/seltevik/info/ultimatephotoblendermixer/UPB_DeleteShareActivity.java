/*
 * Decodes the file at UPB_Utils.save_final_image_path into an image view. The file can be shared
 * as an image/jpeg stream through a chooser, or deleted after a yes/no dialog. Both Back and a
 * confirmed delete go through the overridden onBackPressed, which goes to UPB_MainActivity through
 * UPB_Utils.next_activity and finishes this screen.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the picture just saved at UPB_Utils.save_final_image_path, to share or delete it.
 */
public class UPB_DeleteShareActivity extends AppCompatActivity {
    ImageView iv_back, iv_share, iv_delete, iv_image;
    /**
     * Built once in onCreate; sharing and deleting both act on this same file.
     */
    File imgFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_delete_share);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        imgFile = new File(UPB_Utils.save_final_image_path);
        // decodeFile yields null for a missing or unreadable file, which leaves the view empty.
        iv_image.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(UPB_DeleteShareActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.upb_cust_alert_dialog);
                Button yes = (Button) dialog.findViewById(R.id.yes);
                Button no = (Button) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, so it is closed before onBackPressed
                        // finishes the activity.
                        dialog.dismiss();
                        // delete() returns false when the file could not be removed; then no toast
                        // appears, but the screen is left anyway.
                        if (imgFile.delete()) {
                            Toast.makeText(getApplicationContext(), "Image Deleted", Toast.LENGTH_SHORT).show();
                        }
                        onBackPressed();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes to UPB_MainActivity rather than to the previous screen, and finish drops this
        // screen from the back stack.
        UPB_Utils.next_activity(getApplicationContext(), UPB_MainActivity.class);
        finish();
    }
}
