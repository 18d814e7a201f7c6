@file:JvmName("DeepEquals")

package utils

/** Deep equality of transfer objects (lists, maps and arrays element by element). */
fun deepEquals(a: Any?, b: Any?): Boolean = util.DtoUtils.areEqual(a, b)
