// Stand-in for a library's rounded-corner value (not served; androidx.core 1.13.1 has no RoundedCornerCompat):
// the corner position (0 top-left .. 3 bottom-left), its radius and its center, as Display.getRoundedCorner gives them.
package view

import android.graphics.Point

class RoundedCornerCompat(val position: Int, val radius: Int, val center: Point)
