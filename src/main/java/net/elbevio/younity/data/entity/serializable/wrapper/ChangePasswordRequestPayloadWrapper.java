/*
 * Request wrapper that serializes only the nested CredentialModificationRequest as the JSON
 * payload, with no custom adapters.
 */
package net.elbevio.younity.data.entity.serializable.wrapper;

import net.elbevio.younity.data.entity.serializable.CredentialModificationRequest;
import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;

public class ChangePasswordRequestPayloadWrapper extends RequestPayloadWrapper {

    public CredentialModificationRequest credentialModificationRequest;

    @Override
    public TypeAdapter[] getTypeAdapters() {
        return new TypeAdapter[0];
    }

    /**
     * The wrapper itself is not written. If the field is still null, Gson produces the text
     * "null".
     */
    @Override
    public Object getRootJsonElement() {
        return credentialModificationRequest;
    }
}
