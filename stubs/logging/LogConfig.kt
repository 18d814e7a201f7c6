// Stand-in for the flutter_image_compress plugin's log switch (not served): its logging helpers
// write only while enabled is true.
package logging

object LogConfig {
    /** Off until the plugin's user turns logging on. */
    @JvmField
    var enabled: Boolean = false
}
