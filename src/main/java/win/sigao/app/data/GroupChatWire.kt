package win.sigao.app.data

/**
 * Generated equality compares members element by element, so member order matters.
 */
data class GroupChatWire(
    val groupId: String,
    val name: String,
    val creatorUserId: String,
    val members: List<GroupMemberWire>,
    val createdAtMs: Long,
)
