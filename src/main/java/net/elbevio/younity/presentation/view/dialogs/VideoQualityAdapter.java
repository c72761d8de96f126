/*
 * Binds an array of video-quality strings to list rows and marks one position as selected. The
 * first two positions get special labels. setSelected moves the mark and rebinds only the old and
 * new rows.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.data.net.model.VideoQuality;

public class VideoQualityAdapter extends RecyclerView.Adapter<VideoQualityAdapter.ViewHolder> {

    private String[] mVideoQualities;
    private int mSelected;
    private final Context mContext;

    public VideoQualityAdapter(Context context, String[] videoQualities, int selected) {
        mContext = context;
        mVideoQualities = videoQualities;
        mSelected = selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_quality, parent, false);
        return new VideoQualityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoQualityAdapter.ViewHolder holder, int position) {
        // Empty or null strings are replaced by the "unknown" title before the special cases below
        // are checked.
        String quality = mVideoQualities[position];
        if (TextUtils.isEmpty(quality)) {
            quality = mContext.getString(R.string.unknown_title);
        }
        // Position 0 shows the default label only if its string equals the DEFAULT query
        // parameter; otherwise it falls through to the plain text. Position 1 is always formatted
        // into the "original" string, for example "720p" becomes that template filled with 720p.
        if (position == 0 && TextUtils.equals(quality, VideoQuality.DEFAULT.getQueryParam())) {
            holder.title.setText(mContext.getString(R.string.video_quality_default));
        } else if (position == 1) {
            holder.title.setText(String.format(mContext.getString(R.string.video_quality_original), quality));
        } else {
            holder.title.setText(quality);
        }
        // Selection is shown through the layout's selected state, which the row's resources can
        // style.
        if (mSelected == position) {
            holder.header_list_item_layout.setSelected(true);
        } else {
            holder.header_list_item_layout.setSelected(false);
        }
    }

    /**
     * Notifies the old and the new position so both rows rebind. If the two are equal, that row is
     * simply notified twice.
     */
    public void setSelected(int selected) {
        int oldSelected = mSelected;
        mSelected = selected;
        notifyItemChanged(oldSelected);
        notifyItemChanged(mSelected);
    }

    @Override
    public int getItemCount() {
        return mVideoQualities.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout header_list_item_layout;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            header_list_item_layout = (LinearLayout) view.findViewById(R.id.header_list_item_layout);
            title = (TextView) view.findViewById(R.id.list_item);
        }

    }
}
