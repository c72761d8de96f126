/*
 * Offers to resume or restart a video, then hands the choice to the target fragment. newInstance
 * packs the title, duration, resume position, date, id and downloaded flag into the arguments.
 * onCreateDialog reads them into fields, builds a message from the formatted duration and date,
 * and routes both layout buttons to this fragment's onClick. onClick logs an analytics event, has
 * VideoPlayerActivity build the player arguments from the stored fields and the resume flag,
 * passes them to the target through ResumablePlaybackListener, and dismisses.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class ResumablePlaybackDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Keys for the arguments Bundle, written by newInstance and read back in onCreateDialog.
     */
    public static final String VIDEO_TITLE = "net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment.VIDEO_TITLE";
    public static final String VIDEO_TIME = "net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment.VIDEO_TIME";
    public static final String RESUMABLE_PLAYBACK_TIME = "net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment.RESUMABLE_PLAYBACK_TIME";
    public static final String VIDEO_UNIQUE_ID = "net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment.VIDEO_UNIQUE_ID";
    public static final String IS_DOWNLOADED = "net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment.IS_DOWNLOADED";
    public static final String VIDEO_DATE = "net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment.VIDEO_DATE";

    protected AlertDialog alertDialog;
    /**
     * videoUniqueId, videoTitle and isDownloaded are filled in onCreateDialog and read later in
     * onClick, so onClick depends on the dialog having been created first.
     */
    protected String videoUniqueId;
    protected String videoTitle;
    protected boolean isDownloaded;

    /**
     * The resume time is stored as an int while duration and date are longs; onCreateDialog must
     * read each one with the matching getter.
     */
    public static ResumablePlaybackDialogFragment newInstance(String videoTitle, long videoTimeInSeconds, int resumableTimeInSeconds, long videoDate, String videoUniqueId, boolean isDownloaded) {
        ResumablePlaybackDialogFragment fragment = new ResumablePlaybackDialogFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_TITLE, videoTitle);
        args.putLong(VIDEO_TIME, videoTimeInSeconds);
        args.putLong(VIDEO_DATE, videoDate);
        args.putInt(RESUMABLE_PLAYBACK_TIME, resumableTimeInSeconds);
        args.putString(VIDEO_UNIQUE_ID, videoUniqueId);
        args.putBoolean(IS_DOWNLOADED, isDownloaded);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty constructor is required for framework recreation; state comes from the arguments,
     * not from constructor parameters.
     */
    public ResumablePlaybackDialogFragment() { }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialog_layout = View.inflate(getActivity(), R.layout.dialog_resumable_playback_view, null);
        // sets the dialog style to customize
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

        this.videoUniqueId = getArguments().getString(VIDEO_UNIQUE_ID);
        this.videoTitle = getArguments().getString(VIDEO_TITLE);
        this.isDownloaded  = getArguments().getBoolean(IS_DOWNLOADED);


        // A null or empty title falls back to the unknown-title string, and onClick passes on this
        // fallback as well.
        if (TextUtils.isEmpty(videoTitle))
            videoTitle = getString(R.string.unknown_title);

        StringBuilder stringBuilder = new StringBuilder("");
        long videoDuration = getArguments().getLong(VIDEO_TIME);
        long resumableTime = getArguments().getInt(RESUMABLE_PLAYBACK_TIME);
        String videoDurationFormatted = StringUtils.getFormattedMinuteSecondTimeLength(videoDuration);
        long videoDateInEpoch = getArguments().getLong(VIDEO_DATE);
        String videoDate = StringUtils.epochTimeToReadableDate(videoDateInEpoch);
        // Joins the parts with a newline only when both exist: a duration and a date give two
        // lines, while a date alone gives one line with no leading break.
        if (!TextUtils.isEmpty(videoDurationFormatted)) {
            stringBuilder.append(videoDurationFormatted);
            if (!TextUtils.isEmpty(videoDate)) {
                stringBuilder.append("\n");
            }
        }
        if (!TextUtils.isEmpty(videoDate)) {
            stringBuilder.append(videoDate);
        }

        TextView textView = (TextView) dialog_layout.findViewById(R.id.message);
        // If neither part is available, the message view is hidden instead of showing an empty
        // line.
        if (stringBuilder.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(stringBuilder.toString());
        }

        Button resume_video_btn = (Button) dialog_layout.findViewById(R.id.resume_video_btn);
        // A position equal to the duration, e.g. 600 of 600 seconds, leaves nothing to resume, so
        // only restart is offered.
        if (resumableTime == videoDuration) {
            resume_video_btn.setVisibility(View.GONE);
        } else {
            resume_video_btn.setVisibility(View.VISIBLE);
            resume_video_btn.setOnClickListener(this);
        }
        Button reset_video_btn = (Button) dialog_layout.findViewById(R.id.reset_video_btn);
        // Both layout buttons share this fragment as their listener; onClick tells them apart by
        // view id.
        reset_video_btn.setOnClickListener(this);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(videoTitle);

        alertDialogBuilder.setView(dialog_layout);
        // Cancel button
        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dismissAllowingStateLoss();
                    }
                });
        alertDialog = alertDialogBuilder.create();
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Set resume_playback bool
        boolean resume_playback = false;
        // An id other than the two buttons logs nothing and keeps resume_playback false.
        switch (v.getId()) {
            case R.id.resume_video_btn:
                resume_playback = true;
                Event.resumableVideoResumed(getActivity());
                break;
            case R.id.reset_video_btn:
                Event.resumableVideoRestarted(getActivity());
                resume_playback = false;
                break;
        }
        // Notify the target fragment
        Fragment target = getTargetFragment();
        if (target != null){
            // The target must implement ResumablePlaybackListener or this cast throws
            // ClassCastException; with no target, the choice is dropped but the dialog still
            // closes.
            ResumablePlaybackListener resumablePlaybackListener = (ResumablePlaybackListener)target;
            Bundle videoIntentArgs = VideoPlayerActivity.getBundleIntentArgs(videoUniqueId, videoTitle, resume_playback, isDownloaded);
            resumablePlaybackListener.onResumePlayback(videoIntentArgs);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Implemented by the target fragment to receive the player argument Bundle after the user
     * picks resume or restart.
     */
    public interface ResumablePlaybackListener {
        void onResumePlayback(Bundle bundle);
    }
}
