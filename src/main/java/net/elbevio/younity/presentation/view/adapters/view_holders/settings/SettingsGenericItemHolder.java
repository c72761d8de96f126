package net.elbevio.younity.presentation.view.adapters.view_holders.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import greendao.Device;

import java.util.ArrayList;
import java.util.Set;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.entity.serializable.DeviceType;
import net.elbevio.younity.data.entity.serializable.OsType;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.presentation.model.DeviceOsTypesUtil;
import net.elbevio.younity.presentation.model.DeviceSpec;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.GenericSettingsItem;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.MiscellaneousSettingsData;
import net.elbevio.younity.presentation.view.utils.ConnectionUtil;

/**
 * Handles the display of several kinds of settings items:
 * 1) this device/other devices
 * 2) generic settings items
 */
public class SettingsGenericItemHolder extends RecyclerView.ViewHolder {
    protected TextView title_tv;
    protected TextView subtitle_tv;
    protected TextView info_tv;
    protected ImageView link_image_iv; //may be set visible or gone depending on the LinkType
    protected ImageView image_iv;

    //reference to the listener to trigger callbacks while bound to host activity
    protected SettingsFragment.SettingsFragmentClickListener settingsClickListener;

    /**
     * Possible types related to the image link_image_iv shown in this item.
     */
    public static enum LinkType{
        CHEVRON,
        INFO,
        NONE;
    }

