/*
 * Builds the registration payload for a login. Account credentials from the login information and
 * device details from the device spec are copied into a registration request, which is wrapped and
 * returned. The OS type is always Android.
 */
package net.elbevio.younity.data.entity.serializable.wrapper.factory;

import net.elbevio.younity.data.entity.serializable.AccountCredential;
import net.elbevio.younity.data.entity.serializable.DeviceType;
import net.elbevio.younity.data.entity.serializable.OsType;
import net.elbevio.younity.data.entity.serializable.RegistrationRequest;
import net.elbevio.younity.data.entity.serializable.wrapper.RegistrationRequestPayloadWrapper;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.presentation.model.DeviceSpec;

public class RequestWrapperFactory {

    public static RequestPayloadWrapper createRegistrationRequestWrapper(LoginInformation loginInformation, DeviceSpec deviceSpec){
    	
    	// Invoked on the spec before any of its getters below are read.
    	deviceSpec.generateNonTrivialVariables();
    	
    	AccountCredential cred = new AccountCredential();
    	cred.credentialKey = loginInformation.getAccountCredential();
    	cred.credentialType = loginInformation.getAccountEnumeration();
    	cred.identifier = loginInformation.getAccountId();
    	
    	RegistrationRequest regRequest = new RegistrationRequest();
    	regRequest.version = "1.13.8";
    	regRequest.credential = cred;
    	regRequest.deviceName = deviceSpec.getDeviceName();
    	regRequest.rooted = deviceSpec.isDeviceRooted();
    	// The type name is resolved twice, once here and once in the else branch. A TABLET spec
    	// gets PHONE's value, and any other type gets its own value.
    	if(DeviceType.TABLET.equals(DeviceType.valueOf(deviceSpec.getDeviceType()))){
    		regRequest.deviceType = DeviceType.PHONE.getValue();
    	}
    	else{
    		regRequest.deviceType = DeviceType.valueOf(deviceSpec.getDeviceType()).getValue();
    	}
    	
    	regRequest.lang = deviceSpec.getLanguage();
    	regRequest.locale = deviceSpec.getLocal();
    	
    	// Only the first slot of the request's deviceIdentifier array is filled, so the array must
    	// already exist with at least one slot.
    	regRequest.deviceIdentifier[0] = deviceSpec.getDeviceId();
    	
    	regRequest.osType = OsType.ANDROID.getValue();
    	regRequest.softwareVersion = deviceSpec.getSoftwareVersion();
    	regRequest.hardwareVersion = deviceSpec.getHardwareVersion();
    	regRequest.advertisingId = deviceSpec.getAdvertisingId();
    	
    	RegistrationRequestPayloadWrapper wrapper = new RegistrationRequestPayloadWrapper();
    	wrapper.registrationRequest = regRequest;
    	
    	return  wrapper;
    }

}
