/*
 * Shows the video-quality list in a bottom sheet that opens fully expanded. The list and initial
 * selection come from the fragment arguments and are passed to VideoQualityAdapter. A tap on a row
 * moves the highlight and passes that quality string to the listener. When the sheet is dismissed,
 * the listener's dialogClosed is called. setListener therefore has to be called before the sheet
 * is shown and dismissed.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.component.SimpleDividerItemDecoration;

public class VideoQualityBottomSheet extends AppCompatDialogFragment {


    /**
     * Receives the chosen quality string on each tap, and a single callback when the sheet goes
     * away.
     */
    public interface VideoQualityChangedListener {
        void onVideoQualityChanged(String videoQuality);

        void dialogClosed();
    }

    private VideoQualityChangedListener mListener;

    public void setListener(VideoQualityChangedListener listener) {
        mListener = listener;
    }

    public static final String VIDEO_QUALITY_LIST = "net.elbevio.younity.presentation.view.dialogs.VideoQualityBottomSheet.VIDEO_QUALITY_LIST";
    public static final String CURRENT_SELECTION = "net.elbevio.younity.presentation.view.dialogs.VideoQualityBottomSheet.CURRENT_SELECTION";

    /**
     * The array and the selected index are stored in the arguments, so both are available again
     * when onCreateView runs.
     */
    public static VideoQualityBottomSheet newInstance(String[] list, int currentSelection) {
        VideoQualityBottomSheet fragment = new VideoQualityBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putStringArray(VIDEO_QUALITY_LIST, list);
        bundle.putInt(CURRENT_SELECTION, currentSelection);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_video_quality, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final VideoQualityAdapter mAdapter = new VideoQualityAdapter(getContext(), getArguments().getStringArray(VIDEO_QUALITY_LIST), getArguments().getInt(CURRENT_SELECTION));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(YounityApplication.getAppContext()));

        // The touch listener reports taps with an adapter position, which is used directly as an
        // index into the quality array.
        recyclerView.addOnItemTouchListener(new VideoQualityTouchListener(getContext(), recyclerView, new VideoQualityTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The array is re-read from the arguments and bounds-checked, so only a position
                // inside the array is acted on.
                String[] qualities = getArguments().getStringArray(VIDEO_QUALITY_LIST);
                if (qualities != null && qualities.length > position) {
                    // With no listener set, a tap changes nothing, not even the highlight. The
                    // highlight is moved before the listener is called.
                    if (mListener != null) {
                        mAdapter.setSelected(position);
                        mListener.onVideoQualityChanged(qualities[position]);
                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Calls the listener after the base dismissal handling has run.
        mListener.dialogClosed();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), getTheme());
        // The sheet's container is looked up only once the dialog is shown, because it exists by
        // then. Setting STATE_EXPANDED opens the sheet at full height instead of its collapsed
        // peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheetInternal = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }
}
