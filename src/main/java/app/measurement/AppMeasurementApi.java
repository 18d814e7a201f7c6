/*
 * Declares the measurement operations an app can call: reading app and instance identifiers and
 * the current time, logging events, setting defaults and the user id, and setting, clearing and
 * querying user and conditional properties.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementApi {
	String getAppId();
	
	void logEventWithParams(String name, String target, Bundle bundle);
	
	long getCurrentTimeMillis();
	
	String getAppInstanceId();
	
	void setConditionalDefaults(Bundle bundle);
	
	void setUserId(String userId);
	
	void clearUserProperty(String name);
	
	void setUserProperty(String origin, String name, Bundle value);
	
	List getConditionalProperties(String origin, String target);
	
	int getMaxUserProperties(String name);
	
	String getGmpAppId();
	
	String getAppName();
	
	Map getUserProperties(String origin, String target, boolean clear);
}
