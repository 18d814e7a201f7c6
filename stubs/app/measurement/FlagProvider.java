// Stand-in for play-services-measurement's string flag lookup interface (not served).
package app.measurement;

public interface FlagProvider {
    String getString(String key, String defaultValue);
}
