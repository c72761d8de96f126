/*
 * Hands out a new concrete client behind each web API interface on every call. Nothing is cached
 * or shared between calls, so a caller that keeps per-request state in its client, as the clients
 * built here do through their fields, gets its own instance.
 */
package net.elbevio.younity.data.net.client;

public class ApiClientBuilder {

    public AccountApiClientInterface createAccountApiClient() {
        return new AccountApiClient();
    }

    public RoutingApiClientInterface createRoutingApiClient() {
        return new RoutingApiClient();
    }

    public DeviceDataApiClientInterface createDeviceCloudDataApiClient() {
        return new DeviceDataApiClient();
    }

    public DeviceAccessMethodClientInterface createDeviceAccessMethodClient() {
        return new DeviceAccessMethodClient();
    }

    public VolumeMetaDataClientInterface createVolumeMetaDataClient() {
        return new VolumeMetaDataClient();
    }

    public DeepMetaDataClientInterface createDeepMetaDataClient() {
        return new DeepMetaDataClient();
    }

    public UserInfoApiClientInterface createUserInfoClient(){
        return new UserInfoApiClient();
    }
}
