/*
 * Returns MainActivity's view-model factory for kind 0, its view-model store for kind 1, and its
 * creation extras for any other kind.
 */
package app.main

import win.sigao.app.MainActivity

class ActivityProviderFunction(
    val activity: MainActivity,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
