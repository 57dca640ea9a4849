/*
 * Matches profiles whose accountId equals that of the profile captured at construction.
 */
package app.chat.ui2

import win.sigao.app.data.UserProfile

internal class SameAccountPredicate(private val currentProfile: UserProfile) : (UserProfile) -> Boolean {
    override fun invoke(profile: UserProfile): Boolean {
        return profile.accountId == currentProfile.accountId
    }
}
