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

/**
 * The title of a group with no name, as the new-group screen's name hint shows it: the first two
 * of the other members' handles, each with exactly one "@", e.g. "@a, @b & 2 more".
 */
fun unnamedGroupTitle(handles: List<String>): String {
    val names = handles.take(2).joinToString(", ") { "@${it.removePrefix("@")}" }
    return if (handles.size > 2) "$names & ${handles.size - 2} more" else names
}
