/*
 * Shows a list of image URLs as a swipeable gallery of zoomable images, starting at a chosen
 * index. The URLs come from the "value" intent extra and the start index from "value1". The pager
 * adapter inflates one page per URL and loads it with Glide. It also passes the current page's
 * image view to the pager through setMainPinchImageView.
 */
package com.wh.bk.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.widget.PinchImageView;
import com.wh.bk.widget.PinchImageViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoAlbumActivity extends SwipeRefreshBaseActivity {
    private static final String TAG = PhotoAlbumActivity.class.getSimpleName();
    private PinchImageViewPager            pager;
    private ArrayList<String> imgs = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private WeakReference<PinchImageView> mImageView;
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgs = getIntent().getStringArrayListExtra("value");
        // The start index defaults to 0 when the extra is absent, and it is not checked against
        // the list size.
        mPosition = getIntent().getIntExtra("value1", 0);
        // With no images the method returns before the pager gets an adapter, so the screen stays
        // empty.
        if (imgs == null || imgs.size() ==0){
            return;
        }
        pager = (PinchImageViewPager) findViewById(R.id.pager);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Pages are keyed by their own root view, which instantiateItem returns and
                // destroyItem removes.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String url = imgs.get(position);
                View view = LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.item_photo_album,null);
                PinchImageView p = (PinchImageView) view.findViewById(R.id.img);
                Glide.with(PhotoAlbumActivity.this).load(url).into(p);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                PinchImageView p = (PinchImageView) view.findViewById(R.id.img);
                mImageView = new WeakReference<PinchImageView>(p);
                pager.setMainPinchImageView(p);
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(mPosition);
    }

    @Override
    public int providerLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageView = null;
    }
}
