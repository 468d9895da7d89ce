/*
 * Stand-in for fr.ganfra:material-spinner, which no registry serves: the app only casts to this
 * class and calls Spinner's own members, so it is a plain Spinner.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
