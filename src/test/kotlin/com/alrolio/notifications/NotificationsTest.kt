/*
 * Runs the notification pipeline under Robolectric. A push bundle goes into FcmMessagingService,
 * is validated, stored in the notifications database and grouped into shown notifications, while
 * outcomes are posted as JSON to a BI endpoint. setUp resets the context-bound singletons,
 * initializes WixNotificationManager with Room-backed storage, and starts a local HTTP server
 * whose /bi handler queues each request body for biRequests to read. Helpers build pushes with
 * rising sent times, find shown notifications by title or by the group-summary flag, and replay
 * taps and dismissals through the stored PendingIntents. Tests cover channels, grouping, removal
 * from storage, BI reasons, and how JS reads an opened notification.
 */
package com.alrolio.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.alrolio.MainActivity
import com.alrolio.nativecomponents.utilities.Utilities
import com.alrolio.notifications.channels.BaseNotificationChannel
import com.alrolio.notifications.channels.NotificationChannelsManager
import com.alrolio.notifications.creators.NotificationPendingIntentCreator
import com.alrolio.notifications.models.NotificationsGroup
import com.alrolio.notifications.storage.actions.RoomNotificationStorageActions
import com.alrolio.notifications.storage.db.WixNotificationsDB
import com.alrolio.notifications.storage.models.WixNotificationPayload
import com.alrolio.notifications.storage.models.getMissingMandatoryFields
import com.alrolio.persistency.preferences.WixSharedPreferences
import com.alrolio.reactnativenotifications.NotificationsModule
import com.alrolio.reactnativenotifications.core.InitialNotificationHolder
import com.alrolio.reactnativenotifications.core.NotificationOpenService
import com.alrolio.reactnativenotifications.fcm.FcmMessagingService
import com.alrolio.testing.App
import com.alrolio.testing.TestPromise
import com.alrolio.utilities.SingleParamSingletonHolder
import com.alrolio.utilities.WixGson
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * Getters, because each test runs on a new application and its own NotificationManager.
     */
    private val app get() = App.application
    private val nm get() = app.getSystemService(NotificationManager::class.java)
    /**
     * Request bodies posted to /bi. The server thread fills the queue, and the test drains it with
     * a timeout.
     */
    private val bi = LinkedBlockingQueue<JsonObject>()
    private lateinit var server: HttpServer
    private lateinit var service: FcmMessagingService
    /**
     * Incremented for every bundle, so each push gets a distinct, rising google.sent_time.
     */
    private var sentTime = 1_000L

    @Before
    fun setUp() {
        // The context-bound singletons outlive a test's application: start them anew as the app does.
        val holder = SingleParamSingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (holder.get(WixNotificationsDB) as WixNotificationsDB?)?.close()
        // With instance cleared, the next getInstance builds a new database and channel manager
        // bound to this test's application.
        listOf(WixNotificationsDB, NotificationChannelsManager).forEach { holder.set(it, null) }
        // Clears any initial notification left by an earlier test, so initialNotification starts
        // out null.
        InitialNotificationHolder::class.java.getDeclaredField("notification").apply { isAccessible = true }
            .set(InitialNotificationHolder.getInstance(), null)
        // Gives the manager storage backed by the freshly created database's DAO.
        WixNotificationManager.instance.initialize(app, RoomNotificationStorageActions(
            WixNotificationsDB.getInstance(app).wixNotificationsDAO(), DefaultDispatcherProvider()))
        // Port 0 lets the OS pick a free port, which is read back through server.address.port
        // below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/bi") { exchange ->
                bi.add(JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject)
                // A length of -1 sends the 200 with no response body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        // Points the app's BI URL at this local server, so every BI report lands in the bi queue.
        WixSharedPreferences(app).putString("notificationsBiUrl", "http://127.0.0.1:${server.address.port}/bi")
        // setupService creates the service and runs its onCreate before any push is delivered.
        service = Robolectric.setupService(FcmMessagingService::class.java)
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Defaults cover every field a valid push needs. The given fields come last in the map sum, so
     * they override the defaults with the same key.
     */
    private fun bundle(id: String, fields: Array<out Pair<String, String>>) = Bundle().apply {
        (mapOf("notificationId" to id, "channelId" to "orders", "sound" to "general", "contentTitle" to "Title $id",
            "contentText" to "Text $id", "deeplink" to "app://$id", "groupKey" to "g", "groupName" to "Orders",
            "groupDeeplink" to "app://g") + fields).forEach { (key, value) -> putString(key, value) }
        putLong("google.sent_time", sentTime++)
    }

    /**
     * Delivers the bundle the way Firebase would, through onMessageReceived.
     */
    private fun push(id: String, vararg fields: Pair<String, String>) = service.onMessageReceived(RemoteMessage(bundle(id, fields)))

    private fun shown() = shadowOf(nm).allNotifications
    /**
     * single fails the test if no notification, or more than one, has that title.
     */
    private fun byTitle(title: String) = shown().single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == title }
    /**
     * The group summary is the one notification carrying FLAG_GROUP_SUMMARY.
     */
    private fun summary() = shown().single { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 }
    /**
     * The ids the summary lists. Tests read them to see which pushes remain stored for the group.
     */
    private fun related() = summary().extras.getStringArray("related_ids")!!.toSet()
    /**
     * Replays the notification's delete intent straight into the receiver, as a swipe-away would.
     */
    private fun dismiss(n: Notification) = NotificationBroadcastReceiver().onReceive(app, shadowOf(n.deleteIntent).savedIntent)
    /**
     * Waits up to 10 seconds for each request; the !! fails the test when one never arrives.
     */
    private fun biRequests(count: Int) = List(count) { bi.poll(10, SECONDS)!! }
    /**
     * Asks the JS-facing module, which resolves with the opened notification's map or with null.
     */
    private fun initialNotification() = TestPromise().also {
        App.module<NotificationsModule>("RNNotifications").getInitialNotification(it)
    }.value as ReadableMap?
    private fun ReadableMap.idAndLink() = listOf(getString("notificationId"), getString("link"))

    /** The content intent that a notification gets below Android 12, started as the system starts it. */
    private fun tapBelow12(n: Notification) {
        // The push data that the notification's content intent carries.
        val data = shadowOf(n.contentIntent).savedIntent.getBundleExtra("pushNotification")!!
        // Faking SDK_INT as R makes createContentIntent take its path for versions below Android
        // 12. The finally block sets it back even if creation throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        val tap = try { NotificationPendingIntentCreator.createContentIntent(app, "key", data) }
            finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM) }
        // Sending the intent starts a service, and the next line runs that service's start command
        // as the system would.
        tap.send()
        Robolectric.buildService(NotificationOpenService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @Test
    fun validPushIsStoredAndShownOnItsChannelUnlessTheAppIsVisible() {
        val activity = App.launch()
        push("a")
        // While the app is visible, a push is not shown.
        assertTrue(shown().isEmpty())
        activity.pause().stop()
        push("b", "sound" to "chat")
        val notification = byTitle("Title b")
        // The system channel id is the push's channelId and sound joined by "~".
        assertEquals("orders~chat", notification.channelId)
        // The channel is created with the raw sound resource named by the push.
        assertTrue(nm.getNotificationChannel("orders~chat").sound.toString().endsWith("raw/chat"))
        // Only b is listed: the push that arrived while the app was visible is not in the group.
        assertEquals(setOf("b"), related())
        assertTrue(summary().extras.getBoolean("isGroup"))
        // The tap opens MainActivity, with the deeplink as "link" inside the pushNotification
        // bundle.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("app://b", tap.getBundleExtra("pushNotification")!!.getString("link"))
    }

    @Test
    fun tappedPushOpensTheAppAndJsReadsItAsTheInitialNotification() {
        App.launch().pause().stop()
        assertNull(initialNotification())
        push("a"); push("b")
        // Sending the content intent stands in for a tap; the activity it starts is then launched
        // with that intent.
        byTitle("Title a").contentIntent.send()
        val opened = App.launch(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("a", "app://a"), initialNotification()!!.idAndLink())
        opened.pause().stop()
        push("c")
        // The opened push a has left the group, while b remains alongside the new c.
        assertEquals(setOf("b", "c"), related())
    }

    @Test
    fun belowAndroid12TheTapOpensThePushInTheAppOrLaunchesIt() {
        val activity = App.launch().pause().stop()
        push("a"); push("b")
        // The app is in the foreground again, so the next tap is expected to emit
        // notificationOpened to JS instead of launching an activity.
        activity.start().resume()
        tapBelow12(byTitle("Title a"))
        assertEquals(listOf("a", "app://a"), (App.emitted().single { it.first == "notificationOpened" }.second as ReadableMap).idAndLink())
        activity.pause().stop()
        // With the app in the background, the same kind of tap starts MainActivity, and JS reads
        // the push as the initial notification.
        tapBelow12(byTitle("Title b"))
        val launched = App.launch(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("b", "app://b"), initialNotification()!!.idAndLink())
        launched.pause().stop()
        push("c"); push("d")
        assertEquals(setOf("c", "d"), related())
        // Tapping the summary clears the whole group, so after push e only e is listed.
        tapBelow12(summary())
        push("e")
        assertEquals(setOf("e"), related())
    }

    @Test
    fun pushesOfOneGroupShowOneGroupWithItsSummaryAndSubGroupCounts() {
        val chat = arrayOf("subGroupKey" to "chat", "subGroupTitle" to "{notificationsCount} messages",
            "contentTextMany" to "and {notificationsCount} more")
        push("a"); push("b", *chat); push("c", *chat); push("d", *chat)
        // b, c and d share the chat subgroup and show as one notification, next to a and the
        // summary: 3 in all.
        assertEquals(3, shown().size)
        assertTrue(shown().all { it.group == "g" })
        // The summary counts two entries: a and the chat subgroup.
        assertEquals(2, summary().number)
        // With 3 in the subgroup, the title fills {notificationsCount} with 3, while
        // contentTextMany fills it with one less, 2.
        assertEquals("and 2 more", byTitle("3 messages").extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun pushesNotShownReportTheirReasonToBi() {
        // Pre-creating blocked~general with IMPORTANCE_NONE means a push on channel "blocked" with
        // the default sound lands on a blocked channel.
        nm.createNotificationChannel(NotificationChannel("blocked~general", "Blocked", NotificationManager.IMPORTANCE_NONE))
        push("silent", "type" to "silent")
        // An empty deeplink counts as a missing mandatory field.
        push("invalid", "deeplink" to "")
        push("blocked", "channelId" to "blocked")
        shadowOf(nm).setNotificationsEnabled(false)
        push("disabled")
        shadowOf(nm).setNotificationsEnabled(true)
        push("shown")
        // One BI request per push, keyed by notificationId, so arrival order does not matter. The
        // push that was shown reports no error field.
        val errors = biRequests(5).associate { it["notificationId"].asString to it["error"]?.asString }
        assertEquals(mapOf("silent" to "Silent notification", "invalid" to "Invalid payload-missing mandatory fields",
            "blocked" to "Android category is blocked", "disabled" to "Push notifications are not enabled", "shown" to null), errors)
        // Only the shown push and its summary are displayed.
        assertEquals(2, shown().size)
        assertEquals(setOf("shown"), related())
    }

    @Test
    fun openedAndDismissedNotificationsLeaveStorage() {
        val chat = arrayOf("subGroupKey" to "chat")
        push("a"); push("b")
        // Launching with a's tap intent opens a, which removes it from storage.
        App.launch(Intent(shadowOf(byTitle("Title a").contentIntent).savedIntent)).pause().stop()
        push("c", *chat); push("d", *chat)
        assertEquals(setOf("b", "c", "d"), related())
        dismiss(byTitle("Title b"))
        dismiss(byTitle("Title d"))
        push("e")
        // Dismissing d's notification also drops c, since both were shown as one chat subgroup
        // notification.
        assertEquals(setOf("e"), related())
        // Dismissing the summary removes every push still stored for the group.
        dismiss(summary())
        push("f")
        assertEquals(setOf("f"), related())
    }

    @Test
    fun blockStateBroadcastsSendTheBiPermissionRequest() {
        // An app-level block is reported with channelId "main". The channel change below has no
        // BLOCKED_STATE extra and is reported as not blocked.
        app.sendBroadcast(Intent("android.app.action.APP_BLOCK_STATE_CHANGED").putExtra("android.app.extra.BLOCKED_STATE", true))
        app.sendBroadcast(Intent("android.app.action.NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED")
            .putExtra("android.app.extra.NOTIFICATION_CHANNEL_ID", "orders~general"))
        // Runs the main looper so both broadcasts reach their receivers.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sent = biRequests(2).associate { it["channelId"].asString to it["blocked"].asBoolean }
        assertEquals(mapOf("main" to true, "orders~general" to false), sent)
    }

    @Test
    fun staticChannelsOncePerVersionThenDynamicChannelsFromJs() {
        App.launch()
        // Static channel ids carry the prefix, the channel name and the "@80720" suffix.
        val static = listOf("general", "chat", "transaction").map { "notificationchannelid_$it@80720" }
        assertEquals(static.toSet(), nm.notificationChannels.map { it.id }.toSet())
        val channels = NotificationChannelsManager.getInstance(app)
        nm.deleteNotificationChannel(static[1])
        // The channel was already recorded as created, so a deleted static channel is not made
        // again.
        channels.createChannels()
        assertNull(nm.getNotificationChannel(static[1]))
        // Storing a different value under the chat key makes the next createChannels recreate that
        // channel.
        app.getSharedPreferences("notification_channels", Context.MODE_PRIVATE).edit().putInt("notificationchannelid_chat", 1).commit()
        channels.createChannels()
        assertNotNull(nm.getNotificationChannel(static[1]))

        val utilities = App.module<Utilities>("Utilities")
        utilities.setNotificationChannels(Arguments.makeNativeArray(listOf(mapOf("id" to "orders", "name" to "Orders"))))
        channels.createChannels()
        // Once JS has set dynamic channels, only they remain: the static channels are gone.
        assertEquals(listOf("orders~general"), nm.notificationChannels.map { it.id })
        val promise = TestPromise()
        utilities.getDetailedPushPermissionState(promise)
        assertTrue((promise.value as ReadableMap).getMap("orders~general")!!.getBoolean("isAllowed"))
    }

    @Test
    fun newFcmTokenReachesTheApp() {
        service.onNewToken("token-1")
        assertEquals("token-1", app.fcmToken)
    }

    @Test
    fun bundlesAreReadFromJsonWithEveryKindOfValue() {
        // WixGson has an adapter that builds a Bundle from a JSON object.
        val bundle = WixGson.gson.fromJson(
            """{"title":"t","silent":true,"none":null,"count":3,"ids":[1,2],"tags":["a","b"],"extra":{"rate":2.5}}""", Bundle::class.java)
        assertEquals(true, bundle.getBoolean("silent"))
        // A JSON null is kept as a key whose value is null.
        assertTrue(bundle.containsKey("none") && bundle.getString("none") == null)
        // JSON arrays come back as lists, both of numbers and of strings.
        assertEquals(listOf(listOf(1, 2), listOf("a", "b")), listOf(bundle.get("ids"), bundle.get("tags")))
        // A nested object becomes a nested Bundle.
        assertEquals(2.5, bundle.getBundle("extra")!!.getDouble("rate"), 0.0)
        assertEquals(listOf("t", 3), listOf(bundle.getString("title"), bundle.getInt("count")))
    }

    @Test
    fun rulesOfValidityGroupingAndChannelIds() {
        fun payload(id: String, vararg fields: Pair<String, String>) = WixNotificationPayload.createFromBundle(bundle(id, fields))
        // Validity: empty mandatory fields are named; a missing type reads as "normal".
        assertEquals(listOf("channelId", "deeplink"), payload("a", "channelId" to "", "deeplink" to "").getMissingMandatoryFields())
        // An explicit JSON null reads as the field's default.
        val nulls = WixGson.gson.fromJson("""{"notificationId":"a","groupName":null,"type":null,"google.sent_time":null}""", WixNotificationPayload::class.java)
        // groupName falls back to the empty string, and type falls back to "normal".
        assertEquals(listOf("", "normal"), listOf(nulls.groupName, nulls.type))
        // Grouping: the group opens its deeplink; a subgroup of one keeps its own title, text and link.
        val group = NotificationsGroup(listOf(payload("a"), payload("b", "subGroupKey" to "s", "metaSiteId" to "site",
            "subGroupTitle" to "{notificationsCount} new", "subGroupDeeplink" to "app://s")))
        val sub = group.notifications.first()
        // The single-member subgroup keeps b's own title, text and link instead of its
        // subGroupTitle and subGroupDeeplink.
        assertEquals(listOf("Title b", "Text b", "app://b"), listOf(sub.notificationTitle, sub.contentText, sub.getDataMap()["link"]))
        // The group opens groupDeeplink and takes metaSiteId from a member payload.
        assertEquals(listOf("app://g", "site"), listOf(group.getDataMap()["link"], group.getDataMap()["metaSiteId"]))
        // Channel ids: ids with underscores keep apart from the sound; a static channel's id ignores the sound.
        val dynamic = BaseNotificationChannel.getSystemChannelId("order_updates", "chat", null)
        // Even with an underscore in the id, the id and the sound split back apart unchanged.
        assertEquals(listOf("order_updates", "chat"), listOf(BaseNotificationChannel.extractIdFromSystemChannelId(dynamic),
            BaseNotificationChannel.extractSoundFromSystemChannelId(dynamic)))
        // A static channel id carries no sound part.
        assertNull(BaseNotificationChannel.extractSoundFromSystemChannelId("notificationchannelid_chat@80720"))
        nm.createNotificationChannel(NotificationChannel("legacy@80720", "Legacy", NotificationManager.IMPORTANCE_NONE))
        // The channel stored as legacy@80720, with no sound in its id, is matched for a payload
        // that names a sound, and its IMPORTANCE_NONE marks the payload as blocked.
        assertTrue(WixNotificationManager.instance.isChannelBlocked(payload("a", "channelId" to "legacy", "sound" to "chat")))
    }
}
