/*
 * Supplies the pages of a ViewPager from a list of image URLs. instantiateItem builds a
 * centre-cropped ImageView, adds it to the container and returns that same view as the page key.
 * isViewFromObject then matches pages by identity, and destroyItem removes the key as a view. The
 * page count follows the list's size.
 */
package com.lorlenor.forwa.a9jabankcodes.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * One page per image URL of a custom ad. Each page is an ImageView whose bitmap is downloaded on
 * a background thread and set on the main thread once decoded; a URL that fails to load leaves
 * its page empty.
 */
public class ImageSliderAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> imageUrls;

    public ImageSliderAdapter(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the pager sees changes to it only after
        // notifyDataSetChanged.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so reference equality is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String imageUrl = imageUrls.get(position);

        // Every call starts a new thread with no cache, so a page that is destroyed and created
        // again downloads its image again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream stream = new URL(imageUrl).openStream();
                    // decodeStream returns null for data it cannot decode, and setting null leaves
                    // the view blank.
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    // A view may only be changed on the main thread, so the bitmap is handed over
                    // through a Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A malformed URL, network error or IO error is only logged.
                    e.printStackTrace();
                }
            }
        }).start();

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
