/*
 * Closed set of navigation requests: to a fragment, to an activity class, up, or finish.
 */
package fr.selmevo.android.v3.util.ui

sealed class Navigation {

    class TO_FRAGMENT(val destination : NavDestination) : Navigation()

    class TO_ACTIVITY<T>(val clazz : Class<T>, vararg pairs: Pair<String, Any>) : Navigation()

    class UP_FRAGMENT() : Navigation()

    class FINISH() : Navigation()
}
