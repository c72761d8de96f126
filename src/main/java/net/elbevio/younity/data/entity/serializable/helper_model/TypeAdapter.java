/*
 * An immutable pair of a reflective Type and an adapter object, consumed by
 * RequestPayloadWrapper.getJsonPayload, which passes both to GsonBuilder.registerTypeAdapter.
 */
package net.elbevio.younity.data.entity.serializable.helper_model;

import java.lang.reflect.Type;

public class TypeAdapter {

    private final Type adapterType;

    /**
     * Gson accepts only its serializer, deserializer, instance-creator or adapter kinds here and
     * rejects other objects with an IllegalArgumentException.
     */
    private final Object adapterInstance;

    public TypeAdapter(Type adapterType, Object adapterInstance) {
        this.adapterType = adapterType;
        this.adapterInstance = adapterInstance;
    }

    public Object getAdapterInstance() {
        return adapterInstance;
    }

    public Type getAdapterType() {
        return adapterType;
    }

}
