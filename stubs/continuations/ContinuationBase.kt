// Stand-in for the Kotlin standard library's internal BaseContinuationImpl: the marker of a compiled suspend
// lambda, which can be invoked directly with its receiver and completion.
package continuations

interface ContinuationBase
