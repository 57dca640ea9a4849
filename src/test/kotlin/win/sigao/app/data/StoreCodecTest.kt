/*
 * Tests SigaoStoreJsonCodec and the SQLite store. Fixed profile, conversation, message and
 * call-log values, with their optional fields filled, are encoded, decoded and compared by
 * equality, so a field the codec loses fails the test. Further tests pin down the codec's handling
 * of bad rows, view-once state and emoji URLs. They also check how the store orders conversations
 * and messages, that deleting a conversation drops its messages, and that a Keystore-sealed seed
 * reopens the same stored session, profile and setting.
 */
package win.sigao.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.app.security.StrongBoxVault
import win.sigao.device.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class StoreCodecTest {
    /**
     * The optional fields are set, so the round trip checks that each one survives.
     */
    private val profile = UserProfile(
        "acc-1", "maria.s", "Maria", bio = "hi", avatarUrl = "https://cdn.messenger.example/a.webp",
        avatarMediaId = "med-9", pqxdhPreKeyBundleB64 = "AAEC", isNewProfile = true,
    )

    /**
     * Flags, palettes, theme, pinned message and timer all hold non-default values. Only the id,
     * the activity time and the pin change between calls.
     */
    private fun conversation(threadId: String, lastActivityMs: Long, isPinned: Boolean = false) = ConversationSummary(
        threadId, "Group", "Last words", "2m", isUnread = true, isOnline = true, isGroup = true,
        portraitPalette = PortraitPalette.DUSK_INDIGO, secondaryGroupPalette = PortraitPalette.OLIVE_BRONZE,
        presenceSubtitle = "Active", peerAccountId = "acc-2", peerHandle = "ben", avatarUrl = "https://x/y",
        lastActivityMs = lastActivityMs, isPinned = isPinned, isMuted = true, memberIds = listOf("acc-1", "acc-2"),
        memberHandles = listOf("maria.s", "ben"), themeKey = ChatThemePreset.MIDNIGHT_VIOLET.key,
        pinnedMessageId = "m-3", disappearingTimerSeconds = 3600,
    )

    /**
     * Carries a reply quote, a reaction map with lists, and edit and expiry times, so the codec
     * must keep nested values too.
     */
    private fun message(id: String, threadId: String, createdAtMs: Long, content: MessageContent) = ThreadMessage(
        id, threadId, "acc-2", "Ben", isOutgoing = false, timestampLabel = "10:02", createdAtMs = createdAtMs,
        content = content, seenLabel = "Seen", ratchetCounter = 0,
        replyTo = ReplyQuotePreview("m-0", "Maria", "see you"),
        reactions = mapOf("2764-fe0f" to listOf("acc-1", "acc-2"), "1f602" to listOf("acc-1")),
        editedAtMs = 1_700_000_000_500L, expiresAtMs = 1_700_000_900_000L,
    )

    private val call = CallLogEntry(
        "call-1", "acc-2", "Ben", "ben", isVideo = true, isOutgoing = false, statusLabel = "Missed",
        timestampLabel = "Yesterday", createdAtMs = 1_700_000_000_000L, portraitPalette = PortraitPalette.ESPRESSO_STUDIO,
    )

    @Test
    fun profileConversationAndCallLogRoundTrip() {
        assertEquals(profile, SigaoStoreJsonCodec.decodeProfile(SigaoStoreJsonCodec.encodeProfile(profile)))
        val conv = conversation("t-1", 1_700_000_000_000L, isPinned = true)
        assertEquals(conv, SigaoStoreJsonCodec.decodeConversation(SigaoStoreJsonCodec.encodeConversation(conv)))
        assertEquals(call, SigaoStoreJsonCodec.decodeCallLog(SigaoStoreJsonCodec.encodeCallLog(call)))
    }

    @Test
    fun messageOfEachContentKindSurvivesWithReplyAndReactions() {
        // Takes a catalog emoji so the Studio3dEmoji case carries URLs the codec keeps. The reload
        // test below shows that other URLs are replaced.
        val emoji = SigaoSocialProSeedCatalog.messengerThumbsUpSpec
        val contents = listOf(
            MessageContent.Text("hello"),
            MessageContent.Photo("ph-1", "beach", 1.5f),
            MessageContent.VoiceNote(7, listOf(0.25f, 0.5f, 1f), "vn-1", "/cache/captures/vn_1.m4a"),
            MessageContent.CustomSticker("stk_omw", "On my way", null, accentCobalt = true),
            MessageContent.Studio3dEmoji(
                emoji.codepointHex, emoji.title, emoji.primaryTintHex, emoji.secondaryTintHex,
                emoji.fluent3dWebpUrl, emoji.notoLottieJsonUrl,
            ),
            MessageContent.ProxiedGif("gif-1", "Fire", "https://cdn.messenger.example/gifs/fire.webp", 0xFF0F172A, 0xFF1D4ED8),
            MessageContent.ViewOncePhoto("vo-1", 5, ViewOnceLifecycleState.OPENED, 3),
        )
        // The same message wrapper is used for every kind, so only the content encoding changes.
        for (content in contents) {
            val m = message("m-1", "t-1", 1_700_000_000_000L, content)
            assertEquals(m, SigaoStoreJsonCodec.decodeMessage(SigaoStoreJsonCodec.encodeMessage(m)))
        }
    }

    @Test
    fun malformedOrIdlessRowsReadBackAsNull() {
        // Broken JSON, a message with no id, a PHOTO row with no media fields, a blank account id,
        // and rows with no id must each decode to null rather than throw.
        assertNull(SigaoStoreJsonCodec.decodeMessage("{not json"))
        assertNull(SigaoStoreJsonCodec.decodeMessage("""{"thread_id":"t-1","kind":"TEXT","body":"x"}"""))
        assertNull(SigaoStoreJsonCodec.decodeMessage("""{"id":"m-1","thread_id":"t-1","kind":"PHOTO"}"""))
        assertNull(SigaoStoreJsonCodec.decodeProfile("""{"account_id":" ","handle":"x"}"""))
        assertNull(SigaoStoreJsonCodec.decodeConversation("""{"title":"No id"}"""))
        assertNull(SigaoStoreJsonCodec.decodeCallLog("""{"peer_account_id":"acc-2"}"""))
    }

    @Test
    fun reloadNeverResumesAViewOnceViewingAndDropsUrlsOffTheAllowList() {
        // A view-once saved while VIEWING must decode as OPENED.
        val viewing = message("m-1", "t-1", 0L, MessageContent.ViewOncePhoto("vo-1", state = ViewOnceLifecycleState.VIEWING))
        assertEquals(
            ViewOnceLifecycleState.OPENED,
            (SigaoStoreJsonCodec.decodeMessage(SigaoStoreJsonCodec.encodeMessage(viewing))!!.content as MessageContent.ViewOncePhoto).state,
        )
        // An http URL and a URL on an unknown host are both replaced with the resolver's URLs for
        // the lowercased codepoint, so "1F525" yields the URLs for "1f525".
        val emoji = MessageContent.Studio3dEmoji("1F525", "Fire", 1L, 2L, "http://cdn.jsdelivr.net/x.webp", "https://evil.example/l.json")
        val restored = SigaoStoreJsonCodec.decodeMessage(SigaoStoreJsonCodec.encodeMessage(message("m-2", "t-1", 0L, emoji)))!!
            .content as MessageContent.Studio3dEmoji
        assertEquals(SigaoEmojiAssetResolver.fluent3dWebpUrl("1f525"), restored.fluent3dWebpUrl)
        assertEquals(SigaoEmojiAssetResolver.notoLottieUrl("1f525"), restored.notoLottieUrl)
    }

    @Test
    fun sqliteVaultGivesBackInboxAndThreadsAsTheAppLeftThem() {
        val store = AndroidSqliteEncryptedStore(ApplicationProvider.getApplicationContext(), ByteArray(32) { 5 })
        // Pinned comes first regardless of age, then newest activity first: pinned-old (1000,
        // pinned), newest (3000), recent (2000). The upsert adds newest to the saved list.
        store.saveConversations(listOf(conversation("recent", 2_000L), conversation("pinned-old", 1_000L, isPinned = true)))
        store.upsertConversation(conversation("newest", 3_000L))
        assertEquals(listOf("pinned-old", "newest", "recent"), store.loadConversations().map { it.threadId })

        val late = message("m-2", "recent", 20L, MessageContent.Text("second"))
        // Saved out of order, the messages load by ascending createdAtMs: m-1 (10), then m-2 (20).
        // The upsert replaces m-2 by its id instead of adding a row.
        store.saveThreadMessages("recent", listOf(late, message("m-1", "recent", 10L, MessageContent.Text("first"))))
        store.upsertMessage("recent", late.copy(content = MessageContent.Text("second, edited")))
        store.saveThreadMessages("newest", listOf(message("m-3", "newest", 5L, MessageContent.Text("other"))))
        assertEquals(
            listOf("first", "second, edited"),
            store.loadAllThreadMessages().getValue("recent").map { (it.content as MessageContent.Text).body },
        )

        // Deleting a conversation must also remove its messages, leaving only the messages of
        // newest.
        store.deleteConversation("recent")
        assertEquals(setOf("newest"), store.loadAllThreadMessages().keys)
        assertEquals(listOf("pinned-old", "newest"), store.loadConversations().map { it.threadId })
    }

    @Test
    fun afterARestartTheKeystoreSealedSeedOpensTheSameSessionProfileAndDarkMode() {
        AndroidKeyStoreStandIn.install()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val seed = StrongBoxVault(ctx).getOrCreateHardwareSeed()
        AndroidSqliteEncryptedStore(ctx, seed).apply {
            saveSessionToken("session-abc")
            saveSelfProfile(profile)
            saveDarkModeSetting(MessengerDarkModeSetting.SYSTEM)
        }

        // The seed must be saved in sealed form, and the fallback key must not be written.
        val vaultPrefs = ctx.getSharedPreferences("sigao_strongbox_sealed_store", Context.MODE_PRIVATE)
        assertTrue(vaultPrefs.contains("sealed_pqxdh_seed_v1"))
        assertFalse(vaultPrefs.contains("fallback_pqxdh_seed_v1"))
        // A second vault, standing in for the app after a restart, must give back the same seed,
        // so a store opened with it reads what the first store wrote.
        val seedAgain = StrongBoxVault(ctx).getOrCreateHardwareSeed()
        assertArrayEquals(seed, seedAgain)
        val restarted = AndroidSqliteEncryptedStore(ctx, seedAgain)
        assertEquals("session-abc", restarted.loadSessionToken())
        assertEquals(profile, restarted.loadSelfProfile())
        assertEquals(MessengerDarkModeSetting.SYSTEM, restarted.loadDarkModeSetting())
    }
}
