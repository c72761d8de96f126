/*
 * Request body for submitting a subscription token. Unlike the other wrappers, it serializes
 * itself, so productId and googleToken become the top-level JSON fields.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;

public class SubmitSubscriptionTokenRequest extends RequestPayloadWrapper {

    @SerializedName("product_id")
    public String productId;

    @SerializedName("token")
    public String googleToken;

    /**
     * No custom adapters, so getJsonPayload builds a plain Gson.
     */
    @Override
    public TypeAdapter[] getTypeAdapters() {
        return new TypeAdapter[0];
    }

    @Override
    public Object getRootJsonElement() {
        return this;
    }
}
