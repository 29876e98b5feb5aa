/*
 * Full-screen image gallery. The activity reads a start index and a list of image URLs from its
 * launching intent and builds a pager adapter with one inflated page per URL. It keeps an
 * "n/total" counter in the title in step with the visible page. Each page's image is fetched
 * through the image loader only when the pager instantiates that page, with a spinner shown while
 * it loads. Pages are inflated once in setList and reused, so the adapter holds every page view
 * for the life of the screen.
 */
package com.torvevo.nmg.ui.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.listener.SimplePageChangeListener;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@ContentView(R.layout.activity_images)
public class ImagesActivity extends BaseActivity {
    /**
     * Zero-based index of the image to show first; it is 0 when the intent lacks the extra.
     */
    private int position = 0;
    /**
     * URL list from the intent. It is null when the extra is missing, which the guards here and in
     * the page listener check.
     */
    private ArrayList<String> imgs = null;
    /**
     * These are the intent keys callers use to pass the start index as an int and the URL list as
     * a serializable ArrayList of strings.
     */
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String EXTRA_IMG_URLS_ARRAY = "img_urls_array";
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.detail_center_title)
    private TextView title;
    @ViewInject(R.id.images_view_pager)
    private ViewPager viewPager;

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        position = getIntent().getIntExtra(EXTRA_CURRENT_IMG_POSITION, 0);
        // The cast assumes the extra was stored as an ArrayList<String>, and getSerializableExtra
        // returns null when the key is absent.
        imgs = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMG_URLS_ARRAY);
        // Passing a null tap listener means taps on the PhotoView pages have no handler here.
        ImagesViewPagerAdapter adapter = new ImagesViewPagerAdapter(this, null);
        adapter.setList(imgs);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // An empty or missing list closes the screen. The adapter is already attached by then, but
        // with no list its getCount is 0, so the pager shows nothing.
        if (imgs == null || imgs.size() == 0) {
            finish();
            return;
        }
        // An out-of-range start index leaves the pager on its first page; for example, 3 images
        // with position 5 skip the jump.
        if (imgs.size() > position) {
            viewPager.setCurrentItem(position);
        }
        // The counter is one-based, so position 2 of 5 images shows "3/5".
        title.setText((position + 1) + "/" + imgs.size());

    }

    @Event(value = R.id.iv_base_back)
    private void onClickBack(View v) {
        finish();
    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void setContentLayout() {

    }

    SimplePageChangeListener pageChangeListener = new SimplePageChangeListener() {
        @Override
        public void onPageSelected(int pagePosition) {
            super.onPageSelected(pagePosition);
            // A null or empty list means there is no total to show, so the title is left
            // unchanged.
            if (imgs == null || imgs.size() == 0) {
                return;
            }
            title.setText((pagePosition + 1) + "/" + imgs.size());

        }
    };

    /**
     * The adapter owns one pre-inflated RelativeLayout per URL, indexed by position, and starts a
     * fresh image load each time a page is instantiated.
     */
    class ImagesViewPagerAdapter extends PagerAdapter implements ImageLoaderInterface {
        private Context context;
        /**
         * One page view per URL in list order; this is null until setList receives a non-null
         * list.
         */
        private ArrayList<RelativeLayout> views;

        private PhotoViewAttacher.OnPhotoTapListener listener;
        private ArrayList<String> list;

        public ImagesViewPagerAdapter(Context context, PhotoViewAttacher.OnPhotoTapListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // The count comes from the URL list rather than the views, so it stays 0 until setList
            // gets a list.
            return null == list ? 0 : list.size();
        }

        /**
         * Replaces the list and inflates a new page for each URL, tagging it with its URL so
         * instantiateItem can read the URL back. A null list leaves the old views in place, but
         * getCount becomes 0.
         */
        public void setList(ArrayList<String> list) {
            this.list = list;
            if (null == this.list) {
                return;
            }
            views = new ArrayList<RelativeLayout>();
            for (int i = 0; i < this.list.size(); i++) {
                String item = this.list.get(i);
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.gallery_detail_list_item, null);
                view.setTag(item);
                views.add(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the page built for this index instead of inflating a new one.
            RelativeLayout view = views.get(position);
            final PhotoView imageView = (PhotoView) view.findViewById(R.id.gallery_detail_list_item_imageview);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            imageView.setOnPhotoTapListener(listener);
            String url = (String) view.getTag();
            // The loader hands the Bitmap to the callback rather than binding it to a view, so the
            // callback sets it on this page's PhotoView itself. The imageLoader and options values
            // come from ImageLoaderInterface.
            imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    if (progressBar != null)
                        progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Any error while displaying the bitmap is caught and printed so it does not
                    // crash the pager. If setImageBitmap throws, the spinner stays visible.
                    try {
                        imageView.setImageBitmap(loadedImage);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }
            });

            // The same view instance is added each time its page is instantiated, which relies on
            // destroyItem having removed it earlier.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The passed object is not needed, because views.get(position) is the same instance
            // that instantiateItem returned for that index.
            if (views != null) {
                if (position < views.size()) {
                    container.removeView(views.get(position));
                }
            }
        }

        public String getItem(int position) {
            // Returns null past the end; for example, size 3 with position 3 fails the check
            // because 3 > 2.
            if (null == list || position > list.size() - 1) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the view itself.
            return view == object;
        }
    }
}
