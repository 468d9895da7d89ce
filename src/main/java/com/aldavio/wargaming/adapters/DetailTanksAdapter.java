package com.aldavio.wargaming.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.entites.TankDetail;
import com.aldavio.wargaming.utils.Utils;

import java.util.List;

/**
 * Adapter for tank detail rows. A row shows either a text value or a number with a progress bar
 * scaled to its max.
 */
public class DetailTanksAdapter extends ArrayAdapter<TankDetail> {

    private LayoutInflater inflater;
    
    private int resourceId = 0;
    static class ViewHolder {
        public TextView textnom;
        public RoundCornerProgressBar valeur;
        public TextView textvaleur;
        public TextView nbr;
    }
    public Context mContext;
    int progresscolor;
    int TextColor;

    public DetailTanksAdapter(Context context,
            int resourceId, List<TankDetail> mediaItems,int progresscolor,int TextColor) {
        super(context, 0, mediaItems);
        this.resourceId = resourceId;
        mContext = context;
        this.progresscolor=progresscolor;
        this.TextColor=TextColor;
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
        ViewHolder holder = new ViewHolder();

        // If the view does not yet exist
        if (rowView == null) {
            // Inflate the view
            rowView = inflater.inflate(resourceId, parent, false);

            // Store all view references
           
            holder.valeur = (RoundCornerProgressBar) rowView
                    .findViewById(R.id.tankdetailvaleur);
            holder.textnom= (TextView) rowView
                    .findViewById(R.id.tankdetailnom);
            holder.textvaleur=(TextView) rowView
                    .findViewById(R.id.tankdetailvaleurstring);
            holder.nbr =(TextView) rowView.findViewById(R.id.tankdetailnbr);
            // Text color, font and progress color are set once, at inflation. Recycled rows keep
            // them.
            holder.textnom.setTextColor(TextColor);
            Utils.changeFont(mContext.getAssets(), holder.textnom); 
            holder.valeur.setProgressColor(progresscolor);
            // Store the holder with the view.
            rowView.setTag(holder);
        } else {
            // Retrieve the holder from the reference
            holder = (ViewHolder) rowView.getTag();
        }

        // Get the item for this view
        TankDetail article = getItem(position);
        // Without a text value, show the numeric value as a progress bar
        if("".equals(article.getValeurtext()))
        {
        	// Only an empty string selects the bar form. A null text value fails this test and
        	// takes the text branch.
        	holder.textnom.setText(article.getNom());
            // The bar fills in proportion to value over max. For example, a value of 30 with a max
            // of 120 fills a quarter of the bar. The max comes first, so the progress is not held
            // to the previous max.
            holder.valeur.setMax(article.getMax());
        	holder.valeur.setProgress(article.getValeur());
        	holder.nbr.setText(Long.toString(article.getValeur()));
            // Both branches set the visibility of all three views, because a recycled row may have
            // been shown in the other form.
            holder.textvaleur.setVisibility(View.GONE);
            holder.nbr.setVisibility(View.VISIBLE);
            holder.valeur.setVisibility(View.VISIBLE);
            
        }
        else
        {
    	holder.textnom.setText(article.getNom());
        holder.textvaleur.setText(article.getValeurtext());
        holder.valeur.setVisibility(View.GONE);
        holder.nbr.setVisibility(View.GONE);
        holder.textvaleur.setVisibility(View.VISIBLE);
        }
        
        return rowView;
    }
}
