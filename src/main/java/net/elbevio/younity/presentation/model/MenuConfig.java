/*
 * Three flags that say whether a menu shows search, filters and sorting. The only constructor
 * overwrites the true defaults.
 */
package net.elbevio.younity.presentation.model;

public class MenuConfig {
    public boolean showSearch = true;
    public boolean showFilters = true;
    public boolean showSorting = true;
    public MenuConfig(boolean showSearch, boolean showFilters, boolean showSorting){
        this.showSearch = showSearch;
        this.showFilters = showFilters;
        this.showSorting = showSorting;
    }
}
