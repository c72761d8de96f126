/*
 * Request payload for a forgotten password; it carries only an email address and serves as its own
 * JSON root.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;

public class ForgotPasswordRequest extends RequestPayloadWrapper {

    @SerializedName("email")
    public String email;

    /**
     * Returns an empty array rather than null, because this payload needs no custom adapters.
     */
    @Override
    public TypeAdapter[] getTypeAdapters() {
        return new TypeAdapter[0];
    }

    @Override
    public Object getRootJsonElement() {
        return ForgotPasswordRequest.this;
    }
}
