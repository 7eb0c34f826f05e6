/*
 * Adapter that turns a list of saved-image paths into grid cells sized to a third of the screen
 * width, each image loaded by Glide. Tapping a cell stores its position in
 * UPB_Utils.pos_saved_image and then starts UPB_ViewMyWorkActivity.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class UPB_MyWorkCustomGrid extends BaseAdapter {

    public static String mywork_uri;
    private Context mContext;
    private ArrayList<String> list_path;

    int width;

    public UPB_MyWorkCustomGrid(Context c, ArrayList<String> gridarray) {
        mContext = c;
        list_path = gridarray;

        // A third of the screen width in pixels; on a screen 1080 px wide this is 360, giving
        // cells of 352 by 354.
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public int getCount() {
        return list_path.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // builds the grid cell showing one saved image
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView gridImage;
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell keeps the size it got when first inflated, so layout params are set only
        // on new cells.
        if (convertView == null) {

            grid = inflater.inflate(R.layout.upb_row_item_sticker, null);
            grid.setLayoutParams(new AbsListView.LayoutParams(width - 8, width - 6));
        } else {
            grid = convertView;
        }

        gridImage = (ImageView) grid.findViewById(R.id.grid_image);
        Uri uri = Uri.parse(list_path.get(position));
        // Only the file name of the stored path is kept and joined to the app folder, so the image
        // is always read from that folder.
        String fileName = new File(uri.toString()).getName();
        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + UPB_Utils.file_name + "/" + fileName);

        // Glide decodes each image at 150 by 150 pixels and caches it on disk, so scrolling back
        // does not reload full-size files.
        Glide.with(mContext).load(imgFile).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).override(150, 150).into(gridImage);

        gridImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UPB_Utils.pos_saved_image = position;
                Intent intent = new Intent(mContext, UPB_ViewMyWorkActivity.class);
                // NEW_TASK lets the start work even when the Context passed in is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

        return grid;
    }

}
