package net.elbevio.younity.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * Section title shown beside the fast scroller: the title of the adapter's section (its
 * SectionIndexer entry) at the scrolled-to position.
 */
public class CustomSectionTitleIndicator extends SectionTitleIndicator<Object> {

    public CustomSectionTitleIndicator(Context context) {
        super(context);
    }

    public CustomSectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(Object section) {
        setTitleText(String.valueOf(section));
    }
}
