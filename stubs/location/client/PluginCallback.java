// Stand-in for the location plugin's error channel (geolocator-style plugin, not served).
package location.client;

public interface PluginCallback {
    void onError(String code, String message);
}
