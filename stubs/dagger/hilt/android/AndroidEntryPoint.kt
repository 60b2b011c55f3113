// Stand-in for Hilt's Android annotation (hilt-android is served only as an Android library whose
// dependencies are not served): inert, since no annotation processor runs; injection is by hand.
package dagger.hilt.android

@Target(AnnotationTarget.CLASS)
annotation class AndroidEntryPoint
