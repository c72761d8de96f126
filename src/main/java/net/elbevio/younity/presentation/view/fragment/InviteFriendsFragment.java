package net.elbevio.younity.presentation.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.domain.use_case.invite.GetInviteLinkUseCaseInterface;
import net.elbevio.younity.presentation.view.activity.BaseNavigationActivity;

/**
 * Shows the account's invite link, from GetInviteLinkUseCase through the hosting navigation
 * activity, and shares it as plain text.
 */
public class InviteFriendsFragment extends Fragment {

    private TextView invite_link_tv;
    private Button invite_share_button;
    private String inviteUrl;
    private String userName;

    public static InviteFriendsFragment newInstance(Bundle arguments) {
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frag_invite_friends, container, false);
        invite_link_tv = (TextView) fragmentView.findViewById(R.id.invite_link_tv);
        invite_share_button = (Button) fragmentView.findViewById(R.id.invite_share_button);
        invite_share_button.setEnabled(false);
        invite_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite();
            }
        });
        ((BaseNavigationActivity) getActivity()).getInviteLinkUseCase().executeDefaultEnvironment(getInviteLinkCallback);
        return fragmentView;
    }

    private void shareInvite() {
        Event.sentInvite(null, getActivity());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteUrl);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.invite_text), userName));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.invite_friends_title)));
    }

    private final GetInviteLinkUseCaseInterface.Callback getInviteLinkCallback = new GetInviteLinkUseCaseInterface.Callback() {
        @Override
        public void onSuccess(String url, String name) {
            inviteUrl = url;
            userName = name;
            if (invite_link_tv != null) {
                invite_link_tv.setText(url);
                invite_share_button.setEnabled(true);
            }
        }

        @Override
        public void onFailure() {
            Logger.e(getClass().getCanonicalName() + "#onFailure", "Failed to get the invite URL");
            if (invite_link_tv != null) {
                invite_link_tv.setText(R.string.invite_error);
            }
        }
    };
}
