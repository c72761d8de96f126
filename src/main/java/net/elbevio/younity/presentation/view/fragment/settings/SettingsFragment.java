/*
 * Builds the settings screen as a RecyclerView list from fixed static items, and fills in their
 * values from several injected use cases that answer asynchronously. Each data callback stores its
 * value in a shared MiscellaneousSettingsData and then calls refreshIfNeeded, which hands both
 * item arrays and that holder to the adapter once the holder says to refresh. The device list
 * takes a separate path, going straight to the adapter through updateDevices. Three local
 * broadcast receivers are registered in onResume and removed in onPause, and they trigger fresh
 * requests. Item clicks go through the inner click listener to activities or to tagged dialogs;
 * each dialog targets this fragment with its type constant as the request code, so
 * onActivityResult switches on those same codes.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import greendao.Device;

import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCaseInterface;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCase;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCaseInterface;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.InlineNotificationManager;
import net.elbevio.younity.presentation.model.DeviceAccountInfo;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.DebugActivity;
import net.elbevio.younity.presentation.view.activity.DeviceDetailsActivity;
import net.elbevio.younity.presentation.view.activity.SubscriptionActivity;
import net.elbevio.younity.presentation.view.adapters.SettingsAdapter;
import net.elbevio.younity.presentation.view.dialogs.AboutDialogFragment;
import net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment;
import net.elbevio.younity.presentation.view.dialogs.ChangePasswordDialogFragment;
import net.elbevio.younity.presentation.view.dialogs.ChangeStreamingQualityDialogFragment;
import net.elbevio.younity.presentation.view.dialogs.DeregisterDeviceDialogFragment;
import net.elbevio.younity.presentation.view.dialogs.GenericWaitingDialog;
import net.elbevio.younity.presentation.view.dialogs.IssueDescriptionDialogFragment;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.ButtonSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.CategoryHeaderSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.GenericSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.MiscellaneousSettingsData;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.SettingsClickType;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.SettingsItem;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * Relies on the inherited paywallFeatureSet when building the streaming quality dialog. The
 * injected use case fields are filled in onCreate and are null before that, so no request may be
 * started earlier.
 */
public class SettingsFragment extends BaseFragment {

  /**
   * Dialog type codes. Each one is both the argument to showDialog and the request code given to
   * setTargetFragment, so onActivityResult uses the same value to tell which dialog answered. They
   * must stay distinct from each other and from the 300 code handled there, since duplicate case
   * labels will not compile.
   */
  public static final int ABOUT_DIALOG_FRAGMENT = 1;
  public static final int CHANGE_NAME_DIALOG_FRAGMENT = 2;
  public static final int CHANGE_PASS_DIALOG_FRAGMENT = 3;
  /**
   * Reached from the UNREGISTER click type; a confirmed result starts deregistration behind a
   * waiting dialog.
   */
  public static final int DEREGISTER_DEVICE_DIALOG_FRAGMENT = 4; //This is Unregister
  public static final int STREAMING_QUALITY_DIALOG_FRAGMENT = 5;
  public static final int ISSUE_DESCRIPTION_DIALOG_FRAGMENT = 6;

