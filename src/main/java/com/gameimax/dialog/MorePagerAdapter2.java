/*
 * Pager adapter that shows each promo image as one fit-centred page, using the image list that
 * AISNewDialog2 had published when the adapter was built.
 */
package com.gameimax.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** One page, an image, for each app of the more-apps list. */
public class MorePagerAdapter2 extends PagerAdapter {
	private final Context context;
	/**
	 * Captured once: a later setupDialog publishes a new list, so this adapter keeps its own and
	 * getCount stays consistent with instantiateItem.
	 */
	private final List<Bitmap> images = AISNewDialog2.moreImagesList;

	public MorePagerAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key that instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(images.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
