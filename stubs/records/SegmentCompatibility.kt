// Stand-in for connect-client 1.1.0 ExerciseSegment's Kotlin-internal compatibility sets (values as in the served
// class): session types that take any segment, segment types allowed in any session, and per session type the
// segment types it allows.
package records

object SegmentCompatibility {
    // EXERCISE_TYPE_OTHER_WORKOUT, _BOOT_CAMP, _HIGH_INTENSITY_INTERVAL_TRAINING.
    @JvmField
    val universalSessionTypes: Set<Int> = setOf(10, 36, 0)

    // EXERCISE_SEGMENT_TYPE_OTHER_WORKOUT, _PAUSE, _REST, _STRETCHING, _UNKNOWN.
    @JvmField
    val universalSegmentTypes: Set<Int> = setOf(38, 39, 44, 54, 0)

    private val exerciseSegments: Set<Int> = setOf(
        1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 25, 26, 27, 28, 29, 30, 31,
        32, 33, 34, 35, 36, 37, 41, 42, 43, 48, 49, 50, 51, 63, 65
    )

    private val swimmingSegments: Set<Int> = setOf(55, 56, 57, 58, 59, 61)

    @JvmField
    val sessionToSegmentTypes: Map<Int, Set<Int>> = mapOf(
        8 to setOf(7),
        9 to setOf(8),
        13 to exerciseSegments,
        25 to setOf(21),
        26 to setOf(8, 24, 40, 67),
        34 to exerciseSegments,
        37 to setOf(64, 66),
        48 to setOf(40),
        54 to setOf(45),
        56 to setOf(46, 64),
        57 to setOf(47),
        70 to exerciseSegments,
        68 to setOf(52),
        69 to setOf(53),
        73 to setOf(60) + swimmingSegments,
        74 to setOf(62) + swimmingSegments,
        79 to setOf(64),
        82 to setOf(66),
        81 to exerciseSegments,
        83 to setOf(67),
    )
}