  /**
   * Static item objects are shared by every instance of this fragment and reach the adapter only
   * through the two arrays below.
   */
  protected static final SettingsItem INFORMATION_HEADER =
      new CategoryHeaderSettingsItem(R.string.information_setting_header);
  protected static final SettingsItem SUBSCRIPTION_ITEM =
      new GenericSettingsItem(R.string.subscription_lbl, SettingsClickType.SUBSCRIPTION, null);
  /**
   * The populator reads its text from whatever MiscellaneousSettingsData it is handed, so the item
   * itself holds no value and shows the holder's current user id.
   */
  protected static final SettingsItem USER_ID_ITEM =
      new GenericSettingsItem(R.string.user_setting_title, new GenericSettingsItem.InfoTextPopulator() {
        @Override
        public String populateInfoText(MiscellaneousSettingsData miscellaneousSettingsData) {
          return miscellaneousSettingsData.userId;
        }
      });
  protected static final SettingsItem VERSION_ITEM =
      new GenericSettingsItem(R.string.version_setting_title, new GenericSettingsItem.InfoTextPopulator() {
        @Override
        public String populateInfoText(MiscellaneousSettingsData miscellaneousSettingsData) {
          return miscellaneousSettingsData.appVersion;
        }
      });
  protected static final SettingsItem DISK_USAGE_ITEM =
      new GenericSettingsItem(R.string.disk_usage_setting_title, new GenericSettingsItem.InfoTextPopulator() {
        @Override
        public String populateInfoText(MiscellaneousSettingsData miscellaneousSettingsData) {
          return miscellaneousSettingsData.diskUsage;
        }
      });
  /**
   * This item has a click type but no populator (null third argument), so it acts through the
   * click listener and reads nothing from the data holder.
   */
  protected static final SettingsItem ABOUT_ITEM =
      new GenericSettingsItem(R.string.about_setting_title, SettingsClickType.ABOUT, null);
  protected static final SettingsItem SETTINGS_HEADER =
      new CategoryHeaderSettingsItem(R.string.settings_setting_header);
  /**
   * This is the only item with both a click type and a populator, so it shows the full name built
   * by createFullName and also opens the change-name dialog.
   */
  protected static final SettingsItem CHANGE_NAME_ITEM =
      new GenericSettingsItem(R.string.change_name_setting_title, SettingsClickType.CHANGE_NAME,
          new GenericSettingsItem.InfoTextPopulator() {
            @Override
            public String populateInfoText(MiscellaneousSettingsData miscellaneousSettingsData) {
              return miscellaneousSettingsData.fullName;
            }
          });
  protected static final SettingsItem CHANGE_PASSWORD_ITEM =
      new GenericSettingsItem(R.string.change_password_setting_title, SettingsClickType.CHANGE_PASSWORD, null);
  protected static final SettingsItem STREAMING_QUALITY_ITEM =
      new GenericSettingsItem(R.string.streaming_quality_title, SettingsClickType.STREAMING_QUALITY, null);
  protected static final SettingsItem DEVICES_HEADER =
      new CategoryHeaderSettingsItem(R.string.devices_setting_header);
  /**
   * This is the first array passed to SettingsAdapter.initViews. Devices are not part of it; they
   * arrive separately through updateDevices in the cloud device callback.
   */
  protected static final SettingsItem[] SETTINGS_ITEMS_BEFORE_DEVICE_LIST =
      new SettingsItem[]{INFORMATION_HEADER, SUBSCRIPTION_ITEM, USER_ID_ITEM, VERSION_ITEM, DISK_USAGE_ITEM,
          ABOUT_ITEM, SETTINGS_HEADER, CHANGE_NAME_ITEM, CHANGE_PASSWORD_ITEM, STREAMING_QUALITY_ITEM,
          DEVICES_HEADER};
  protected static final SettingsItem DEBUG_SETTINGS_HEADER =
      new CategoryHeaderSettingsItem(R.string.debug_setting_header);
  protected static final SettingsItem SEND_LOGS_ITEM =
      new GenericSettingsItem(R.string.send_logs_setting_title, SettingsClickType.SEND_LOGS, null);
  protected static final SettingsItem DEV_SETTINGS_ITEM =
      new GenericSettingsItem(R.string.dev_settings_setting_title, SettingsClickType.DEVELOPER_SETTINGS, null);
  protected static final SettingsItem UNREGISTER_BUTTON =
      new ButtonSettingsItem(R.string.unregister_device, SettingsClickType.UNREGISTER);
  /**
   * This is the second array passed to initViews. SEND_LOGS_ITEM leads to the issue description
   * dialog, and UNREGISTER_BUTTON leads to the deregister confirmation.
   */
  protected static final SettingsItem[] SETTINGS_ITEMS_AFTER_DEVICE_LIST =
      new SettingsItem[]{DEBUG_SETTINGS_HEADER, SEND_LOGS_ITEM, UNREGISTER_BUTTON};

