/*
 * A process-wide mutable flag that stays false until some code sets ready.
 */
package fr.selmevo.android.application

object AppSingleton {
    var ready: Boolean = false
}
