/*
 * Contract for a category list entry: its position key plus its drawable and string resource
 * identifiers.
 */
package net.elbevio.younity.presentation.view.model;

public interface CategoryItemModelInterface {
	int getViewIndex();
	int getImageResource();
	int getTextResource();
}
