// Stand-in for an slf4j helpers class (slf4j is not served): only the type of LibraryHelpers' static field a.
package org.slf4j.helpers

open class k
