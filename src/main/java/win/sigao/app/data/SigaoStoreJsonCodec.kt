/*
 * Converts user profiles, conversation summaries, thread messages and call log entries to and from
 * flat JSON strings with org.json, one encode/decode pair per type that must agree on key names
 * and tags. Encoders write nullable strings as empty strings and often leave out optional fields,
 * while decoders turn blank strings back into null and fill in defaults, so the round trip keeps
 * nulls intact. Every decoder parses inside runCatching and returns null instead of throwing when
 * the text is malformed or a required key is missing. Messages carry a "kind" tag that picks the
 * content subtype, and decoding also normalizes some values (view-once state, emoji codepoints,
 * media URLs).
 */
package win.sigao.app.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateless singleton: each function depends only on its argument and the shared catalogs it
 * reads, so calls can happen in any order.
 */
object SigaoStoreJsonCodec {
    fun encodeProfile(p: UserProfile): String =
        JSONObject().apply {
            put("account_id", p.accountId)
            put("handle", p.handle)
            put("display_name", p.displayName)
            put("bio", p.bio)
            // Null avatar fields are stored as "", and decodeProfile maps blank back to null, so a
            // blank non-null value also comes back as null.
            put("avatar_url", p.avatarUrl ?: "")
            put("avatar_media_id", p.avatarMediaId ?: "")
            put("pqxdh_prekey_bundle_b64", p.pqxdhPreKeyBundleB64 ?: "")
            put("is_new_profile", p.isNewProfile)
        }.toString()

    /**
     * Missing keys read as "" through optString, and the result is discarded when account_id is
     * blank; for example {"handle":"x"} decodes to null rather than to a profile with no account.
     */
    fun decodeProfile(raw: String): UserProfile? =
        runCatching {
            val o = JSONObject(raw)
            UserProfile(
                accountId = o.optString("account_id"),
                handle = o.optString("handle"),
                displayName = o.optString("display_name"),
                bio = o.optString("bio"),
                avatarUrl = o.optString("avatar_url").takeIf { it.isNotBlank() },
                avatarMediaId = o.optString("avatar_media_id").takeIf { it.isNotBlank() },
                pqxdhPreKeyBundleB64 = o.optString("pqxdh_prekey_bundle_b64").takeIf { it.isNotBlank() },
                isNewProfile = o.optBoolean("is_new_profile", false),
            )
        }.getOrNull()?.takeIf { it.accountId.isNotBlank() }

    /**
     * Optional fields are left out instead of written empty: sec_palette only when set, member
     * lists only when non-empty, pinned_message_id only when non-blank, and the timer only when
     * positive; decodeConversation's defaults rebuild those same values.
     */
    fun encodeConversation(c: ConversationSummary): String =
        JSONObject().apply {
            put("thread_id", c.threadId)
            put("title", c.title)
            put("preview_snippet", c.previewSnippet)
            put("relative_timestamp", c.relativeTimestamp)
            put("is_unread", c.isUnread)
            put("is_online", c.isOnline)
            put("is_group", c.isGroup)
            // Palettes are stored by enum constant name, so renaming a constant makes old records
            // decode to SLATE_CYAN.
            put("palette", c.portraitPalette.name)
            c.secondaryGroupPalette?.let { put("sec_palette", it.name) }
            put("presence_subtitle", c.presenceSubtitle)
            put("peer_account_id", c.peerAccountId)
            put("peer_handle", c.peerHandle)
            put("avatar_url", c.avatarUrl ?: "")
            put("last_activity_ms", c.lastActivityMs)
            put("is_pinned", c.isPinned)
            put("is_muted", c.isMuted)
            if (c.memberIds.isNotEmpty()) put("member_ids", JSONArray(c.memberIds))
            if (c.memberHandles.isNotEmpty()) put("member_handles", JSONArray(c.memberHandles))
            put("theme_key", c.themeKey)
            if (!c.pinnedMessageId.isNullOrBlank()) put("pinned_message_id", c.pinnedMessageId)
            if (c.disappearingTimerSeconds > 0) put("disappearing_timer_sec", c.disappearingTimerSeconds)
        }.toString()

