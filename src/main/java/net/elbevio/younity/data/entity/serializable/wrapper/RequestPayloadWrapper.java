/*
 * Base for outgoing request bodies, in which subclasses supply adapter registrations and a root
 * object, and getJsonPayload turns them into a JSON string.
 */
package net.elbevio.younity.data.entity.serializable.wrapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.elbevio.younity.data.entity.serializable.helper_model.TypeAdapter;

public abstract class RequestPayloadWrapper {

    /**
     * Builds a fresh Gson on every call, so adapters take effect for this call only.
     */
    public String getJsonPayload() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Must not be null, because the loop would throw. The shown subclasses return empty
        // arrays.
        TypeAdapter[] adapters = getTypeAdapters();
        for (TypeAdapter adapter : adapters) {
            gsonBuilder.registerTypeAdapter(adapter.getAdapterType(), adapter.getAdapterInstance());
        }

        Gson gson = gsonBuilder.create();

        // Serializes whatever object the subclass returns, and a null root gives the string
        // "null".
        return gson.toJson(getRootJsonElement());
    }

    public abstract TypeAdapter[] getTypeAdapters();
    public abstract Object getRootJsonElement();

}