  /**
   * Set by the bridge component in onCreate; it is used only once a confirmed deregister result
   * comes back in onActivityResult.
   */
  @Inject
  DeregisterDeviceUseCase deregisterDeviceUseCase;

  /**
   * Created in onCreateView. refreshIfNeeded and the cloud device callback check it for null
   * before use.
   */
  protected SettingsAdapter settingsAdapter;

  /**
   * Run on every resume and on each device cloud broadcast; its result goes straight to the
   * adapter.
   */
  @Inject
  GetCloudDeviceSummaryUseCase getCloudDeviceSummaryUseCase;

  @Inject
  GetDeviceAccountInfoUseCase getDeviceAccountInfoUseCase;

  @Inject
  GetDiskUsageUseCase getDiskUsageUseCase;

  @Inject
  GetUserDataUseCase getUserDataUseCase;

  /**
   * Collects the values the info items display. It is recreated in onActivityCreated before any
   * request starts. Every data callback writes its part here and then asks refreshIfNeeded whether
   * to redraw.
   */
  private MiscellaneousSettingsData miscellaneousSettingsData;

  /**
   * These are the last known name parts, set by the user data and name change callbacks.
   * showDialog passes them to the change-name dialog as its starting values, so they are null if
   * neither callback has run yet.
   */
  private String firstName;
  private String lastName;

  @Inject
  SetNewUserNameUseCase setNewUserNameUseCase;

  @Inject
  SendTicketWithLogsUseCase sendTicketWithLogsUseCase;

  @Inject
  SetNewUserPasswordUseCase setNewUserPasswordUseCase;

  /**
   * The bundle is attached before the fragment is added anywhere, as setArguments requires.
   */
  public static SettingsFragment newInstance(Bundle arguments) {
    SettingsFragment settingsFragment = new SettingsFragment();
    settingsFragment.setArguments(arguments);
    return settingsFragment;
  }

