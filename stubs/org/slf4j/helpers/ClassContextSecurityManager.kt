// Stand-in for slf4j's ClassContextSecurityManager, a private class nested in its Util (slf4j is not served): only the
// type of LibraryHelpers' static field securityManager.
package org.slf4j.helpers

open class ClassContextSecurityManager
