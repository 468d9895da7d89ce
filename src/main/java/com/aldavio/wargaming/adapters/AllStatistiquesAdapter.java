package com.aldavio.wargaming.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldavio.wargaming.Avtivity.MainActivity;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.entites.Statistique;
import com.aldavio.wargaming.utils.Utils;

import java.util.List;

/**
 * Adapter for title/value statistic rows. A row titled exactly "WN8 Rating" gets its value colored
 * by range.
 */
public class AllStatistiquesAdapter extends ArrayAdapter<Statistique> {

    private LayoutInflater inflater;
    
    private int resourceId = 0;
    static class ViewHolder {
        public TextView textnom;
        public TextView textvaleur;
        public ColorStateList valeurcolor;
      
    }
    public Context mContext;
    int   textcolor;

    public AllStatistiquesAdapter(Context context,
            int resourceId, List<Statistique> mediaItems,int textcolor) {
        super(context, 0, mediaItems);
        this.resourceId = resourceId;
        mContext = context;
        this.textcolor=textcolor;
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
           
            holder.textnom = (TextView) rowView
                    .findViewById(R.id.allstatistiquesnom);
            // Title color and font are applied once, at inflation. Recycled rows keep them.
            holder.textnom.setTextColor(textcolor);
            holder.textvaleur = (TextView) rowView
                    .findViewById(R.id.allstatistiquevaleur);
            holder.valeurcolor = holder.textvaleur.getTextColors();
            Utils.changeFont(mContext.getAssets(), holder.textnom); 
            // Store the holder with the view.
            rowView.setTag(holder);
        } else {
            // Retrieve the holder from the reference
            holder = (ViewHolder) rowView.getTag();
        }

        // Get the item for this view
        Statistique article = getItem(position);
        holder.textnom.setText(article.getTitre());
        holder.textvaleur.setText(article.getValeur());
        // Color the WN8 value by rating range
        if(article.getTitre().equals("WN8 Rating"))
        {
        	// For a "WN8 Rating" row the value must parse as a float, or parseFloat throws
        	// NumberFormatException.
        	float WN8 =Float.parseFloat(article.getValeur());
    		   // Bands: 0–449 red, 450–899 orange, 900–1599 green, 1600–2449 blue, 2450 and up
    		   // purple. Values between bounds, such as 449.5, take the lower band.
    		   if(WN8>= 0 && WN8< 450)
	           {
    			 holder.textvaleur.setTextColor(MainActivity.redColor);   
	           }
	           else if(WN8>= 450 && WN8< 900)
	           {
	        	   holder.textvaleur.setTextColor(MainActivity.orangeColor);   
	           }
	           else if(WN8>= 900 && WN8< 1600)
	           {
	        	   holder.textvaleur.setTextColor(MainActivity.greenColor);  
	           }
	           else if(WN8>= 1600 && WN8< 2450)
	           {
	        	   holder.textvaleur.setTextColor(MainActivity.bleuColor);  
	           }
	           else if(WN8>= 2450)
	           {
	        	   holder.textvaleur.setTextColor(MainActivity.purpelColor);  
	           }
        }
        else
        {
            // A recycled WN8 row's color does not carry over to another statistic.
            holder.textvaleur.setTextColor(holder.valeurcolor);
        }
        return rowView;
    }
}
