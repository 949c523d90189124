package support

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.network.HttpRequest
import backend.Backend
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.melnofen.android.central.unl.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** Runs the app as a user would: the backend on loopback, the launcher's start, taps, the browser. */
object AppHarness {
    /** Starts the stand-in backend and points the app's hosts at it (the app's one setting). */
    fun startBackend(port: Int = 0): Backend {
        val backend = Backend.start(port)
        System.setProperty(HttpRequest.BACKEND_PROPERTY, backend.url())
        return backend
    }

    fun stopBackend(backend: Backend) {
        backend.stop()
        System.clearProperty(HttpRequest.BACKEND_PROPERTY)
    }

    /** The device is on Wi-Fi. */
    fun wifi() {
        val cm = RuntimeEnvironment.getApplication()
            .getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds; network calls run on real threads. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Lets running work finish: the looper stays idle for a while (with [clock], its clock moves on by the time that passes). */
    fun settle(ms: Long = 600, clock: Boolean = false) {
        var last = System.currentTimeMillis()
        val end = last + ms
        while (System.currentTimeMillis() < end) {
            if (clock) System.currentTimeMillis().let { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(it - last)); last = it }
            idle()
            Thread.sleep(20)
        }
    }

    /** Every window's root view (the activity's and any dialog's), topmost last. */
    fun roots(): List<View> = android.view.WindowManagerGlobal.getInstance().windowViews.toList()

    fun visibleTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun allVisibleTexts(): List<String> = roots().flatMap { visibleTexts(it) }

    /** The shown view whose text is [text] (a clickable one first), in the topmost window that has one. */
    fun findText(text: String, clickable: Boolean = false): View? {
        if (!clickable) findText(text, true)?.let { return it }
        for (root in roots().reversed()) {
            var found: View? = null
            fun walk(v: View) {
                if (found != null || !v.isShown) return
                if (v is TextView && v.text.toString() == text && (!clickable || v.isClickable)) found = v
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            if (found != null) return found
        }
        return null
    }

    fun tap(text: String) {
        val view = findText(text) ?: error("no shown view with text \"$text\"; shown: ${allVisibleTexts()}")
        view.performClick()
        idle()
    }

    /**
     * Opens the page that the app sent to the browser and follows it as a browser does: the
     * sign-in page's redirect to exampleapp://oauth comes back to the activity.
     */
    fun followBrowser(activity: Activity, controller: ActivityController<out Activity>,
                      sent: Intent = shadowOf(activity).nextStartedActivity ?: error("nothing was sent to the browser")): Uri {
        check(sent.action == Intent.ACTION_VIEW) { "not a browser intent: $sent" }
        // the browser comes to the front
        controller.pause().stop()
        val connection = URL(sent.data.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location") ?: error("no redirect from ${sent.data}")
        connection.disconnect()
        val redirect = Uri.parse(location)
        returnToApp(controller, redirect)
        return redirect
    }

    /** The app comes back to the front with [uri], as the browser's redirect brings it (singleTask). */
    fun returnToApp(controller: ActivityController<out Activity>, uri: Uri) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, uri))
        controller.restart().resume()
        idle()
    }

    fun screenshot(activity: Activity, file: File): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        for (root in roots()) if (root !== view) root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Runs [start] with the app's hosts pointed at a server that holds each request. Once [count]
     * have arrived the hosts point back at [backend] and [then] runs; only then are the held
     * requests answered, as [backend] answers them. Gives back what the main thread threw
     * meanwhile, uncaught (a coroutine's crash).
     */
    fun whileRequestsAreHeld(backend: Backend, start: () -> Unit, count: Int = 1, then: () -> Unit): List<Throwable> {
        val crashes = CopyOnWriteArrayList<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes.add(e) }
        val held = AtomicInteger()
        val answered = AtomicInteger()
        val release = CountDownLatch(1)
        val holder = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50)
        holder.executor = Executors.newCachedThreadPool()
        holder.createContext("/") { exchange ->
            held.incrementAndGet()
            runCatching { release.await(); forward(exchange, backend) }
            exchange.close()
            answered.incrementAndGet()
        }
        holder.start()
        try {
            System.setProperty(HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:${holder.address.port}")
            start()
            waitUntil { held.get() >= count }
            System.setProperty(HttpRequest.BACKEND_PROPERTY, backend.url())
            then()
            release.countDown()
            waitUntil { answered.get() == held.get() }
            settle()
        } finally {
            System.setProperty(HttpRequest.BACKEND_PROPERTY, backend.url())
            holder.stop(0)
            main.uncaughtExceptionHandler = handler
        }
        return crashes
    }

    /** Sends the held [exchange]'s request to [backend] and gives its answer back. */
    private fun forward(exchange: HttpExchange, backend: Backend) {
        val connection = URL(backend.url() + exchange.requestURI).openConnection() as HttpURLConnection
        connection.requestMethod = exchange.requestMethod
        exchange.requestHeaders.filterKeys { it.lowercase() !in setOf("host", "connection", "content-length", "accept-encoding") }
            .forEach { (name, values) -> values.forEach { connection.addRequestProperty(name, it) } }
        val body = exchange.requestBody.readBytes()
        if (body.isNotEmpty()) { connection.doOutput = true; connection.outputStream.use { it.write(body) } }
        val code = connection.responseCode
        val answer = (if (code >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
        connection.contentType?.let { exchange.responseHeaders.add("Content-Type", it) }
        exchange.sendResponseHeaders(code, if (answer.isEmpty()) -1 else answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }
}
