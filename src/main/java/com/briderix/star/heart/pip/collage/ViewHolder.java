/*
 * Caches a cell's image and layout views so that recycled cells skip the view lookups.
 */
package com.briderix.star.heart.pip.collage;

import android.widget.ImageView;
import android.widget.RelativeLayout;

//holder pattern
class ViewHolder {
	ImageView imageView;

	RelativeLayout relativeLayout;
}
