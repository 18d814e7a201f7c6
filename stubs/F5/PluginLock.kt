// Stand-in for a library class the plugin keeps as a lock but never uses; a plain
// no-argument class is all its one caller needs.
package F5

class PluginLock
