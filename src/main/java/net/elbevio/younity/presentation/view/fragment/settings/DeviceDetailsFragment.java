/*
 * Shows the details of one registered device, named by a UUID passed in the fragment arguments,
 * and lets the user deregister it. Each start, and each local broadcast about device-cloud updates
 * or network changes, asks the cloud summary use case for the device. Its callback then fills the
 * name, OS, LAN, remote and volume rows, or hides the server-only rows for devices that cannot act
 * as servers. The deregister button opens a confirmation dialog that targets this fragment. A
 * confirmed result runs the deregister use case, whose callback shows a toast and finishes the
 * host activity. Broadcast receivers are registered in onResume and removed in onPause, so updates
 * arrive only while the fragment is resumed.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import greendao.Device;
import greendao.Mount;
import greendao.Volume;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCaseInterface;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCaseInterface;
import net.elbevio.younity.presentation.model.DeviceOsTypesUtil;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.component.CategoryHeaderView;
import net.elbevio.younity.presentation.view.component.GenericItemView;
import net.elbevio.younity.presentation.view.component.RemoteWithToggleItemView;
import net.elbevio.younity.presentation.view.dialogs.DeregisterDeviceDialogFragment;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.model.DeviceVolumeStatus;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.ConnectionUtil;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * Settings screen for a single device; it is also the click listener for the unregister button
 * and, when remote access is blocked, for the remote row and its toggle.
 */
