package viewmodel.extras

/** [CreationExtras] that starts out as a copy of the provided extras. */
public class CopiedCreationExtras(
        initialExtras: CreationExtras = DefaultCreationExtras,
) : CreationExtras() {

    /**
     * The entries are copied once, so later puts or removes on either map do not reach the other.
     */
    init {
        this.extras.putAll(initialExtras.extras)
    }
}
