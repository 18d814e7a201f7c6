/*
 * Contract for the remote measurement service, implemented on the client by
 * MeasurementServiceProxy, which sends each call over a binder. Most calls carry an EventListener.
 * Every method that returns a value declares RemoteException, and none of the void methods does.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {
	/**
	 * In the proxy, the calls that take only a listener differ from one another just in their
	 * transaction code.
	 */
	void registerListener(EventListener listener);
	
	void logEvent(long timestamp, String name, String origin, String appId);
	
	void resetData(EventListener listener);
	
	void setAudienceFilter(EventListener listener, AudienceFilter filter);
	
	List getConditionalUserProperties(String packageName, String origin, String prefix) throws RemoteException;
	
	void startSession(EventListener listener);
	
	void endSession(EventListener listener);
	
	void setBatchedEvents(EventListener listener, List events);
	
	void disconnect(EventListener listener);
	
	void flushBatches(EventListener listener);
	
	AppInstanceInfo getAppInstanceInfo(EventListener listener) throws RemoteException;
	
	List getUserProperties(String packageName, String origin, String prefix, boolean includeInternal) throws RemoteException;
	
	void setDefaultEventParameters(Bundle bundle, EventListener listener);
	
	/**
	 * The ResultCallback gives the service a way to send a CallbackResult back after
	 * initialization.
	 */
	void initialize(EventListener listener, InitParams params, ResultCallback callback);
	
	void uploadBundle(UserPropertyBundle bundle, EventListener listener);
	
	void clearStoredData(EventListener listener);
	
	void sendEvent(EventParcel event, EventListener listener);
	
	List getConditionalUserPropertiesForApp(String origin, String prefix, EventListener listener) throws RemoteException;
	
	void pauseCollection(EventListener listener);
	
	void setUserProperty(ConditionalUserProperty property, EventListener listener);
	
	byte[] getEventBytes(EventParcel event, String appId) throws RemoteException;
	
	String getAppId(EventListener listener) throws RemoteException;
	
	List getUserPropertiesForApp(String origin, String prefix, boolean includeInternal, EventListener listener) throws RemoteException;
}
