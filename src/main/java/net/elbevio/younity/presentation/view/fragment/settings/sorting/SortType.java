/*
 * Sort kinds that SortOption builds schemas for. CUSTOM draws its columns from the subclass's
 * custom schema.
 */
package net.elbevio.younity.presentation.view.fragment.settings.sorting;

public enum SortType {
    ALPHABETICAL, DATE, CUSTOM
}
