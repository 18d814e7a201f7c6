// Stand-in for an obfuscated library class (a lock the plugin keeps but never uses); a plain
// no-argument class is all its one caller needs.
package F5

class e_2