    /**
     * Titles and subtitles are ellipsized at the end, so long device names fit on one line.
     */
    public SettingsGenericItemHolder(View itemView, SettingsFragment.SettingsFragmentClickListener settingsClickListener) {
        super(itemView);
        this.settingsClickListener = settingsClickListener;

        title_tv = (TextView) itemView.findViewById(R.id.title_tv);
        subtitle_tv = (TextView) itemView.findViewById(R.id.subtitle_tv);
        image_iv = (ImageView) itemView.findViewById(R.id.image_iv);
        info_tv = (TextView) itemView.findViewById(R.id.info_tv);
        link_image_iv = (ImageView) itemView.findViewById(R.id.link_image_iv);

        title_tv.setEllipsize(TextUtils.TruncateAt.END);
        subtitle_tv.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * binds and displays a generic settings item to the display
     * @param genericSettingsItem the generic settings item to display
     * @param miscellaneousSettingsData extra data needed for info text population, if applicable
     */
    public void bindStaticItem(final GenericSettingsItem genericSettingsItem,
                               MiscellaneousSettingsData miscellaneousSettingsData) {
        title_tv.setText(genericSettingsItem.titleText);
        // Both branches set the click listener. Clearing it for non-links keeps a recycled row
        // from firing the previous item's action.
        if (genericSettingsItem.isLink) {
            setLink(LinkType.CHEVRON);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingsClickListener.onSettingsItemClicked(genericSettingsItem.settingsClickType);
                }
            });
        } else {
            setLink(LinkType.NONE);
            itemView.setOnClickListener(null);
        }
        // Static items never show a subtitle or image, so any left from a device row are cleared
        // here.
        setSubtitle(null);
        setImage(null);

        String infoText = null;
        if (genericSettingsItem.infoTextPopulator != null) {
            infoText = genericSettingsItem.infoTextPopulator.populateInfoText(miscellaneousSettingsData);
        }
        setInfoText(infoText);
    }

    /**
     * Binds a younified/known other device to this settings item holder
     * @param device the device to extract display info & additional data from
     * @param allAccessMethods all available access methods for this device
     */
    public void bindOtherDevice(final Device device, Set<DeviceAccessMethod> allAccessMethods) {
        //get if we are online or offline
        boolean isOnline = ConnectionUtil.isNetworkAvailable();

        //get the correct icon
        int icon_id = DeviceOsTypesUtil.getCombinedTypeIconRes(device.getOsType(), device.getDeviceType());
        Drawable icon = AppCompatResources.getDrawable(YounityApplication.getAppContext(), icon_id);
        // SRC_ATOP tints the opaque pixels of the vector icon with the device icon color.
        icon.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_device_icon_color), PorterDuff.Mode.SRC_ATOP);

        //get title, subtitle, etc information
        String title_string = device.getName();
        String subtitle_string = getDeviceSubtitle(device, isOnline);

        //apply bind info to ui
        setImage(icon);
        // Device rows always show the INFO icon and are always clickable. The click passes the
        // device UUID.
        setLink(LinkType.INFO);
        setTitle(title_string);
        setSubtitle(subtitle_string);
        setInfoText(null);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsClickListener.onOtherDeviceClicked(device.getUuid());
            }
        });
    }

    /**
     * Binds a generic settings item generified and representing "this" device in the list of connection settings
     */
    public void bindThisDevice() {
        //create device type
        DeviceType deviceType = DeviceType.PHONE;
        // Tablet detection picks the icon and subtitle type. Any device that is not a tablet
        // counts as a phone.
        if (DeviceSpec.isTablet(YounityApplication.getAppContext())) {
            deviceType = DeviceType.TABLET;
        }

        //get and complete name, subtitle, img
        int icon_id = DeviceOsTypesUtil.getCombinedTypeIconRes(OsType.ANDROID.getValue(), deviceType.getValue());
        Drawable icon = AppCompatResources.getDrawable(YounityApplication.getAppContext(), icon_id);
        icon.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_device_icon_color), PorterDuff.Mode.SRC_ATOP);
        String title_string = DeviceSpec.generateDeviceName();
        String subtitle_string = DeviceOsTypesUtil.getCombinedTypeString(OsType.ANDROID.getValue(), deviceType.getValue());
        // The result reads "<os/type string> <this-device label>".
        subtitle_string += " " + YounityApplication.getAppContext().getString(R.string.this_device_lbl);

        //apply bind info to ui
        setImage(icon);
        setLink(LinkType.NONE);
        setTitle(title_string);
        setSubtitle(subtitle_string);
        setInfoText(null);

        // This device is not clickable. Clearing the listener drops any one left from a recycled
        // row.
        itemView.setOnClickListener(null);
    }

    /**
     * sets the image to display for this device. if the param is null, image_iv.setVisibility(GONE)
     * @param square_icon the drawable to show, or null to hide the image
     */
    public void setImage(Drawable square_icon) {
        if (square_icon != null) {
            image_iv.setImageDrawable(square_icon);
            image_iv.setVisibility(View.VISIBLE);
        } else {
            image_iv.setVisibility(View.GONE);
        }
    }

    /**
     * sets title_tv text
     * @param title_text the title_tv text to display as a String. null will default to unknown
     */
    public void setTitle(@Nullable String title_text){
        if (title_text != null) {
            title_tv.setText(title_text);
        } else {
            title_tv.setText(YounityApplication.getAppContext().getString(R.string.unknown_title));
        }
    }

    /**
     * sets subtitle_tv text and makes it visible
     * @param subtitle_text the subtitle_tv text to display as a String. null sets unknown and hides it
     */
    public void setSubtitle(@Nullable String subtitle_text){
        // null yields placeholder text but also hides the view, so the placeholder is never seen.
        if (subtitle_text != null) {
            subtitle_tv.setText(subtitle_text);
            subtitle_tv.setVisibility(View.VISIBLE);
        } else {
            subtitle_tv.setText(YounityApplication.getAppContext().getString(R.string.unknown_title));
            subtitle_tv.setVisibility(View.GONE);
        }
    }

    /**
     * sets info_tv text as a nullable string. null == GONE
     * @param info_text the info text to show, or null to hide it
     */
    public void setInfoText(@Nullable String info_text){
        if (info_text != null) {
            info_tv.setVisibility(View.VISIBLE);
            info_tv.setText(info_text);
        } else {
            info_tv.setVisibility(View.GONE);
        }
    }

    /**
     * sets the icon to display for connection or choose other info settings
     * @param type the link type to display
     */
    public void setLink(LinkType type){
        switch (type) {
            case CHEVRON:
                //fast vector, no need to cache
                Drawable img_chevron = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_chevron_right);
                img_chevron.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
                        R.color.younity_chevron_color), PorterDuff.Mode.SRC_ATOP);
                link_image_iv.setImageDrawable(img_chevron);
                link_image_iv.setVisibility(View.VISIBLE);
                // Rows with a link icon get the selector background. NONE resets it to transparent
                // so a recycled row loses its press feedback.
                itemView.setBackgroundResource(R.drawable.background_selector);
                break;
            case INFO:
                //fast vector, no need to cache
                Drawable info_img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_info);
                info_img.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
                        R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                link_image_iv.setImageDrawable(info_img);
                link_image_iv.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.background_selector);
                break;
            default:
                link_image_iv.setVisibility(View.GONE);
                itemView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Get a device's subtitle
     * @param isOnline whether or not this phone currently has a network connection
     * @return the subtitle for this device
     */
    private String getDeviceSubtitle(Device device, boolean isOnline) {
        // DeviceType.valueOf and OsType.valueOf are called on values returned by the Device
        // getters.
        DeviceType deviceType = DeviceType.valueOf(device.getDeviceType());
        String subtitle;
        //if the device isn't server capable, it won't cycle through updating device types like desktops and servers. Thus, we'll use a static string
        if (DeviceOsTypesUtil.isDeviceServerCapable(deviceType)) {
            // When this phone is offline, every server-capable device shows as offline, whatever
            // its stored availability says.
            if (!isOnline) {
                subtitle = YounityApplication.getAppContext().getString(R.string.device_offline);
            } else {
                subtitle = getNetworkConnectionNeutralDesktopSubtitle(device);
            }
        } else {
            OsType osType = OsType.valueOf(device.getOsType());
            subtitle = DeviceOsTypesUtil.getCombinedTypeString(osType.getValue(), deviceType.getValue());
        }
        return subtitle;
    }


    private String getNetworkConnectionNeutralDesktopSubtitle(Device device){
        String subtitle;
        //based on online status, get the networking neutral device availability descriptor
        if (device.getDeviceAccessMethod().equals(DeviceAccessMethod.NONE)) {
            subtitle = YounityApplication.getAppContext().getString(R.string.device_offline);
        } else {
            ArrayList<String> connection_types = new ArrayList<>();
            // Availabilities are nullable. A null value counts as not online.
            if (device.getLanAvailability() != null && device.getLanAvailability() == Availability.ONLINE.getValue()) {
                connection_types.add(YounityApplication.getAppContext().getString(R.string.connection_lan));
            }
            // P2P and relay both count as one "remote" entry, added at most once. For example, LAN
            // plus relay online gives "LAN, remote" inside the connection_available format.
            if ((device.getP2pAvailability() != null && device.getP2pAvailability() == Availability.ONLINE.getValue()) ||
                    (device.getRelayAvailability() != null && device.getRelayAvailability() == Availability.ONLINE.getValue())) {
                connection_types.add(YounityApplication.getAppContext().getString(R.string.connection_remote));
            }

            // If no availability is online, the joined list is empty and the format gets an empty
            // string.
            String types = TextUtils.join(", ", connection_types);
            subtitle = String.format(YounityApplication.getAppContext().getString(R.string.connection_available), types);
        }
        return subtitle;
    }
}
