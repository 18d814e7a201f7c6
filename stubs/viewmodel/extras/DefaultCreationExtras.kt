// Stand-in for lifecycle-viewmodel's empty CreationExtras (CreationExtras.Empty): extras with no entries.
package viewmodel.extras

object DefaultCreationExtras : CreationExtras()
