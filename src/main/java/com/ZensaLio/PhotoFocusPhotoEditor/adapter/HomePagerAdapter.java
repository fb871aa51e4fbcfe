/*
 * Feeds a ViewPager three slides from fixed mipmap images. Each page inflates row_home_view, shows
 * one image and gives that image the caller's click listener. The page object is the inflated view
 * itself, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZensaLio.PhotoFocusPhotoEditor.R;

public class HomePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    /**
     * Array order is page order, and getCount follows the array's length.
     */
    private int[] slideImages = {
            R.mipmap.iap_slide1,
            R.mipmap.iap_slide2,
            R.mipmap.iap_slide3,
    };

    public HomePagerAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return slideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View viewLayout = inflater.inflate(R.layout.row_home_view, container, false);
        final ImageView imgDisplay = viewLayout.findViewById(R.id.imageView);

        imgDisplay.setImageResource(slideImages[position]);
        // The PagerAdapter contract has instantiateItem add its own view to the container; without
        // this the page would not appear.
        container.addView(viewLayout);
        imgDisplay.setOnClickListener(clickListener);
        return viewLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged instead of keeping the existing ones.
        return POSITION_NONE;
    }
}
