/*
 * Builds emoji asset URLs from a hyphen-joined hex codepoint slug, and checks media URLs against a
 * fixed list of https hosts. Each URL builder first passes its input through
 * sanitizeCodepointSlug, so only hex digits and hyphens reach a path.
 */
package win.sigao.app.data

import java.net.URI

/** Builds emoji asset URLs for the supported CDNs from a codepoint slug. */
object SigaoEmojiAssetResolver {
    fun fluentAnimatedSpaceUiUrl(codepointHex: String): String {
        val slug = sanitizeCodepointSlug(codepointHex)
        return "https://cdn.messenger.example/emoji/fluent-anim/$slug.webp"
    }

    fun fluentAnimatedUnpkgUrl(codepointHex: String): String {
        val slug = sanitizeCodepointSlug(codepointHex)
        // The shard is picked from the cleaned slug, not from the raw input.
        val shard = resolveLobehubAnimatedShard(slug)
        return "https://unpkg.com/$shard@latest/assets/$slug.webp"
    }

    fun sigaoManila3dUrl(codepointHex: String): String {
        val slug = sanitizeCodepointSlug(codepointHex)
        return "https://cdn.messenger.example/emoji/fluent-3d/$slug.webp"
    }

    fun notoLottieUrl(codepointHex: String): String {
        val slug = sanitizeCodepointSlug(codepointHex)
        // Hyphens become underscores, so 1f600-fe0f gives the folder 1f600_fe0f.
        val flat = slug.replace('-', '_')
        return "https://fonts.gstatic.com/s/e/notoemoji/latest/$flat/lottie.json"
    }

    fun fluent3dWebpUrl(codepointHex: String): String {
        val slug = sanitizeCodepointSlug(codepointHex)
        return "https://cdn.jsdelivr.net/npm/@lobehub/fluent-emoji-3d@latest/assets/$slug.webp"
    }

    fun sanitizeCodepointSlug(raw: String): String {
        val trimmed = raw.trim().lowercase()
        // Example: " U+1F600 " lowercases to "u+1f600", and the filter drops u and +, leaving
        // 1f600. Anything past 24 characters is cut off.
        val filtered = trimmed.filter { ch -> ch in '0'..'9' || ch in 'a'..'f' || ch == '-' }.take(24)
        return filtered.ifBlank { "2764-fe0f" }
    }

    fun resolveLobehubAnimatedShard(codepointHex: String): String {
        // Only the first codepoint counts, and it is compared as a string, not a number. 1f600
        // lands in shard 2 because, at the fifth character, 0 sorts below 2. A shorter slug such
        // as 2764 starts with 2, so it sorts above every threshold and lands in shard 4.
        val primaryHex = codepointHex.trim().lowercase().split('-').first()
        return when {
            primaryHex < "1f469" -> "@lobehub/fluent-emoji-anim-1"
            primaryHex < "1f620" -> "@lobehub/fluent-emoji-anim-2"
            primaryHex < "1f9a0" -> "@lobehub/fluent-emoji-anim-3"
            else -> "@lobehub/fluent-emoji-anim-4"
        }
    }

    val ALLOWED_MEDIA_CDN_HOSTS: Set<String> =
        setOf(
            "cdn.messenger.example",
            "api.messenger.example",
            "cdn.jsdelivr.net",
            "unpkg.com",
            "fonts.gstatic.com",
        )

    /** Returns the URL only if it is https and its host is on the allow-list; otherwise the fallback. */
    fun sanitizeAllowedMediaUrl(
        maybe: String?,
        fallbackUrl: String = "",
    ): String {
        val trimmed = maybe?.trim().orEmpty()
        if (trimmed.isEmpty() || !trimmed.startsWith("https://")) return fallbackUrl
        // A URL that cannot be parsed, or that has no host, returns the fallback. Hosts must match
        // exactly, so subdomains of listed hosts are refused.
        val host = runCatching { URI(trimmed).host?.lowercase() }.getOrNull() ?: return fallbackUrl
        return if (ALLOWED_MEDIA_CDN_HOSTS.contains(host)) trimmed else fallbackUrl
    }
}
