/*
 * Turns a list of Achivement items into list rows that show each item's name and image, painting
 * every row with the colors given to the constructor. getView inflates the row layout only when no
 * recycled view is passed in. In that case it looks up the views once and stores them in a
 * ViewHolder kept as the row's tag, and later calls reuse that holder. Each call then rebinds
 * text, colors and image for the item at that position.
 */
package com.aldavio.wargaming.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavio.wargaming.R;
import com.aldavio.wargaming.entites.Achivement;
import com.aldavio.wargaming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AchivementAdapter extends ArrayAdapter<Achivement> {

    private LayoutInflater inflater;
    
    /**
     * The row layout inflated by getView. The superclass gets 0 instead, since its own view
     * creation is overridden.
     */
    private int resourceId = 0;
    static class ViewHolder {
        public TextView name;
        public LinearLayout layout;
        public ImageView image;
      
    }
    public Context mContext;
    /**
     * Color ints applied to every row's name text and row background, the same for all positions.
     */
    public int textcolor;
    public int layoutcolor;

    public AchivementAdapter(Context context,
            int resourceId, List<Achivement> mediaItems,int textcolor,int layoutcolor) {
        super(context, 0, mediaItems);
        this.resourceId = resourceId;
        mContext = context;
        this.textcolor=textcolor;
        this.layoutcolor=layoutcolor;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This method is called for every visible item in the ListView and
     * fills in all the data
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // A new holder is filled only for a freshly inflated row; for a recycled row it is
        // replaced by the one stored in the tag.
        ViewHolder holder = new ViewHolder();

        // If the view does not yet exist
        if (rowView == null) {
            // Inflate the view
            rowView = inflater.inflate(resourceId, parent, false);

            // Store all view references
            holder.image = (ImageView) rowView
                    .findViewById(R.id.achivmentimage);
            holder.layout = (LinearLayout) rowView
                    .findViewById(R.id.layoutoneitemachivement);
            holder.name = (TextView) rowView
                    .findViewById(R.id.achivmentname);
            // The font is set once, when the row is inflated, and recycled rows keep it.
            Utils.changeFont(mContext.getAssets(), holder.name); 
            // Store the holder with the view.
            rowView.setTag(holder);
        } else {
            // Retrieve the holder from the reference
            holder = (ViewHolder) rowView.getTag();
        }

        // Get the item for this view
        Achivement article = getItem(position);
        // Text and colors are set on every call because a recycled row may still show another
        // item's values.
        holder.layout.setBackgroundColor(layoutcolor);
        holder.name.setText(article.getName());
        holder.name.setTextColor(textcolor);
        
        // Picasso cancels any earlier pending load into the same ImageView, so a recycled row does
        // not end up with the previous item's image; images are scaled to 180 by 180.
        Picasso.with(mContext).load(article.getImage())
                .resize(180, 180).into(holder.image);
        return rowView;
    }
}
