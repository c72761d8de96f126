/*
 * Request wrapper whose payload is the nested RegistrationRequest alone, serialized with no custom
 * adapters.
 */
package net.elbevio.younity.data.entity.serializable.wrapper;

import net.elbevio.younity.data.entity.serializable.RegistrationRequest;
import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;

public class RegistrationRequestPayloadWrapper extends RequestPayloadWrapper {

    public RegistrationRequest registrationRequest;

    @Override
    public TypeAdapter[] getTypeAdapters() {
        return new TypeAdapter[0];
    }

    /**
     * A null registrationRequest yields the JSON text "null".
     */
    @Override
    public Object getRootJsonElement() {
        return registrationRequest;
    }
}
