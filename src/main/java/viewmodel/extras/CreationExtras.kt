/*
 * Keeps an insertion-ordered map of extras and bases equality, hashing and text only on that map.
 */
package viewmodel.extras

public abstract class CreationExtras internal constructor() {

    @JvmField
    public val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    /**
     * Instances of different subclasses with equal maps are equal. The final modifier keeps
     * subclasses from changing this.
     */
    final override fun equals(other: Any?): Boolean {
        return (other is CreationExtras) && (this.extras == other.extras)
    }

    final override fun hashCode(): Int {
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}
