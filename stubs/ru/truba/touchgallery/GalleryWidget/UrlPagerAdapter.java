// Stand-in for TouchGallery (not served as a jar): the list of image URLs a GalleryViewPager pages through.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.List;

public class UrlPagerAdapter {
    private final List<String> urls;

    /**
     * Context is unused; the library builds its pages with it.
     */
    public UrlPagerAdapter(Context context, List<String> urls) {
        this.urls = urls;
    }

    public int getCount() {
        return urls.size();
    }

    public String getUrl(int position) {
        return urls.get(position);
    }
}
