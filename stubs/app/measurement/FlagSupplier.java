// Stand-in for play-services-measurement's flag read interface (not served).
package app.measurement;

public interface FlagSupplier {
    Object get();
}
