package com.aldavio.wargaming.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldavio.wargaming.Avtivity.MainActivity;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.entites.ComparerJoueur;
import com.aldavio.wargaming.utils.Utils;

import java.util.List;

/**
 * Adapter comparing a player's value with a friend's on each row. The higher value turns green and
 * the lower white. Equal values both turn orange.
 */
public class ComparerJoueurAdapter extends ArrayAdapter<ComparerJoueur> {

    private LayoutInflater inflater;
    
    private int resourceId = 0;
    static class ViewHolder {
        public TextView textnom;
        public TextView textjoueurval;
        public TextView textfriendval;
    }
    public Context mContext;

    public ComparerJoueurAdapter(Context context,
            int resourceId, List<ComparerJoueur> mediaItems) {
        super(context, 0, mediaItems);
        this.resourceId = resourceId;
        mContext = context;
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
                    .findViewById(R.id.comparerjoueurNom);
            
            holder.textjoueurval = (TextView) rowView
                    .findViewById(R.id.comparerJoueurJoueurVal);
            
            holder.textfriendval = (TextView) rowView
                    .findViewById(R.id.comparerJoueurFriendVal);
            // Only the name column gets the custom font.
            Utils.changeFont(mContext.getAssets(), holder.textnom); 
            // Store the holder with the view.
            rowView.setTag(holder);
        } else {
            // Retrieve the holder from the reference
            holder = (ViewHolder) rowView.getTag();
        }

        // Get the item for this view
        ComparerJoueur article = getItem(position);
        holder.textnom.setText(article.getName());
        // These two exact, case-sensitive titles get a "%" suffix. For example, "Taux de victoire"
        // matches but "taux de victoire" does not.
        if(article.getName().equals("Taux de victoire")||article.getName().equals("taux de coups au but"))
	        {
        	holder.textjoueurval.setText(String.valueOf(article.getJoueurVal())+"%");
        	holder.textfriendval.setText(String.valueOf(article.getFriendVal())+"%");
	        }
        else if(article.getName().equals("WN8 Rating")||(article.getName().equals("Skill")))
        {
        	// WN8 and Skill rows use the separate WN8 getters, with two decimals in the default
        	// locale. For example, 1523.456 shows as "1523.46", or "1523,46" under a French
        	// locale.
        	holder.textjoueurval.setText(String.format("%.2f", article.getJoueurWN8()));
        	holder.textfriendval.setText(String.format("%.2f", article.getFriendWN8()));
        }
        else
        {
        	holder.textjoueurval.setText(String.valueOf(article.getJoueurVal()));
        	holder.textfriendval.setText(String.valueOf(article.getFriendVal()));
        
        }
        
     // comparer le valeur avec celui de joueur .
        if(article.getName().equals("WN8 Rating")||(article.getName().equals("Skill"))) // WN8 Rating et Skill
        {
        	// Every branch sets both colors, so a recycled row never keeps a color from its
        	// previous item.
        	if(article.getJoueurWN8()>article.getFriendWN8()) { // la valeur de joueur est superieur .
        		holder.textjoueurval.setTextColor(MainActivity.greenColor);
        		holder.textfriendval.setTextColor(MainActivity.whiteColor);
        	}
        	else if(article.getJoueurWN8()<article.getFriendWN8()) { // la valeur de joueur est moin.
        		holder.textfriendval.setTextColor(MainActivity.greenColor);
        		holder.textjoueurval.setTextColor(MainActivity.whiteColor);
        	}
        	else { // les deux valeur sont equivalente.
        		holder.textfriendval.setTextColor(MainActivity.orangeColor);
        		holder.textjoueurval.setTextColor(MainActivity.orangeColor);
        	}
        	
        }else //les titres non WN8 et Skill
        {
        	if(article.getJoueurVal()>article.getFriendVal()) { // la valeur de joueur est superieur .
        		holder.textjoueurval.setTextColor(MainActivity.greenColor); 
        		holder.textfriendval.setTextColor(MainActivity.whiteColor); 
        	}
        	else if(article.getJoueurVal()<article.getFriendVal()) { // la valeur de joueur est moin.
        		holder.textfriendval.setTextColor(MainActivity.greenColor); 
        		holder.textjoueurval.setTextColor(MainActivity.whiteColor); 
        	}
        	else { // les deux valeur sont equivalente.
        		holder.textfriendval.setTextColor(MainActivity.orangeColor); 
        		holder.textjoueurval.setTextColor(MainActivity.orangeColor);
        	}
        	
        }
        
        
        return rowView;
    }
}
