/*
 * Binds a list of tank entries to row views, showing each tank's name, level, picture and nation
 * flag. The constructor stores the row layout id and an inflater; getView inflates that layout
 * only when no recycled row is given, and caches the row's child views in a ViewHolder kept as the
 * row's tag. Images are loaded with Picasso, and the nation text chooses one bundled flag
 * drawable.
 */
package com.aldavio.wargaming.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.wargaming.R;
import com.aldavio.wargaming.entites.ListTanks;
import com.aldavio.wargaming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListTankCustomAdapter extends ArrayAdapter<ListTanks>
{

    private LayoutInflater inflater;
    /**
     * Layout inflated for every new row; it is supplied by the caller instead of being passed to
     * the superclass.
     */
    private int resourceId = 0;
    public Context mContext ;

    public ListTankCustomAdapter(Context context, int resourceId,List<ListTanks> mediaItems) {
        // The superclass gets 0 as its layout because getView inflates resourceId itself and never
        // relies on ArrayAdapter's default row view.
        super(context, 0, mediaItems);
        this.resourceId = resourceId;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
         View row = convertView;
        ViewHolder holder = new ViewHolder();


        // A null convertView means a brand-new row: its child views are looked up once and stored
        // as the tag, so a recycled row skips findViewById and reads them back from getTag.
        if (row == null) {
            row = inflater.inflate(resourceId, parent, false);
            holder.image = (ImageView) row.findViewById(R.id.imgArticle);
            holder.textTitle = (TextView) row.findViewById(R.id.titreArticle);
            // The custom font is applied only when the row is created; a recycled row keeps the
            // font it already has.
            Utils.changeFont(mContext.getAssets(), holder.textTitle);
            holder.DescText = (TextView) row.findViewById(R.id.descArticle);
            holder.imageN = (ImageView) row.findViewById(R.id.nation);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final ListTanks article = getItem(position);

        holder.textTitle.setText(article.getName());
        holder.DescText.setText(article.getLevel());

        Picasso.with(mContext).load(article.getImage()).into(holder.image);

        // A recycled row's image view can still hold the previous tank's picture, so the
        // background drawable is set before the next load fills it.
        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.backgournd));

        Picasso.with(mContext).load(article.getImage()).into(holder.image);

        // Poland is tested apart from the else-if chain: for "poland" this branch loads its flag,
        // every later test fails, and the final branch skips it, so the flag is not cleared.
        if(article.getImage_N().equals("poland"))
        {
            Picasso.with(mContext).load(R.drawable.poland).into(holder.imageN);
        }
        // The URSS and ussr tests are case-sensitive while the later ones ignore case, so "usa" or
        // "FRANCE" still match but "Ussr" falls through to the final branch.
        if(article.getImage_N().equals("URSS") || article.getImage_N().equals("ussr"))
        {
            Picasso.with(mContext).load(R.drawable.urss).into(holder.imageN);
        }
        else if(article.getImage_N().equalsIgnoreCase("USA"))
        {
            Picasso.with(mContext).load(R.drawable.usa).into(holder.imageN);
        }
        else if(article.getImage_N().equalsIgnoreCase("Chine"))
        {
            Picasso.with(mContext).load(R.drawable.chine).into(holder.imageN);
        }
        else if(article.getImage_N().equalsIgnoreCase("Royaume-Uni"))
        {
            Picasso.with(mContext).load(R.drawable.britanique).into(holder.imageN);
        }
        else if(article.getImage_N().equalsIgnoreCase("Allemagne") || article.getImage_N().equalsIgnoreCase("germany") )
        {
            Picasso.with(mContext).load(R.drawable.germany).into(holder.imageN);
        }
        else if(article.getImage_N().equalsIgnoreCase("Japon"))
        {
            Picasso.with(mContext).load(R.drawable.japon).into(holder.imageN);
        }
        else if(article.getImage_N().equalsIgnoreCase("France"))
        {
            Picasso.with(mContext).load(R.drawable.france).into(holder.imageN);
        }
        else if(!article.getImage_N().equals("poland"))
        {
            // A nation without a flag here shows none, not the flag of the row the view held before.
            Picasso.with(mContext).load((String) null).into(holder.imageN);
        }

        return row;
    }

    /**
     * Holds the four child views of one row so a recycled row can be rebound without searching its
     * hierarchy again.
     */
    static class ViewHolder
    {
        public ImageView image;
        public TextView textTitle;
        public TextView DescText;
        public ImageView imageN;

    }
}
