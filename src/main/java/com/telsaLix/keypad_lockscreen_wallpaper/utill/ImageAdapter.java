/*
 * Feeds a GridView from a fixed array of four drawable ids. The count, the items and the positions
 * all come from that array, so getItem gives the resource id. Each cell is an ImageView, and one
 * that the grid passes back is reused.
 */
package com.telsaLix.keypad_lockscreen_wallpaper.utill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telsaLix.keypad_lockscreen_wallpaper.R;

/**
 * Shows the app's wallpapers in the grid, one image each.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final int[] mThumbIds = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4};

    public ImageAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is null, or is not an ImageView, is replaced by a fresh ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // Every cell spans the full column width and is 400 pixels tall, with the picture cropped
        // to fill it.
        imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 400));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
