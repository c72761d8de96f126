/*
 * Holds one sort choice, a SortType and a direction, and builds its localized label from string
 * resources in the application context.
 */
package net.elbevio.younity.presentation.view.fragment.settings.sorting;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;

public class SelectableSort {
    protected SortType type;
    protected boolean ascending;

    public SelectableSort(final SortType type, final boolean ascending){
        this.type = type;
        this.ascending = ascending;
    }

    public String createDisplayText(){
        String text = "";

        // Every type other than ALPHABETICAL gets the date label, including CUSTOM.
        if(type == SortType.ALPHABETICAL){
            text = YounityApplication.getAppContext().getString(R.string.sorting_options_type_alphabetical);
        } else {
            text = YounityApplication.getAppContext().getString(R.string.sorting_options_type_date);
        }

        // For example, ALPHABETICAL ascending gives the alphabetical label, one space, then the
        // ascending label.
        if(ascending){
            text += " " + YounityApplication.getAppContext().getString(R.string.sorting_options_ascending);
        } else {
            text += " " + YounityApplication.getAppContext().getString(R.string.sorting_options_descending);
        }

        return text;
    }

    public boolean isAscending(){
        return ascending;
    }

    public SortType getType(){
        return type;
    }
}
