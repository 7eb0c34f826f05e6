/*
 * Backs a grid of sticker thumbnails, one cell per path string in the list passed to the
 * constructor. Each cell's image is loaded asynchronously by Glide from that string parsed as a
 * Uri.
 */
package com.seltevik.upb_edit_pkg;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.ultimatephotoblendermixer.R;

import java.util.ArrayList;

public class UPB_AllStickerGridAdapter extends BaseAdapter {

    public static int item_pos;
    public static String scale_direction;
    AssetManager assetManager;
    private Context mContext;
    private ArrayList<String> asset_path;

    /**
     * The adapter keeps a reference to the caller's list, so later changes to that list show up in
     * the grid after the grid is refreshed.
     */
    public UPB_AllStickerGridAdapter(Context con, ArrayList<String> path) {
        this.mContext = con;
        this.asset_path = path;

    }

    @Override
    public int getCount() {
        return asset_path.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflator.inflate(R.layout.upb_row_item_grid_sticker, null);
        }
        ImageView imageview = (ImageView) view.findViewById(R.id.grid_image);
        Glide.with(mContext)
                .load(Uri.parse(asset_path.get(position)))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(100,100)
                .into(imageview);


        return view;
    }
}
