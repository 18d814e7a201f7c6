// Stand-in for the location plugin's service-state listener (not served).
package location.client;

public interface LocationStateListener {
    void onLocationStateChanged(boolean enabled);
}