  @Override
  public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar) {
    //Updates are requested manually here, so no listener is registered with the update service.
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must happen here, because onActivityCreated and onResume use the injected use
    // cases right after.
    YounityApplication.getBridgeComponent().injectFragment(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // inflate a layout with simple list
    View fragmentView = inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
    SwipeRefreshLayout swipe_refresh_layout =
        (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
    // Pull-to-refresh is switched off; reloading happens through onResume and the broadcast
    // receivers instead.
    swipe_refresh_layout.setEnabled(false);
    RecyclerView recycler_view = (RecyclerView) fragmentView.findViewById(R.id.recycler_view);
    // Tells the RecyclerView that its own size does not depend on the adapter contents, so item
    // changes do not force a full relayout.
    recycler_view.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recycler_view.setLayoutManager(layoutManager);
    // The listener is an inner class, so its handlers can call this fragment's showDialog and
    // startActivity.
    SettingsFragmentClickListener settingsClickListener = new SettingsFragmentClickListener();
    settingsAdapter = new SettingsAdapter(settingsClickListener);
    recycler_view.setAdapter(settingsAdapter);
    RecyclerView.ItemAnimator animator = recycler_view.getItemAnimator();
    // Change animations are turned off so that items updated in place, such as when a refresh
    // arrives, redraw without a cross-fade.
    if (animator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    return fragmentView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The holder must exist before the three requests below start, because their callbacks write
    // into it. The requests are independent and may answer in any order; refreshIfNeeded decides
    // when enough has arrived.
    miscellaneousSettingsData = new MiscellaneousSettingsData();


    getUserDataUseCase.executeDefaultEnvironment(getUserDataCallback);
    getDiskUsageUseCase.executeDefaultEnvironment(getDiskUsageCallback);
    getDeviceAccountInfoUseCase.executeDefaultEnvironment(getDeviceAccountInfoCallback);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Receivers are registered on every resume and removed in onPause, so broadcasts sent while
    // the fragment is paused are not seen here.
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
    IntentFilter deviceCloudIntentFilter = new IntentFilter("DEVICE_CLOUD_UPDATES_INTENT_FILTER_ARG");
    // A device cloud broadcast re-requests the cloud device summary.
    localBroadcastManager.registerReceiver(deviceCloudBroadcastReceiver, deviceCloudIntentFilter);
    IntentFilter accountIntentFilter = new IntentFilter("MY_DEVICE_ACCOUNT_UPDATES_INTENT_FILTER_ARG");
    // An account broadcast re-requests both the account info and the user data.
    localBroadcastManager.registerReceiver(myDeviceAccountBroadcastReceiver, accountIntentFilter);
    IntentFilter networkedConnectionChangedIntentFilter = new IntentFilter("NETWORK_ACCESS_CHANGED_INTENT_FILTER_ARG");
    // A network access change only tells the adapter; nothing is fetched again.
    localBroadcastManager.registerReceiver(networkConnectionChangedReceiver, networkedConnectionChangedIntentFilter);
    //Request the cloud devices after the receivers are registered.
    getCloudDeviceSummaryUseCase.executeDefaultEnvironment(getCloudDeviceSummaryCallback);
  }

  @Override
  public void onPause() {
    super.onPause();
    // This mirrors the three registrations in onResume; any receiver added there must also be
    // removed here.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deviceCloudBroadcastReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myDeviceAccountBroadcastReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkConnectionChangedReceiver);
  }

  /**
   * Every dialog is added with the tag "dialog", so the lookup below finds whichever one is
   * showing, and it is removed before the next is added. This keeps at most one tagged dialog at a
   * time. An unknown type only performs the removal; the second transaction is never committed.
   */
  void showDialog(int type) {
    // Remove any currently showing dialog in its own transaction
    // before adding the new one.
    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
    if (prev != null) {
      ft.remove(prev);
    }

    // The removal is committed on its own before a new transaction is started for the dialog.
    // Building the new dialog in the same transaction as the removal would lose that ordering.
    ft.commit();

    // A new transaction is needed because a FragmentTransaction cannot be committed twice.
    ft = getActivity().getSupportFragmentManager().beginTransaction();
    // Create the fragment and show it as a dialog.
    switch (type) {
      case ABOUT_DIALOG_FRAGMENT:
        AboutDialogFragment aboutDialogFragment = AboutDialogFragment.newInstance();
        ft.add(aboutDialogFragment, "dialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, instead of throwing; the dialog is then simply not restored.
        ft.commitAllowingStateLoss();
        break;
      case CHANGE_NAME_DIALOG_FRAGMENT:
        // Seeds the dialog with the stored name parts; either may be null if user data has not
        // arrived yet.
        ChangeNameDialogFragment changeNameDialogFragment =
            ChangeNameDialogFragment.newInstance(firstName, lastName);
        // The request code set here comes back as requestCode in onActivityResult, which is where
        // the new names are read.
        changeNameDialogFragment.setTargetFragment(this, CHANGE_NAME_DIALOG_FRAGMENT);
        ft.add(changeNameDialogFragment, "dialog");
        ft.commitAllowingStateLoss();
        break;
      case CHANGE_PASS_DIALOG_FRAGMENT:
        ChangePasswordDialogFragment changePasswordDialogFragment = ChangePasswordDialogFragment.newInstance();
        changePasswordDialogFragment.setTargetFragment(this, CHANGE_PASS_DIALOG_FRAGMENT);
        ft.add(changePasswordDialogFragment, "dialog");
        ft.commitAllowingStateLoss();
        break;
      case DEREGISTER_DEVICE_DIALOG_FRAGMENT:
        // The title and message come from resources at the moment of showing, so they follow the
        // current locale.
        DeregisterDeviceDialogFragment deregisterDeviceDialogFragment =
                DeregisterDeviceDialogFragment.newInstance(getString(R.string.deregister_this_device_dialog_title),
                        getString(R.string.deregister_this_device_dialog_message));
        deregisterDeviceDialogFragment.setTargetFragment(this, DEREGISTER_DEVICE_DIALOG_FRAGMENT);
        ft.add(deregisterDeviceDialogFragment, "dialog");
        ft.commitAllowingStateLoss();
        break;
        case STREAMING_QUALITY_DIALOG_FRAGMENT:
          // The smart streaming flag comes from the inherited feature set, and a null feature set
          // counts as disabled. For example, with no feature set loaded the dialog receives false;
          // with one loaded it gets isSmartStreamingEnabled().
          ChangeStreamingQualityDialogFragment changeStreamingQualityDialogFragment
                  = ChangeStreamingQualityDialogFragment.newInstance(paywallFeatureSet == null ?
                  false : paywallFeatureSet.isSmartStreamingEnabled());
          changeStreamingQualityDialogFragment.setTargetFragment(this, STREAMING_QUALITY_DIALOG_FRAGMENT);
          ft.add(changeStreamingQualityDialogFragment, "dialog");
          ft.commitAllowingStateLoss();
        break;
      // Its RESULT_OK carries the issue text, which onActivityResult sends along with the logs.
      case ISSUE_DESCRIPTION_DIALOG_FRAGMENT:
        IssueDescriptionDialogFragment issueDescriptionDialogFragment = IssueDescriptionDialogFragment.newInstance();
        issueDescriptionDialogFragment.setTargetFragment(this, ISSUE_DESCRIPTION_DIALOG_FRAGMENT);
        ft.add(issueDescriptionDialogFragment, "dialog");
        ft.commitAllowingStateLoss();
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Dialog codes act only on RESULT_OK, so any other result, such as a cancel, leaves the switch
    // with no effect. Request code 300 is handled whatever the resultCode is.
    switch (requestCode) {
      case CHANGE_NAME_DIALOG_FRAGMENT:
        if (resultCode == Activity.RESULT_OK) {
          // These extra keys must match the ones the change-name dialog writes. The shown name
          // changes only when setUserNameCallback reports completion, not at this point.
          String fName = data.getStringExtra(
              "net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment.NEW_FIRST_NAME");
          String lName = data.getStringExtra(
              "net.elbevio.younity.presentation.view.dialogs.ChangeNameDialogFragment.NEW_LAST_NAME");
          setNewUserNameUseCase.executeDefaultEnvironment(setUserNameCallback, fName, lName);
        }
        break;
      case CHANGE_PASS_DIALOG_FRAGMENT:
        if (resultCode == Activity.RESULT_OK) {
          String oldP = data.getStringExtra(
              "net.elbevio.younity.presentation.view.dialogs.ChangePasswordDialogFragment.OLD_PASSWORD");
          String newP = data.getStringExtra(
              "net.elbevio.younity.presentation.view.dialogs.ChangePasswordDialogFragment.NEW_PASSWORD");

          // Identical old and new passwords are rejected locally with an inline message, and no
          // request is sent. For example, old "abc" with new "abc" shows the message, while old
          // "abc" with new "abd" goes to the use case.
          if (oldP.equals(newP)) {
            InlineNotificationManager.getInstance().showMessage(R.string.change_password_same_password);
          } else {
            setNewUserPasswordUseCase.executeDefaultEnvironment(setNewUserPasswordCallback, oldP, newP);
          }
        }
        break;
      case DEREGISTER_DEVICE_DIALOG_FRAGMENT:
        if (resultCode == Activity.RESULT_OK) {
          // The toast and the waiting dialog both appear before the request starts, so the user
          // sees feedback even if the use case takes a while.
          Toast.makeText(getActivity(), getString(R.string.deregistering_device_toast),
                  Toast.LENGTH_SHORT).show();
          final GenericWaitingDialog deregisterWaitingDialog =
                  GenericWaitingDialog.newInstance(getString(R.string.deregistering_device_toast), false);
          // The waiting dialog is added without a tag, so showDialog's lookup of "dialog" never
          // finds or removes it.
          if (!deregisterWaitingDialog.isAdded()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(deregisterWaitingDialog, null);
            ft.commitAllowingStateLoss();
          }
          // The use case receives this runnable for successful completion. It is what closes the
          // waiting dialog, and dismissAllowingStateLoss avoids an exception if that happens after
          // state is saved.
          Runnable successfulCompletionUiCode = new Runnable() {
            @Override
            public void run() {
              deregisterWaitingDialog.dismissAllowingStateLoss();
            }
          };
          deregisterDeviceUseCase.executeDefaultEnvironment(deregisterDeviceCallback,
                  successfulCompletionUiCode);
        }
        break;
        case ISSUE_DESCRIPTION_DIALOG_FRAGMENT:
          if (resultCode == Activity.RESULT_OK) {
            // The description is read under the key the issue dialog writes. getDebugLogsCallback
            // reports the ticket outcome as a toast.
            String desc = data.getStringExtra(
                    "net.elbevio.younity.presentation.view.dialogs.IssueDescriptionDialogFragment.ISSUE_DESC");
            sendTicketWithLogsUseCase.executeDefaultEnvironment(getDebugLogsCallback, desc, false);
          }
          break;
        // Code 300 is not one of the dialog constants. Here the Play services security provider is
        // installed if needed; both failure types are only logged, so the screen carries on
        // unchanged.
        case 300:
          try {
            ProviderInstaller.installIfNeeded(YounityApplication.getAppContext());
          } catch (GooglePlayServicesRepairableException e) {
            Logger.e(getClass().getName() + "#onActivityResult",
                    "Google play services experienced a repairable expection and provider installer will therefore not work.", e);
          } catch (GooglePlayServicesNotAvailableException e) {
            Logger.e(getClass().getName() + "#onActivityResult",
                    "Google play services was not available and provider installer will therefore not work.", e);
          }
          break;
    }
  }

  /**
   * Every data callback calls this after storing its value. MiscellaneousSettingsData alone
   * decides whether enough values are present. When it agrees and a view exists, both arrays and
   * the holder are handed to the adapter again, not just the changed item.
   */
  protected void refreshIfNeeded() {
    /*Check to see if we have received all of the necessary values for our items and update if we should.*/
    boolean shouldRefresh = miscellaneousSettingsData.shouldRefreshData();

    if (shouldRefresh && settingsAdapter != null) {
      //Init all views with latest data settings views using the data we have so far.
      settingsAdapter.initViews(SETTINGS_ITEMS_BEFORE_DEVICE_LIST, SETTINGS_ITEMS_AFTER_DEVICE_LIST,
              miscellaneousSettingsData);
    }
  }

  /**
   * Joins the non-empty parts with one space, and TextUtils.isEmpty treats null as empty. For
   * example, ("Ana", "Lee") gives "Ana Lee", ("Ana", null) gives "Ana", ("", "Lee") gives "Lee",
   * and two nulls give "".
   */
  private String createFullName(String firstName, String lastName) {
    String name = "";
    if (!TextUtils.isEmpty(firstName)) {
      name = name + firstName;
    }
    if (!TextUtils.isEmpty(lastName)) {
      if (!TextUtils.isEmpty(name)) {
        name = name + " ";
      }
      name = name + lastName;
    }
    return name;
  }

  /**
   * This is an inner, non-static class, so it keeps a reference to this fragment. The adapter
   * holds it from onCreateView onward.
   */
  public class SettingsFragmentClickListener {
    public void onSettingsItemClicked(SettingsClickType settingsClickType) {
      switch (settingsClickType) {
        case SUBSCRIPTION:
          Intent subIntent = new Intent(getActivity(), SubscriptionActivity.class);
          startActivity(subIntent);
          break;
        case ABOUT:
          showDialog(ABOUT_DIALOG_FRAGMENT);
          break;
        case CHANGE_NAME:
          showDialog(CHANGE_NAME_DIALOG_FRAGMENT);
          break;
        case CHANGE_PASSWORD:
          showDialog(CHANGE_PASS_DIALOG_FRAGMENT);
          break;
        case STREAMING_QUALITY:
          showDialog(STREAMING_QUALITY_DIALOG_FRAGMENT);
          break;
        case SEND_LOGS:
          showDialog(ISSUE_DESCRIPTION_DIALOG_FRAGMENT);
          break;
        case DEVELOPER_SETTINGS:
          Intent intent = new Intent(getActivity(), DebugActivity.class);
          startActivity(intent);
          break;
        case UNREGISTER:
          showDialog(DEREGISTER_DEVICE_DIALOG_FRAGMENT);
          break;
        // Click types with no case here are logged as errors and otherwise ignored.
        default:
          Logger.e(getClass().getName() + "#onSettingsItemClicked",
              "Unhandled settings click type: " + settingsClickType.name());
          break;
      }
    }

    /**
     * The device UUID is stored under this full key string, so whatever reads it from the intent
     * must use the identical key.
     */
    public void onOtherDeviceClicked(String deviceUuid) {
      Intent intent = new Intent(getActivity(), DeviceDetailsActivity.class);
      intent.putExtra("net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment.DEVICE_UUID",
          deviceUuid);
      startActivity(intent);
    }
  }

  /**
   * The receivers are final fields created with the fragment, so the same instances are registered
   * in onResume and unregistered in onPause.
   */
  private final BroadcastReceiver deviceCloudBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      getCloudDeviceSummaryUseCase.executeDefaultEnvironment(getCloudDeviceSummaryCallback);
    }
  };

  private final BroadcastReceiver myDeviceAccountBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      getDeviceAccountInfoUseCase.executeDefaultEnvironment(getDeviceAccountInfoCallback);
      getUserDataUseCase.executeDefaultEnvironment(getUserDataCallback);
    }
  };

  private final BroadcastReceiver networkConnectionChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // This runs only while registered, between onResume and onPause, and by then onCreateView
      // has set settingsAdapter.
      settingsAdapter.networkConnectionStatusChanged();
    }
  };

  /**
   * Device results bypass miscellaneousSettingsData and refreshIfNeeded, so they can update the
   * list before the info values have all arrived.
   */
  private final GetCloudDeviceSummaryUseCaseInterface.Callback getCloudDeviceSummaryCallback =
      new GetCloudDeviceSummaryUseCaseInterface.Callback() {
        @Override
        protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
          return false;
        }

        @Override
        public void onCloudDeviceSummaryReceived(
            ArrayList<greendao.Device> devices, Set<DeviceAccessMethod> allowedAccessMethods) {
          // The update is skipped when no adapter has been created yet.
          if (settingsAdapter != null) {
            settingsAdapter.updateDevices(devices, allowedAccessMethods);
          }
        }

        // This screen does not use single-device details, so the empty body ignores them.
        @Override
        public void onCloudDeviceDetailsReceived(Device device,
                                                 Set<DeviceAccessMethod> allowedAccessMethods) {
        }
      };

  private final GetDeviceAccountInfoUseCaseInterface.Callback getDeviceAccountInfoCallback =
      new GetDeviceAccountInfoUseCaseInterface.Callback() {
        @Override
        protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
          // On error a null version is still presented and refreshIfNeeded is still called. This
          // takes the same path as a success that carries no info, so an error does not stop the
          // list update from being considered.
          miscellaneousSettingsData.presentAppVersion(null);
          refreshIfNeeded();
          return false;
        }

        @Override
        public void onDeviceAccountInfoReceived(DeviceAccountInfo deviceAccountInfo) {
          // A null info object is treated as a missing version, and null is presented.
          String s = deviceAccountInfo == null ? null : deviceAccountInfo.getAppVersion();
          miscellaneousSettingsData.presentAppVersion(s);
          refreshIfNeeded();
        }
      };

  private final SetNewUserNameUseCaseInterface.Callback setUserNameCallback =
      new SetNewUserNameUseCaseInterface.Callback() {
        @Override
        public void onNameChangeCompleted(String newFirstName, String newLastName) {
          // Stores the confirmed parts for the next change-name dialog. It passes null as the
          // email, unlike the user data callback, which passes the address.
          firstName = newFirstName;
          lastName = newLastName;
          miscellaneousSettingsData.presentUserData(createFullName(newFirstName, newLastName), null);
          refreshIfNeeded();
        }
      };

  private final SetNewUserPasswordUseCaseInterface.Callback setNewUserPasswordCallback =
      new SetNewUserPasswordUseCaseInterface.Callback() {
        @Override
        public void onPasswordChangeCompleted() {
          // As with the ticket callbacks, the toast is shown only while an activity is attached.
          if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), getString(R.string.change_password_success_toast),
                Toast.LENGTH_SHORT).show();
          }
        }
      };

  private final GetDiskUsageUseCaseInterface.Callback getDiskUsageCallback =
      new GetDiskUsageUseCaseInterface.Callback() {
        @Override
        protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
          // Follows the same error handling as the account info callback: present null, then let
          // refreshIfNeeded decide.
          miscellaneousSettingsData.presentDiskUsage(null);
          refreshIfNeeded();
          return false;
        }

        @Override
        public void onDiskUsageReceived(long diskSpaceUsed) {
          // StringUtils converts the byte count to text before it is stored, so the holder keeps a
          // display string rather than a number.
          String diskUsageByteCount = StringUtils.humanReadableByteCount(diskSpaceUsed, true);
          miscellaneousSettingsData.presentDiskUsage(diskUsageByteCount);
          refreshIfNeeded();
        }
      };

  private final GetUserDataUseCaseInterface.Callback getUserDataCallback =
      new GetUserDataUseCaseInterface.Callback() {
        @Override
        public void onUserDataReceived(String userFirstName, String userLastName, String userEmailAddress) {
          // For example, userFirstName "Ana" and a null userLastName store those two parts for the
          // dialog and present "Ana" as the full name, together with the email address.
          firstName = userFirstName;
          lastName = userLastName;
          miscellaneousSettingsData.presentUserData(createFullName(userFirstName, userLastName), userEmailAddress);
          refreshIfNeeded();
        }
      };

  private final SendTicketWithLogsUseCaseInterface.Callback getDebugLogsCallback =
          new SendTicketWithLogsUseCaseInterface.Callback() {

            // The log location is not used here; only the ticket outcome below is shown.
            @Override
            public void onLogsReceived(Uri logPath, String desc) {

            }

            @Override
            public void onTicketSent() {
              // Toasts appear only while an activity is attached and not finishing, because the
              // ticket can complete after the user has left this screen.
              if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getString(R.string.ticket_sent_message), Toast.LENGTH_SHORT).show();
              }
            }

            @Override
            public void onError() {
              if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getString(R.string.ticket_error_message), Toast.LENGTH_SHORT).show();
              }
            }
          };

  /**
   * Passed to deregisterDeviceUseCase together with the runnable that closes the waiting dialog.
   */
  private final DeregisterDeviceUseCaseInterface.MyDeviceCallback deregisterDeviceCallback =
          new DeregisterDeviceUseCaseInterface.MyDeviceCallback() {
            @Override
            public void onDeregisterDeviceFailed(String error) {
            }
          };
}
