/*
 * Builds the device description sent to the server as a JSON payload. generate() gathers the
 * current name, language, locale, rooted flag and advertising ID. fromJson() rebuilds a spec from
 * stored JSON, and isDifferent() compares two specs so a caller can tell whether any reported
 * value has changed. For serialization the spec itself is the root element, with no extra type
 * adapters.
 */
package net.elbevio.younity.data.net.model;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.presentation.model.DeviceSpec;

public class CoreDeviceSpec extends RequestPayloadWrapper {

    @SerializedName(
            value = "dname"
    )
    private String deviceName;

    @SerializedName(
            value = "aifa"
    )
    private String advertisingId;

    @SerializedName(
            value = "lang"
    )
    private String lang;

    @SerializedName(
            value = "locale"
    )
    private String locale;

    @SerializedName(
            value = "jail_broken"
    )
    private boolean deviceRooted;

    public CoreDeviceSpec(final String deviceName,
                          final String advertisingId,
                          final String lang,
                          final String locale,
                          final boolean deviceRooted) {
        this.deviceName = deviceName;
        this.advertisingId = advertisingId;
        this.lang = lang;
        this.locale = locale;
        this.deviceRooted = deviceRooted;
    }

    public static CoreDeviceSpec fromJson(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, CoreDeviceSpec.class);
    }

    @Override
    public TypeAdapter[] getTypeAdapters() {
        // Returns an empty array because every field is a plain string or boolean.
        return new TypeAdapter[0];
    }

    @Override
    public Object getRootJsonElement() {
        // Returns this, so the spec object itself is serialized as the payload root.
        return this;
    }

    /**
     * TextUtils.equals treats two nulls as equal. An advertising ID that is null on both sides
     * counts as no change, while null against a value counts as a change. other must not be null.
     */
    public boolean isDifferent(final CoreDeviceSpec other) {
        final boolean deviceNameChange = !TextUtils.equals(this.deviceName,
                                                           other.deviceName);
        final boolean advertisingIdChange = !TextUtils.equals(this.advertisingId,
                                                              other.advertisingId);
        final boolean languageChanged = !TextUtils.equals(this.lang,
                                                          other.lang);

        final boolean localeChanged = !TextUtils.equals(this.locale,
                                                        other.locale);
        final boolean rootedStatusChanged = this.deviceRooted != other.deviceRooted;

        return deviceNameChange || advertisingIdChange || languageChanged || localeChanged || rootedStatusChanged;
    }

    public static CoreDeviceSpec generate(){
        String deviceName = DeviceSpec.generateDeviceName();
        // Yields a language code such as "en". The locale string below is a full form such as
        // "en_US".
        String lang = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().toString();
        boolean deviceRooted = DeviceSpec.determineDeviceRooted();
        String advertisingId = null;
        // Any exception from the advertising-ID lookup is logged and the ID stays null, so
        // generate() still returns a spec. This includes the exception the library throws when the
        // lookup is called on the main thread.
        try {
            final AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(YounityApplication.getAppContext());
            // When the user has limited ad tracking, null is sent instead of the ID.
            advertisingId = idInfo.isLimitAdTrackingEnabled() ? null : idInfo.getId();
        }
        catch (Exception e) {
            Logger.e("RequestPayloadWrapper#createRegistrationRequestWrapper", "Exception getting the android advertising ID.", e);
        }
        return new CoreDeviceSpec(deviceName,
                                  advertisingId,
                                  lang,
                                  locale,
                                  deviceRooted);
    }
}
