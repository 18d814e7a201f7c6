// Stand-in for an slf4j helpers class (slf4j is not served): only the type of l_2's static field a.
package org.slf4j.helpers

open class k
