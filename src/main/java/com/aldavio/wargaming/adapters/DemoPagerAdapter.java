/*
 * Supplies the five help pages for the walkthrough pager. Each page is an ImageView whose
 * background is one of five drawables, added to the container at full size. instantiateItem keeps
 * each view in a SparseArray by position so destroyItem can remove the right one. The view itself
 * is returned as the page key, which is what isViewFromObject checks.
 */
package com.aldavio.wargaming.adapters;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldavio.wargaming.R;

import java.util.Random;

public class DemoPagerAdapter extends PagerAdapter {
    private final Random random = new Random();
    /**
     * Maps a page position to its current view; put replaces the entry when a page is created
     * again after being destroyed.
     */
    private final SparseArray<ImageView> mHolderArray = new SparseArray<>();
    /**
     * Five pages, matching switch cases 0 to 4 in instantiateItem.
     */
    private int mSize = 5;

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the view stored for this position, which is the same view passed in as object.
        view.removeView(mHolderArray.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
    	ImageView imageView=new ImageView(view.getContext());
    	// Each position gets its own drawable. The view is added to the container before it is
    	// returned, as the pager expects.
    	switch (position) {
		case 0:
			//the image in the first page helper;
			imageView.setBackgroundResource(R.drawable.help_page_1);
			// Each image fills the page.
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 mHolderArray.put(position, imageView); 
			break;
		case 1:
			//the image in the Second page helper;
			imageView.setBackgroundResource(R.drawable.help_page_2);
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 mHolderArray.put(position, imageView); 
			break;
		case 2:
			//the image in the Third page helper;
			imageView.setBackgroundResource(R.drawable.help_page_3);
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 mHolderArray.put(position, imageView); 
			break;
		case 3:
			//the image in the Fourth page helper;
			imageView.setBackgroundResource(R.drawable.help_page_4);
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 mHolderArray.put(position, imageView); 
			break;
		case 4:
			//the image in the Fifth page helper;
			imageView.setBackgroundResource(R.drawable.help_page_5);
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			 mHolderArray.put(position, imageView); 
			break;

		// Reached only for a position outside 0 to 4. Nothing is added to the container and null
		// is returned.
		default:
			imageView=null;
			break;
		}
       
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild its pages whenever
        // notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE;
    }

  

}
