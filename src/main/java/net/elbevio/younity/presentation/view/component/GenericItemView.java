/*
 * A list-row layout made of an optional image, a title, an optional subtitle, optional info text
 * and an optional trailing link icon. init inflates the row's layout, finds the child views, and
 * then sends either the XML attribute values or fixed defaults through the same public setters
 * that callers use afterwards. Each setter hides its child view when given an empty value, so a
 * row shows only the parts that were set. The link type also switches the row's background between
 * a selector and transparent.
 */
package net.elbevio.younity.presentation.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;

public class GenericItemView extends LinearLayout {

    private TextView title_tv;
    private TextView subtitle_tv;
    private ImageView image_iv;
    private TextView info_tv;
    private ImageView link_image_iv;

    public GenericItemView(Context context) {
        super(context);
        init(context, null);
    }

    public GenericItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GenericItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The styleable indices are read by position. The defaults are no image (resource 0),
     * ellipsizing on, and no link. The code-only constructor passes null and so gets exactly the
     * defaults from the else branch.
     */
    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_generic_item, this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        subtitle_tv = (TextView) findViewById(R.id.subtitle_tv);
        image_iv = (ImageView) findViewById(R.id.image_iv);
        info_tv = (TextView) findViewById(R.id.info_tv);
        link_image_iv = (ImageView) findViewById(R.id.link_image_iv);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GenericItemView);
            int imageId = a.getResourceId(2, 0);
            String title = a.getString(5);
            String subtitle = a.getString(0);
            String infoText = a.getString(1);
            boolean hasLink = a.getBoolean(3, false);
            boolean ellipsize = a.getBoolean(4, true);
            // Every setter runs in both branches, so each child view ends up in a known visible or
            // hidden state whether or not attributes were given.
            setImage(imageId);
            setTitle(title);
            setSubtitle(subtitle);
            setEllipsizeTitles(ellipsize);
            setInfoText(infoText);
            if (hasLink) {
                setLink(LinkType.chevron);
            } else {
                setLink(LinkType.none);
            }
            a.recycle();
        } else {
            setImage(0);
            setTitle(null);
            setSubtitle(null);
            setEllipsizeTitles(true);
            setInfoText(null);
            setLink(LinkType.none);
        }
    }

    /**
     * Only ids greater than 0 count as an image. Both 0 and a missing attribute hide the image
     * view, so it takes no space.
     */
    public void setImage(int image_resource) {
        if (image_resource > 0) {
            image_iv.setImageResource(image_resource);
            image_iv.setVisibility(VISIBLE);
        } else {
            image_iv.setVisibility(GONE);
        }
    }

    public void setImageViewWidth(float widthDp) {
        ViewGroup.LayoutParams layoutParams = image_iv.getLayoutParams();
        // Converts dp to pixels using the display density. For example, 40 dp at density 2.0 gives
        // 80 px, and the fraction is cut off by the int cast.
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
    }

    public void setTitleToMultiline() {
        // The title is made larger at 18 sp, and single-line mode is turned off so the title can
        // wrap.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title_tv.setSingleLine(false);
    }

    /**
     * A null drawable hides the image view, the same way a zero resource id does in the int
     * overload.
     */
    public void setImage(Drawable image_resource) {
        if (image_resource != null) {
            image_iv.setImageDrawable(image_resource);
            image_iv.setVisibility(VISIBLE);
        } else {
            image_iv.setVisibility(GONE);
        }
    }

    /**
     * A single flag controls both the title and the subtitle. END truncation puts an ellipsis at
     * the end, and null turns truncation off.
     */
    public void setEllipsizeTitles(boolean ellipsize){
        if(ellipsize){
            title_tv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            title_tv.setEllipsize(null);
        }

        if(ellipsize){
            subtitle_tv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            subtitle_tv.setEllipsize(null);
        }
    }

    public void setTitle(@Nullable String title) {
        if (title != null) {
            title_tv.setText(title);
        } else {
            // A null title is never shown as empty: a placeholder string from the application
            // context is shown instead.
            title_tv.setText(YounityApplication.getAppContext().getString(R.string.unknown_title));
        }
    }

    public void setSubtitle(@Nullable String subtitle) {
        if (subtitle != null) {
            subtitle_tv.setText(subtitle);
            subtitle_tv.setVisibility(VISIBLE);
        } else {
            // For a null subtitle the placeholder text is set but the view is hidden, so nothing
            // appears unless the view is made visible later.
            subtitle_tv.setText(YounityApplication.getAppContext().getString(R.string.unknown_title));
            subtitle_tv.setVisibility(GONE);
        }
    }

    /**
     * A null info text hides the view and leaves its previous text in place.
     */
    public void setInfoText(@Nullable String infoText) {
        if (infoText != null) {
            info_tv.setVisibility(VISIBLE);
            info_tv.setText(infoText);
        } else {
            info_tv.setVisibility(GONE);
        }
    }

    /**
     * Chevron and info both show a tinted icon and give the row a selector background. None, and
     * any other value, hides the icon and clears the background to transparent.
     */
    public void setLink(LinkType linkType) {
        switch (linkType) {
            case chevron:
                Drawable chevron = AppCompatResources.getDrawable(getContext(), R.drawable.vect_ic_chevron_right);
                chevron.setColorFilter(ContextCompat.getColor(getContext(), R.color.younity_chevron_color), PorterDuff.Mode.SRC_ATOP);
                link_image_iv.setImageDrawable(chevron);
                link_image_iv.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.background_selector);
                break;
            case info:
                Drawable info = AppCompatResources.getDrawable(getContext(), R.drawable.vect_ic_info);
                info.setColorFilter(ContextCompat.getColor(getContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                link_image_iv.setImageDrawable(info);
                link_image_iv.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.background_selector);
                break;
            case none:
            default:
                link_image_iv.setVisibility(GONE);
                setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * The three kinds of trailing icon the row can show.
     */
    public enum LinkType {
        chevron,
        info,
        none;
    }
}
