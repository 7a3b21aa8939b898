/*
 * Supplies grid cells for a fixed array of drawable resource ids. Each cell is inflated from the
 * given layout once, and its image and container views are cached in a holder stored as the view's
 * tag. The image is then loaded asynchronously through the shared image loader, with a gallery
 * placeholder shown while loading and on failure.
 */
package com.briderix.star.heart.pip.collage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageGridAdapter extends BaseAdapter { // adapter that shows images in a grid

    private DisplayImageOptions displayOptions;
    private int[] imageIds;
    private ImageLoader imageLoader;
    private int layoutId;
    private Context context;

    public ImageGridAdapter(Context context, int layoutId,
                            int[] imageIds) {
        this.layoutId = layoutId;
        this.context = context;
        this.imageIds = imageIds;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery).build();
    }

    public int getCount() {
        // There is one cell per id. getItem and getItemId carry no data, so callers work from the
        // position alone.
        return this.imageIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) { // returns each view item
        ViewHolder viewHolder;
        if (convertView == null) {
            // The context must be an Activity, since its layout inflater is used. Passing
            // attachToRoot false leaves adding the view to the grid itself.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    this.layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.Images_images);
            viewHolder.relativeLayout = convertView.findViewById(R.id.Relative_geid_adapetr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        try {
            // The loader's drawable scheme expects the numeric resource id after the prefix.
            // Exceptions thrown while starting the load are caught and ignored, so getView still
            // returns the cell.
            this.imageLoader.displayImage("drawable://" + this.imageIds[position],
                    viewHolder.imageView, this.displayOptions,
                    new ImageLoadListener(this));
        } catch (Exception e) {
        }

        // Each cell is a third of the display height: a 1920 px tall screen gives 640 px cells.
        // The height is set on every call, so recycled views get it too.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, this.context
                .getResources().getDisplayMetrics().heightPixels / 3));

        return convertView;
    }
}
