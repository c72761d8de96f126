/*
 * Lays out the settings list as three consecutive sections: fixed items before the devices, a
 * device section whose first row is this device followed by one row per other device, then fixed
 * items after. initViews has to run before the list can show rows, since getItemCount returns 0
 * until miscellaneousSettingsData is set, and binding indexes into the two item arrays. View types
 * are SettingsItemType values, so getItemViewType and onCreateViewHolder share one mapping, and
 * every device row uses GENERIC_ITEM. updateDevices and networkConnectionStatusChanged refresh
 * only the device rows when the row count stays the same.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import greendao.Device;

import java.util.List;
import java.util.Set;

import net.elbevio.younity.R;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.presentation.view.adapters.view_holders.settings.SettingsButtonHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.settings.SettingsGenericItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.settings.SettingsHeaderHolder;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.ButtonSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.CategoryHeaderSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.GenericSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.MiscellaneousSettingsData;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.SettingsItem;

public class SettingsAdapter extends RecyclerView.Adapter {

  protected SettingsFragment.SettingsFragmentClickListener settingsClickListener;

  protected SettingsItem[] settingsItemsBeforeDeviceList;
  protected SettingsItem[] settingsItemsAfterDeviceList;
  protected MiscellaneousSettingsData miscellaneousSettingsData;
  /**
   * Null is treated as having no other devices; the device section still has one row, for this
   * device.
   */
  protected List<Device> otherDevices;
  protected Set<DeviceAccessMethod> allowedAccessMethods;

  public SettingsAdapter(SettingsFragment.SettingsFragmentClickListener settingsClickListener) {
    this.settingsClickListener = settingsClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;

    SettingsItem.SettingsItemType settingsItemType = SettingsItem.SettingsItemType.valueOf(viewType);
    switch (settingsItemType) {
      case HEADER:
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_header, parent, false);
        holder = new SettingsHeaderHolder(headerView);
        break;
      case GENERIC_ITEM:
        View genericItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_generic_item, parent, false);
        holder = new SettingsGenericItemHolder(genericItemView, settingsClickListener);
        break;
      case BUTTON:
        View buttonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_button_item, parent, false);
        holder = new SettingsButtonHolder(buttonView, settingsClickListener);
        break;
      default:
        break;
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The device section is one row for this device plus one row per other device. For example,
    // with 4 items before and 2 other devices, position 4 is this device, 5 is
    // otherDevices.get(0), 6 is get(1), and 7 is settingsItemsAfterDeviceList[0].
    int length = otherDevices == null ? 1 : otherDevices.size() + 1;
    if (position >= settingsItemsBeforeDeviceList.length && position < settingsItemsBeforeDeviceList.length + length) {
      SettingsGenericItemHolder genericItemHolder = (SettingsGenericItemHolder) holder;

      if (position - settingsItemsBeforeDeviceList.length == 0) {
        genericItemHolder.bindThisDevice();
      } else {
        Device device = otherDevices.get(position - (settingsItemsBeforeDeviceList.length + 1));
        genericItemHolder.bindOtherDevice(device, allowedAccessMethods);
      }
    } else {
      SettingsItem settingsItem;
      if (position < settingsItemsBeforeDeviceList.length) {
        settingsItem = settingsItemsBeforeDeviceList[position];
      } else {
        settingsItem = settingsItemsAfterDeviceList[position - (settingsItemsBeforeDeviceList.length + length)];
      }
      // These casts are safe only because getItemViewType gave this position the same item type,
      // so a matching holder was created.
      if (settingsItem.getItemType() == SettingsItem.SettingsItemType.HEADER) {
        SettingsHeaderHolder headerHolder = (SettingsHeaderHolder) holder;
        CategoryHeaderSettingsItem headerSettingsItem = (CategoryHeaderSettingsItem) settingsItem;
        headerHolder.bindHeader(headerSettingsItem);
      } else if (settingsItem.getItemType() == SettingsItem.SettingsItemType.BUTTON) {
        SettingsButtonHolder buttonHolder = (SettingsButtonHolder) holder;
        ButtonSettingsItem buttonSettingsItem = (ButtonSettingsItem) settingsItem;
        buttonHolder.bindButton(buttonSettingsItem);
      } else {
        SettingsGenericItemHolder genericItemHolder = (SettingsGenericItemHolder) holder;
        GenericSettingsItem genericSettingsItem = (GenericSettingsItem) settingsItem;
        genericItemHolder.bindStaticItem(genericSettingsItem, miscellaneousSettingsData);
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Uses the same section arithmetic as onBindViewHolder; both must change together.
    int thisDevicesSize = otherDevices == null ? 1 : otherDevices.size() + 1;
    int itemType;
    if (position < settingsItemsBeforeDeviceList.length) {
      itemType = settingsItemsBeforeDeviceList[position].getItemType().getValue();
    } else if (position >= (settingsItemsBeforeDeviceList.length + thisDevicesSize)) {
      itemType = settingsItemsAfterDeviceList[position - (settingsItemsBeforeDeviceList.length + thisDevicesSize)].getItemType().getValue();
    } else {
      // Every row in the device section uses the generic item layout
      itemType = SettingsItem.SettingsItemType.GENERIC_ITEM.getValue();
    }
    return itemType;
  }

  /**
   * Supplies the fixed sections. Setting miscellaneousSettingsData is what makes getItemCount
   * non-zero.
   */
  public void initViews(SettingsItem[] settingsItemsBeforeDeviceList,
                        SettingsItem[] settingsItemsAfterDeviceList,
                        MiscellaneousSettingsData miscellaneousSettingsData) {
    this.settingsItemsBeforeDeviceList = settingsItemsBeforeDeviceList;
    this.settingsItemsAfterDeviceList = settingsItemsAfterDeviceList;
    this.miscellaneousSettingsData = miscellaneousSettingsData;
    notifyDataSetChanged();
  }

  /**
   * Counts a null list as zero devices. A changed count needs a full refresh because rows shift;
   * an unchanged count re-binds only the device range (this device plus others), starting after
   * the items before the devices. No refresh happens until initViews has supplied data.
   */
  public void updateDevices(List<Device> otherDevices, Set<DeviceAccessMethod> allowedAccessMethods) {
    boolean sizeChanged = false;
    int prevLength = this.otherDevices == null ? 0 : this.otherDevices.size();
    int newLength = otherDevices == null ? 0 : otherDevices.size();
    if (prevLength != newLength) {
      sizeChanged = true;
    }
    this.otherDevices = otherDevices;
    this.allowedAccessMethods = allowedAccessMethods;
    if (miscellaneousSettingsData != null) {
      if (sizeChanged) {
        notifyDataSetChanged();
      } else {
        notifyItemRangeChanged(settingsItemsBeforeDeviceList.length, newLength + 1);
      }

    }
  }

  /**
   * Re-binds only the device rows, and only once both the settings data and a device list are
   * present.
   */
  public void networkConnectionStatusChanged() {
    if (miscellaneousSettingsData != null && otherDevices != null) {
      notifyItemRangeChanged(settingsItemsBeforeDeviceList.length, otherDevices.size() + 1);
    }
  }

  @Override
  public int getItemCount() {
    // Zero rows until initViews runs; after that, before + after + 1 + number of other devices.
    if (miscellaneousSettingsData == null) {
      return 0;
    } else {
      int before = settingsItemsBeforeDeviceList.length;
      int after = settingsItemsAfterDeviceList.length;
      int deviceSize = otherDevices == null ? 1 : otherDevices.size() + 1;

      return before + after + deviceSize;
    }
  }
}
