// Stand-in for TouchGallery (not served as a jar): shows the current URL's image; a horizontal fling pages.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryViewPager extends FrameLayout {
    private final ImageView imageView;
    private final GestureDetector detector;
    private UrlPagerAdapter adapter;
    private int current;
    private int offscreenPageLimit;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // Only a fling pages, with no dragging between pages and no zoom, unlike the
                // library's pager.
                int next = current + (velocityX < 0 ? 1 : -1);
                if (next >= 0 && next < adapter.getCount()) {
                    setCurrentItem(next);
                }
                return true;
            }
        });
    }

    public void setAdapter(UrlPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    /**
     * Stored only, since no page beyond the one shown is kept; values below 1 stay as given,
     * whereas ViewPager turns them into its default of 1.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        ImageLoader.getInstance().displayImage(adapter.getUrl(current), imageView);
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
