/*
 * Custom header layout that inflates its own child views into itself and takes an optional title
 * from XML attributes. All three constructors send the work to init. When there are no attributes,
 * as with the code-only constructor, the title text is left at whatever the inflated layout
 * contains.
 */
package net.elbevio.younity.presentation.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elbevio.younity.R;

public class CategoryHeaderView extends RelativeLayout {

    private TextView header_title_tv;

    public CategoryHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public CategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CategoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the children directly, so findViewById can
        // find the title view right after.
        inflater.inflate(R.layout.view_category_header, this);
        header_title_tv = (TextView) findViewById(R.id.header_title_tv);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CategoryHeaderView);
            // Index 0 of the styleable is read as the title. When the attribute is absent the
            // result is null and the layout's text stays unchanged.
            String title = a.getString(0);
            if (title != null) {
                header_title_tv.setText(title);
            }
            // The TypedArray is recycled on every path that obtains one, after its values have
            // been read.
            a.recycle();
        }
    }
}