public class DeviceDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which the caller stores the device UUID; onCreate reads it, so the bundle
     * given to newInstance must contain it.
     */
    public static final String DEVICE_UUID = "net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment.DEVICE_UUID";

    @Inject
    GetCloudDeviceSummaryUseCase getCloudDeviceSummaryUseCase;
    @Inject
    DeregisterDeviceUseCase deregisterDeviceUseCase;

    /**
     * Read once in onCreate and passed to every summary and deregister request.
     */
    private String deviceUuid;
    /**
     * Null until the first details callback arrives; used in the dialog text and in the
     * deregister-done toast.
     */
    private String deviceName;

    private GenericItemView device_name;
    private GenericItemView device_os;
    private GenericItemView lan_connectivity;
    private RemoteWithToggleItemView remote_connectivity;
    private CategoryHeaderView volumes_header;
    private LinearLayout volumes_section_ll;
    private Button unregister_device_btn;
    private Switch remote_paywall_sw;

    /**
     * Request code that the dialog's target-fragment result carries back to onActivityResult.
     */
    public static final int DIALOG_FRAGMENT = 1;

    public DeviceDetailsFragment() {
        super();
    }

    /**
     * Preferred factory: it attaches the bundle as arguments, so the UUID survives fragment
     * re-creation by the framework.
     */
    public static DeviceDetailsFragment newInstance(Bundle bundle) {
        DeviceDetailsFragment deviceDetailsFragment = new DeviceDetailsFragment();
        deviceDetailsFragment.setArguments(bundle);
        return deviceDetailsFragment;
    }

    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar) {
        //nothing to do
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything calls the use-case fields, so it happens before the
        // first refresh in onStart.
        YounityApplication.getBridgeComponent().injectFragment(this);
        // getArguments must be non-null here, so creating the fragment without newInstance and a
        // bundle fails at this line.
        deviceUuid = getArguments().getString(DEVICE_UUID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_device_details, container, false);
        device_name = (GenericItemView) view.findViewById(R.id.device_name);
        device_os = (GenericItemView) view.findViewById(R.id.device_os);
        lan_connectivity = (GenericItemView) view.findViewById(R.id.lan_connectivity);
        remote_connectivity = (RemoteWithToggleItemView) view.findViewById(R.id.remote_connectivity);
        volumes_header = (CategoryHeaderView) view.findViewById(R.id.volumes_header);
        volumes_section_ll = (LinearLayout) view.findViewById(R.id.volumes_section_ll);
        unregister_device_btn = (Button) view.findViewById(R.id.unregister_device_btn);
        remote_paywall_sw = (Switch) view.findViewById(R.id.remote_paywall_sw);
        unregister_device_btn.setOnClickListener(this);
        // An empty address drives setConnectivity into its no-connectivity branch, so the LAN row
        // shows an unknown icon until real details arrive.
        setConnectivity(lan_connectivity, "", Availability.OFFLINE);
        // Places the remote row in the same unknown state before any data is loaded.
        setRemoteConnectivity(remote_connectivity);
        remote_paywall_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching on never leaves the switch on. It opens the remote paywall screen and
                // then flips back to off. That second change calls this listener again with false,
                // which does nothing.
                if (b) {
                    startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
                    remote_paywall_sw.setChecked(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the device every time the fragment becomes visible, including when it returns from
        // another activity.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the remote toggle each time the fragment resumes.
        if (remote_connectivity != null) {
            remote_connectivity.setToggleToOff();
        }
        // Both receivers are local broadcasts and are unregistered in onPause. They must be
        // registered again here, or updates stop after the first pause.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());

        IntentFilter deviceCloudIntentFilter = new IntentFilter("DEVICE_CLOUD_UPDATES_INTENT_FILTER_ARG");
        localBroadcastManager.registerReceiver(deviceCloudBroadcastReceiver, deviceCloudIntentFilter);

        IntentFilter networkConnectionIntentFilter = new IntentFilter("NETWORK_ACCESS_CHANGED_INTENT_FILTER_ARG");
        localBroadcastManager.registerReceiver(networkConnectionChangedReceiver, networkConnectionIntentFilter);
    }

    private void refresh() {
        // Uses a cloned use case rather than the injected instance directly.
        getCloudDeviceSummaryUseCase.cloneUseCase().executeDefaultEnvironmentForDevice(getCloudDeviceSummaryCallback, deviceUuid);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deviceCloudBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkConnectionChangedReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DIALOG_FRAGMENT:
                // Only a confirming result starts deregistration. Any other request code or result
                // code is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), getString(R.string.deregistering_device_toast), Toast.LENGTH_SHORT).show();
                    deregisterDeviceUseCase.executeDefaultEnvironment(deregisterDeviceCallback, deviceUuid);
                }
                break;
        }
    }

    private final BroadcastReceiver deviceCloudBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Asks for the device again through the injected use case itself, without cloning it
            // as refresh does.
            getCloudDeviceSummaryUseCase.executeDefaultEnvironmentForDevice(getCloudDeviceSummaryCallback, deviceUuid);
        }
    };

    private final BroadcastReceiver networkConnectionChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A network change can alter the availability shown in every row, so the whole device
            // is loaded again.
            refresh();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unregister_device_btn:
                onUnregisterDeviceClicked();
                break;
        }
    }

    public void onUnregisterDeviceClicked() {
        // Removes any earlier fragment tagged "dialog" from the activity's manager before a new
        // one is shown, so two confirmation dialogs do not stack.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();
        DeregisterDeviceDialogFragment deregisterDeviceDialogFragment = DeregisterDeviceDialogFragment
                .newInstance(deviceName, String.format(getString(R.string.deregister_device_dialog_message), deviceName));
        // Setting the target fragment with DIALOG_FRAGMENT lets the dialog's result reach
        // onActivityResult.
        deregisterDeviceDialogFragment.setTargetFragment(this, DIALOG_FRAGMENT);
        deregisterDeviceDialogFragment.show(getFragmentManager().beginTransaction(), "dialog");
    }

    private final DeregisterDeviceUseCaseInterface.OtherDeviceCallback deregisterDeviceCallback = new DeregisterDeviceUseCaseInterface.OtherDeviceCallback() {
        @Override
        public void onDeregisterDeviceDone() {
            // The request can finish after the user has left the screen, so the toast and finish
            // are skipped when the fragment has no activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), String.format(getString(R.string.deregister_device_done), deviceName), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    };

    /**
     * Placeholder state: text reads no connectivity and the icon is the unknown one tinted the
     * unknown colour; used before details are loaded.
     */
    private void setRemoteConnectivity(RemoteWithToggleItemView itemView) {
        if (itemView != null) {
            itemView.setInfoText(getString(R.string.no_connectivity));
            Drawable remoteIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_unknown);
            remoteIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_unknown), PorterDuff.Mode.SRC_ATOP);
            itemView.setImage(remoteIcon);
        }
    }

    /**
     * Chooses the icon, the text and whether to show the paywall toggle from the allowed access
     * methods and the two endpoints. Example: allowed access methods contain neither P2P nor
     * RELAY_SERVER and the local endpoint is ONLINE. The unknown icon is shown and the toggle
     * appears instead of an address. If P2P is allowed and both endpoints are offline, the none
     * icon is shown with an address as the text.
     */
    private void setRemoteConnectivity(RemoteWithToggleItemView itemView, Set<DeviceAccessMethod> allowedAccessMethods, String local, Availability localAvailability, String remote, Availability remoteAvailability) {
        if (itemView != null) {
            // Without network access on the phone, both endpoints count as offline whatever the
            // server reported.
            if (!ConnectionUtil.isNetworkAvailable()) {
                localAvailability = Availability.OFFLINE;
                remoteAvailability = Availability.OFFLINE;
            }
            boolean paywalBlock = false;
            // Having no address at all wins over every other case, and paywalBlock stays false.
            if (TextUtils.isEmpty(local) && TextUtils.isEmpty(remote)) {
                itemView.setInfoText(getString(R.string.no_connectivity));
                Drawable remoteIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_unknown);
                remoteIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_unknown), PorterDuff.Mode.SRC_ATOP);
                itemView.setImage(remoteIcon);
            } else if (allowedAccessMethods.contains(DeviceAccessMethod.P2P) || allowedAccessMethods.contains(DeviceAccessMethod.RELAY_SERVER)) {
                if (localAvailability == Availability.ONLINE || remoteAvailability == Availability.ONLINE) {
                    Drawable remoteIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_good);
                    remoteIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_good), PorterDuff.Mode.SRC_ATOP);
                    itemView.setImage(remoteIcon);
                } else {
                    Drawable remoteIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_none);
                    remoteIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_none), PorterDuff.Mode.SRC_ATOP);
                    itemView.setImage(remoteIcon);
                }
            } else {
                // Access is reachable but not permitted by the allowed methods, so the row is
                // treated as blocked by the paywall.
                if (localAvailability == Availability.ONLINE || remoteAvailability == Availability.ONLINE) {
                    paywalBlock = true;
                    Drawable remoteIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_unknown);
                    remoteIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_unknown), PorterDuff.Mode.SRC_ATOP);
                    itemView.setImage(remoteIcon);
                } else {
                    Drawable remoteIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_none);
                    remoteIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_none), PorterDuff.Mode.SRC_ATOP);
                    itemView.setImage(remoteIcon);
                }
            }
            itemView.setShowToggle(paywalBlock);
            // Text priority is: an online local address, then an online remote address, then any
            // local address, then any remote address, then no connectivity. Example: local "a"
            // offline with remote "b" online gives "b"; both offline gives "a".
            if (!paywalBlock) {
                String remoteText = getString(R.string.no_connectivity);
                if (!TextUtils.isEmpty(local) && (localAvailability == Availability.ONLINE)) {
                    remoteText = local;
                } else if (!TextUtils.isEmpty(remote) && (remoteAvailability == Availability.ONLINE)) {
                    remoteText = remote;
                } else if (!TextUtils.isEmpty(local)) {
                    remoteText = local;
                } else if (!TextUtils.isEmpty(remote)) {
                    remoteText = remote;
                }
                // Strips http and https prefixes so only the host part is shown.
                remoteText = remoteText.replace("http://", "").replace("https://", "");
                itemView.setInfoText(remoteText);
            } else {
                // In the blocked state, both the row and its toggle send clicks to this fragment.
                itemView.setOnClickListener(this);
                itemView.setToggleClickListener(this);
            }
        }
    }

    /**
     * Rebuilds the volume list from scratch each time, so repeated refreshes do not duplicate
     * rows. Each non-null volume adds one row, followed by one row for each of its non-null
     * mounts, all in the same layout. Null entries are skipped.
     */
    private void processVolumes(List<Volume> volumes, DeviceAccessMethod deviceAccessMethod) {
        if (volumes_section_ll != null) {
            volumes_section_ll.removeAllViews();
            for (Volume v : volumes) {
                if (v != null) {
                    GenericItemView div = new GenericItemView(getActivity());
                    Drawable hdIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_volume);
                    hdIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_device_icon_color), PorterDuff.Mode.SRC_ATOP);
                    div.setImage(hdIcon);
                    if (!TextUtils.isEmpty(v.getName())) {
                        div.setTitle(v.getName());
                    } else {
                        div.setTitle(getString(R.string.unknown_volume));
                    }
                    // The text shows only whether the volume is available, using the device-level
                    // access method rather than one set per volume.
                    div.setInfoText(getConnectivityStatus(v.getAvailability(), deviceAccessMethod));
                    volumes_section_ll.addView(div);
                    processMounts(v.getMounts(), deviceAccessMethod);
                }
            }
        }
    }

    /**
     * Adds mount rows directly after their volume. Each row has a narrower image area and a
     * multi-line title, because paths can be long.
     */
    private void processMounts(List<Mount> mounts, DeviceAccessMethod deviceAccessMethod) {
        if (volumes_section_ll != null) {
            for (Mount m : mounts) {
                if (m != null) {
                    GenericItemView div = new GenericItemView(getActivity());
                    div.setImageViewWidth(50.0f);
                    div.setTitleToMultiline();
                    Drawable hdIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_sub_volume);
                    hdIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_device_icon_color), PorterDuff.Mode.SRC_ATOP);
                    div.setImage(hdIcon);
                    // An empty mount path is shown as the root mount-point label instead of a
                    // blank title.
                    if (!TextUtils.isEmpty(m.getPath())) {
                        div.setTitle(StringUtils.canonicalize(m.getPath()));
                    } else {
                        div.setTitle(getString(R.string.root_is_mountpoint));
                    }
                    div.setInfoText(getConnectivityStatus(m.getAvailability(), deviceAccessMethod));
                    volumes_section_ll.addView(div);
                }
            }
        }
    }

    /**
     * Returns "available" only when all three hold: the stored value maps to Online, the access
     * method is not NONE, and the phone has network access. Any other combination gives
     * "unavailable".
     */
    private String getConnectivityStatus(Integer availability, DeviceAccessMethod deviceAccessMethod) {
        boolean offlineMode = !ConnectionUtil.isNetworkAvailable();
        String status;
        if (DeviceVolumeStatus.valueOf(availability) == DeviceVolumeStatus.Online && (!deviceAccessMethod.equals(DeviceAccessMethod.NONE) && !offlineMode)) {
            status = getString(R.string.available);
        } else {
            status = getString(R.string.unavailable);
        }
        return status;
    }

    /**
     * Updates a single-address row. A non-empty address is shown without its scheme, with a good
     * icon when ONLINE and a none icon otherwise. An empty or null address shows no connectivity
     * with the unknown icon.
     */
    private void setConnectivity(GenericItemView itemView, String address, Availability avaialability) {
        if (itemView != null) {
            if (!TextUtils.isEmpty(address)) {
                itemView.setInfoText(address.replace("http://", "").replace("https://", ""));
                // The device's reported availability is overridden to OFFLINE when the phone
                // itself has no network.
                avaialability = ConnectionUtil.isNetworkAvailable() ? avaialability : Availability.OFFLINE;
                switch (avaialability) {
                    case ONLINE:
                        Drawable lanIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_good);
                        lanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_good), PorterDuff.Mode.SRC_ATOP);
                        itemView.setImage(lanIcon);
                        break;
                    default:
                        lanIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_none);
                        lanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_none), PorterDuff.Mode.SRC_ATOP);
                        itemView.setImage(lanIcon);
                }
            } else {
                itemView.setInfoText(getString(R.string.no_connectivity));
                Drawable lanIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_connectivity_unknown);
                lanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.younity_connectivity_unknown), PorterDuff.Mode.SRC_ATOP);
                itemView.setImage(lanIcon);
            }
        }
    }

    /**
     * Receives results from both the refresh and the broadcast-driven requests. Only the
     * single-device callback is used; the list callback is left empty.
     */
    private final GetCloudDeviceSummaryUseCaseInterface.Callback getCloudDeviceSummaryCallback = new GetCloudDeviceSummaryUseCaseInterface.Callback() {
        @Override
        public void onCloudDeviceSummaryReceived(ArrayList<Device> listItems, Set<DeviceAccessMethod> allowedAccessMethods) {
        }

        @Override
        public void onCloudDeviceDetailsReceived(Device item, Set<DeviceAccessMethod> allowedAccessMethods) {
            // Drops the result when the fragment is detached or its activity is finishing, when
            // the item is null, or when the views have not been created yet.
            if (getActivity() == null || getActivity().isFinishing() || item == null || device_name == null || device_os == null) {
                return;
            }
            // Stored so that a later unregister dialog and the done toast can name the device.
            deviceName = item.getName();
            device_name.setInfoText(deviceName);
            unregister_device_btn.setText(String.format(getString(R.string.unregister_device_part), deviceName));
            if (getActivity() != null && !TextUtils.isEmpty(item.getName())) {
                getActivity().setTitle(item.getName());
            }
            device_os.setInfoText(getString(DeviceOsTypesUtil.getOsTypeStringRes(item.getOsType())));
            // Devices that cannot act as servers expose no LAN, remote or volume data, so those
            // sections are hidden instead of filled.
            if (DeviceOsTypesUtil.isDeviceServerCapable(item.getDeviceType())) {
                setConnectivity(lan_connectivity, item.getLocalNetworkAddress(), Availability.valueOf(item.getLanAvailability()));
                // The P2P address is passed as the local endpoint, and a fixed string is passed as
                // the remote endpoint alongside the relay availability.
                setRemoteConnectivity(remote_connectivity, allowedAccessMethods, item.getP2pAddress(), Availability.valueOf(item.getP2pAvailability()), "relay.service.example", Availability.valueOf(item.getRelayAvailability()));
                processVolumes(item.getVolumes(), item.getDeviceAccessMethod());
            } else {
                hideServerViews();
            }
        }
    };

    /**
     * Hides the LAN row, the remote row, the volume header and the volume list. Each view is
     * null-checked because it may not have been created.
     */
    private void hideServerViews() {
        if (lan_connectivity != null) {
            lan_connectivity.setVisibility(View.GONE);
        }
        if (remote_connectivity != null) {
            remote_connectivity.setVisibility(View.GONE);
        }
        if (volumes_header != null) {
            volumes_header.setVisibility(View.GONE);
        }
        if (volumes_section_ll != null) {
            volumes_section_ll.setVisibility(View.GONE);
        }
    }
}