    fun decodeConversation(raw: String): ConversationSummary? =
        runCatching {
            // thread_id is read with getString, so it is the only key whose absence makes the
            // whole conversation decode to null.
            val o = JSONObject(raw)
            // Unknown palette names fall back to SLATE_CYAN and an unknown sec_palette becomes
            // null; blank member entries are dropped; theme_key is passed through
            // ChatThemePreset.fromKey and its key is stored; a negative timer is clamped, so -5
            // becomes 0.
            ConversationSummary(
                threadId = o.getString("thread_id"),
                title = o.optString("title", "Contact"),
                previewSnippet = o.optString("preview_snippet", "End-to-end encrypted"),
                relativeTimestamp = o.optString("relative_timestamp", "Now"),
                isUnread = o.optBoolean("is_unread", false),
                isOnline = o.optBoolean("is_online", false),
                isGroup = o.optBoolean("is_group", false),
                portraitPalette = runCatching { PortraitPalette.valueOf(o.optString("palette", "SLATE_CYAN")) }.getOrDefault(PortraitPalette.SLATE_CYAN),
                secondaryGroupPalette =
                    o.optString("sec_palette").takeIf { it.isNotBlank() }?.let { s ->
                        runCatching { PortraitPalette.valueOf(s) }.getOrNull()
                    },
                presenceSubtitle = o.optString("presence_subtitle", "End-to-end encrypted"),
                peerAccountId = o.optString("peer_account_id"),
                peerHandle = o.optString("peer_handle"),
                avatarUrl = o.optString("avatar_url").takeIf { it.isNotBlank() },
                lastActivityMs = o.optLong("last_activity_ms", 0L),
                isPinned = o.optBoolean("is_pinned", false),
                isMuted = o.optBoolean("is_muted", false),
                memberIds =
                    o.optJSONArray("member_ids")?.let { arr ->
                        (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
                    } ?: emptyList(),
                memberHandles =
                    o.optJSONArray("member_handles")?.let { arr ->
                        (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
                    } ?: emptyList(),
                themeKey = ChatThemePreset.fromKey(o.optString("theme_key")).key,
                pinnedMessageId = o.optString("pinned_message_id").takeIf { it.isNotBlank() },
                disappearingTimerSeconds = o.optInt("disappearing_timer_sec", 0).coerceAtLeast(0),
            )
        }.getOrNull()

    /**
     * The reply is flattened into three reply_* keys, and the nullable longs (ratchet counter,
     * edit and expiry times) are written only when present, so decodeMessage can tell absence
     * apart with has().
     */
    fun encodeMessage(m: ThreadMessage): String =
        JSONObject().apply {
            put("id", m.id)
            put("thread_id", m.threadId)
            put("sender_id", m.senderId)
            put("sender_name", m.senderName)
            put("is_outgoing", m.isOutgoing)
            put("timestamp_label", m.timestampLabel)
            put("created_at_ms", m.createdAtMs)
            // A null seen label is written as "", which decodeMessage turns back into null.
            put("seen_label", m.seenLabel ?: "")
            m.ratchetCounter?.let { put("ratchet_counter", it) }
            m.editedAtMs?.let { put("edited_at_ms", it) }
            m.expiresAtMs?.let { put("expires_at_ms", it) }
            // decodeMessage recognizes a reply only by a non-blank reply_id, so a reply whose
            // target id is blank does not survive the round trip.
            if (m.replyTo != null) {
                put("reply_id", m.replyTo.targetMessageId)
                put("reply_author", m.replyTo.authorName)
                put("reply_excerpt", m.replyTo.excerpt)
            }
            if (m.reactions.isNotEmpty()) {
                put(
                    "reactions",
                    JSONObject().apply {
                        // Emojis with no actors are skipped, which matches the decoder dropping
                        // any reaction whose name list ends up empty.
                        m.reactions.forEach { (emoji, actors) ->
                            if (actors.isNotEmpty()) put(emoji, JSONArray(actors))
                        }
                    },
                )
            }
            // Each branch's kind string must match a branch in decodeMessage; any tag the decoder
            // does not recognize, including "TEXT", is read back as Text from "body".
            when (val c = m.content) {
                is MessageContent.Text -> {
                    put("kind", "TEXT")
                    put("body", c.body)
                }
                is MessageContent.Photo -> {
                    put("kind", "PHOTO")
                    put("media_id", c.mediaId)
                    put("caption", c.caption)
                    // The float is stored as a double and narrowed back to float on decode, with
                    // 0.8 used when the key is missing.
                    put("aspect_ratio", c.aspectRatio.toDouble())
                }
                is MessageContent.VoiceNote -> {
                    put("kind", "VOICE_NOTE")
                    put("duration_sec", c.durationSeconds)
                    // Nullable media id and local path become "" here and are restored to null on
                    // decode.
                    put("media_id", c.mediaId ?: "")
                    put("local_audio_path", c.localAudioPath ?: "")
                    put(
                        "amplitudes",
                        JSONArray().apply {
                            // Amplitudes are widened to doubles; on decode a missing or empty
                            // array is replaced by the catalog's default waveform.
                            c.amplitudes.forEach { put(it.toDouble()) }
                        },
                    )
                }
                is MessageContent.ViewOncePhoto -> {
                    put("kind", "VIEW_ONCE")
                    put("media_id", c.mediaId)
                    put("timer_sec", c.timerSeconds)
                    // State is stored by enum name; decodeMessage maps VIEWING to OPENED and
                    // unknown names to SEALED.
                    put("vo_state", c.state.name)
                    put("arch_seed", c.architecturalSeed)
                }
                is MessageContent.Studio3dEmoji -> {
                    put("kind", "EMOJI_3D")
                    put("codepoint", c.codepointHex)
                    put("label", c.label)
                    put("p_hex", c.primaryTintHex)
                    put("s_hex", c.secondaryTintHex)
                    put("fluent_url", c.fluent3dWebpUrl)
                    put("lottie_url", c.notoLottieUrl)
                }
                is MessageContent.CustomSticker -> {
                    put("kind", "STICKER")
                    put("sticker_id", c.stickerId)
                    put("headline", c.headline)
                    put("subline", c.subline ?: "")
                    put("cobalt", c.accentCobalt)
                }
                is MessageContent.ProxiedGif -> {
                    put("kind", "GIF")
                    put("gif_id", c.gifId)
                    put("title", c.title)
                    put("webp_url", c.previewWebpUrl)
                    put("p_start", c.paletteStartHex)
                    put("p_end", c.paletteEndHex)
                }
            }
        }.toString()

    /**
     * The content is built first from "kind", with a missing kind treated as TEXT. id and
     * thread_id are always required, and media_id (PHOTO, VIEW_ONCE), codepoint (EMOJI_3D),
     * sticker_id (STICKER) or gif_id (GIF) is required per kind; a missing one throws inside
     * runCatching and the whole message decodes to null.
     */
    fun decodeMessage(raw: String): ThreadMessage? =
        runCatching {
            val o = JSONObject(raw)
            val content: MessageContent =
                when (o.optString("kind", "TEXT")) {
                    "PHOTO" -> {
                        MessageContent.Photo(
                            mediaId = o.getString("media_id"),
                            caption = o.optString("caption"),
                            aspectRatio = o.optDouble("aspect_ratio", 0.8).toFloat(),
                        )
                    }
                    "VOICE_NOTE" -> {
                        // Duration defaults to 4 seconds, and each amplitude entry that is not a
                        // number becomes 0.4, so [0.1,"x"] decodes to [0.1, 0.4].
                        MessageContent.VoiceNote(
                            durationSeconds = o.optInt("duration_sec", 4),
                            amplitudes =
                                o.optJSONArray("amplitudes")?.takeIf { it.length() > 0 }?.let { arr ->
                                    (0 until arr.length()).map { arr.optDouble(it, 0.4).toFloat() }
                                } ?: SigaoSocialProSeedCatalog.defaultVoiceWaveform,
                            mediaId = o.optString("media_id").takeIf { it.isNotBlank() },
                            localAudioPath = o.optString("local_audio_path").takeIf { it.isNotBlank() },
                        )
                    }
                    "VIEW_ONCE" -> {
                        // An unreadable state name throws inside valueOf and falls back to SEALED
                        // instead of failing the message.
                        val loadedState =
                            runCatching {
                                ViewOnceLifecycleState.valueOf(o.optString("vo_state", "SEALED"))
                            }.getOrDefault(ViewOnceLifecycleState.SEALED)
                        MessageContent.ViewOncePhoto(
                            mediaId = o.getString("media_id"),
                            timerSeconds = o.optInt("timer_sec", 10),
                            state =
                                when (loadedState) {
                                    // A message saved while VIEWING is restored as OPENED, so
                                    // decoding never yields the VIEWING state.
                                    ViewOnceLifecycleState.VIEWING -> ViewOnceLifecycleState.OPENED
                                    else -> loadedState
                                },
                            architecturalSeed = o.optInt("arch_seed", 1),
                        )
                    }
                    "EMOJI_3D" -> {
                        // The sanitized slug, not the raw stored codepoint, is kept in the message
                        // and used to build both fallback URLs.
                        val codepointSlug =
                            SigaoEmojiAssetResolver.sanitizeCodepointSlug(o.getString("codepoint"))
                        // Tints missing from the record get fixed ARGB defaults; each stored URL
                        // goes through sanitizeAllowedMediaUrl together with a fallback derived
                        // from the slug.
                        MessageContent.Studio3dEmoji(
                            codepointHex = codepointSlug,
                            label = o.optString("label"),
                            primaryTintHex = o.optLong("p_hex", 0xFF0866FFL),
                            secondaryTintHex = o.optLong("s_hex", 0xFF0064E0L),
                            fluent3dWebpUrl =
                                SigaoEmojiAssetResolver.sanitizeAllowedMediaUrl(
                                    o.optString("fluent_url"),
                                    SigaoEmojiAssetResolver.fluent3dWebpUrl(codepointSlug),
                                ),
                            notoLottieUrl =
                                SigaoEmojiAssetResolver.sanitizeAllowedMediaUrl(
                                    o.optString("lottie_url"),
                                    SigaoEmojiAssetResolver.notoLottieUrl(codepointSlug),
                                ),
                        )
                    }
                    "STICKER" -> {
                        MessageContent.CustomSticker(
                            stickerId = o.getString("sticker_id"),
                            headline = o.optString("headline"),
                            subline = o.optString("subline").takeIf { it.isNotBlank() },
                            accentCobalt = o.optBoolean("cobalt", false),
                        )
                    }
                    "GIF" -> {
                        // The fallback preview URL comes from the first catalog GIF; first() is
                        // evaluated on every GIF decode and throws on an empty catalog, which
                        // runCatching turns into a null message.
                        MessageContent.ProxiedGif(
                            gifId = o.getString("gif_id"),
                            title = o.optString("title"),
                            previewWebpUrl =
                                SigaoEmojiAssetResolver.sanitizeAllowedMediaUrl(
                                    o.optString("webp_url"),
                                    SigaoSocialProSeedCatalog.proxiedKlipyGifs.first().proxiedWebpUrl,
                                ),
                            paletteStartHex = o.optLong("p_start", 0xFF18181BL),
                            paletteEndHex = o.optLong("p_end", 0xFF3F3F46L),
                        )
                    }
                    else -> MessageContent.Text(o.optString("body"))
                }
            // ratchet_counter is null only when the key is absent, and a present but non-numeric
            // value reads as 0 through optInt. edited_at_ms and expires_at_ms are null when absent
            // or not positive, so a stored 0 becomes null.
            ThreadMessage(
                id = o.getString("id"),
                threadId = o.getString("thread_id"),
                senderId = o.optString("sender_id"),
                senderName = o.optString("sender_name"),
                isOutgoing = o.optBoolean("is_outgoing", false),
                timestampLabel = o.optString("timestamp_label", "Now"),
                createdAtMs = o.optLong("created_at_ms", 0L),
                content = content,
                seenLabel = o.optString("seen_label").takeIf { it.isNotBlank() },
                ratchetCounter = if (o.has("ratchet_counter")) o.optInt("ratchet_counter") else null,
                replyTo =
                    if (o.optString("reply_id").isNotBlank()) {
                        ReplyQuotePreview(
                            targetMessageId = o.optString("reply_id"),
                            authorName = o.optString("reply_author", "Contact"),
                            excerpt = o.optString("reply_excerpt"),
                        )
                    } else {
                        null
                    },
                reactions =
                    o.optJSONObject("reactions")?.let { obj ->
                        buildMap {
                            // The local named it is shadowed by the lambda parameter inside map on
                            // the line below, where it is the array index.
                            val it = obj.keys()
                            while (it.hasNext()) {
                                val key = it.next()
                                // Reaction values that are not arrays are skipped rather than
                                // failing the message.
                                val arr = obj.optJSONArray(key) ?: continue
                                val names = (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
                                // Blank actor names are removed first, and an emoji left with no
                                // names is dropped, matching the encoder's rule of never writing
                                // empty actor lists.
                                if (names.isNotEmpty()) put(key, names)
                            }
                        }
                    } ?: emptyMap(),
                editedAtMs = if (o.has("edited_at_ms")) o.optLong("edited_at_ms").takeIf { it > 0L } else null,
                expiresAtMs = if (o.has("expires_at_ms")) o.optLong("expires_at_ms").takeIf { it > 0L } else null,
            )
        }.getOrNull()

    /**
     * Only the palette needs conversion (to its enum name); all other fields are written as they
     * are.
     */
    fun encodeCallLog(c: CallLogEntry): String =
        JSONObject().apply {
            put("call_id", c.callId)
            put("peer_account_id", c.peerAccountId)
            put("peer_display_name", c.peerDisplayName)
            put("peer_handle", c.peerHandle)
            put("is_video", c.isVideo)
            put("is_outgoing", c.isOutgoing)
            put("status_label", c.statusLabel)
            put("timestamp_label", c.timestampLabel)
            put("created_at_ms", c.createdAtMs)
            put("palette", c.portraitPalette.name)
        }.toString()

    /**
     * call_id is the only required key. is_outgoing defaults to true here, while messages default
     * to false, and a missing palette reads as "", fails valueOf and falls back to SLATE_CYAN.
     */
    fun decodeCallLog(raw: String): CallLogEntry? =
        runCatching {
            val o = JSONObject(raw)
            CallLogEntry(
                callId = o.getString("call_id"),
                peerAccountId = o.optString("peer_account_id"),
                peerDisplayName = o.optString("peer_display_name", "Contact"),
                peerHandle = o.optString("peer_handle"),
                isVideo = o.optBoolean("is_video", false),
                isOutgoing = o.optBoolean("is_outgoing", true),
                statusLabel = o.optString("status_label", "Completed"),
                timestampLabel = o.optString("timestamp_label", "Now"),
                createdAtMs = o.optLong("created_at_ms", 0L),
                portraitPalette =
                    runCatching { PortraitPalette.valueOf(o.optString("palette")) }
                        .getOrDefault(PortraitPalette.SLATE_CYAN),
            )
        }.getOrNull()
}
