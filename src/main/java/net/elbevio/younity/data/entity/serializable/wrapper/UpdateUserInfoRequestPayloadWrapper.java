/*
 * Request wrapper that sends the nested UserInformation alone as the JSON payload, using default
 * Gson settings.
 */
package net.elbevio.younity.data.entity.serializable.wrapper;

import net.elbevio.younity.data.entity.serializable.UserInformation;
import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;

public class UpdateUserInfoRequestPayloadWrapper extends RequestPayloadWrapper {

    public UserInformation userInformation;

    @Override
    public TypeAdapter[] getTypeAdapters() {
        return new TypeAdapter[0];
    }

    /**
     * The object's fields form the root JSON, and a null value gives "null".
     */
    @Override
    public Object getRootJsonElement() {
        return userInformation;
    }
}
