/*
 * Hosts the app's bottom-navigation tabs on a NavController and remembers the last tab in the MAIN
 * preferences. On launch it restores that tab, unless a notification intent asks for the
 * notifications tab. It keeps an unread-count badge on that tab, fed by the notification
 * repository on resume and by login events, and cleared on logout or when the tab is shown. Login
 * and logout arrive as EventBus events, received only between onStart and onStop, and onResume
 * forwards OAuth redirect URIs as AuthRedirectEvent. onCreate must run before the listeners, since
 * navController and preferences are lateinit and set there.
 */
package com.melnofen.android.central.unl.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.melnofen.android.central.unl.auth.models.AuthRedirectEvent
import com.melnofen.android.central.unl.auth.models.LoginEvent
import com.melnofen.android.central.unl.auth.models.LoginSuccessEvent
import com.melnofen.android.central.unl.auth.models.LogoutEvent
import app.LayoutIds
import app.ServiceLocator
import app.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.time.LocalDateTime

class MainActivity: AppCompatActivity() {
    private lateinit var navController: NavController
    private lateinit var preferences: SharedPreferences
    /**
     * Time of the last unread-count request; it stays null until the first one, which is what lets
     * that first check through.
     */
    private var lastNotificationCheck: LocalDateTime? = null
    private val session = ServiceLocator.session
    private val notificationRepository = ServiceLocator.notificationRepository
    private val deviceUnregistrar = ServiceLocator.deviceUnregistrar
    private val jwtProvider = ServiceLocator.jwtProvider

    /**
     * A check at 12:00:00 blocks a resume at 12:00:05, whose look-back is 11:59:55, but allows one
     * at 12:00:11, whose look-back of 12:00:01 is later than the last check.
     */
    private fun checkForNewNotifications() {
        val now = LocalDateTime.now()
        val lookBackTime = now.plusSeconds(-10)

        // Check at most once every 10 seconds
        if ((lastNotificationCheck ?: lookBackTime) <= lookBackTime) {
            // The time is recorded before the request starts, so a failing or slow request still
            // blocks repeats for ten seconds.
            lastNotificationCheck = now

            lifecycleScope.launch {
                try {
                    val unreadNotificationCount = notificationRepository.getUnfetchedCount()

                    updateBadgeCount(unreadNotificationCount)

                    session.isStale = unreadNotificationCount > 0
                }
                catch (ex: Exception) {
                    // On failure the badge is cleared and the list is marked not stale,
                    // rather than keeping stale values.
                    updateBadgeCount(0)

                    session.isStale = false
                }
            }
        }
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            "NebraskaApp",
            "Campus App Channel",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply { description = "Campus App Channel" }

        // The safe cast leaves the channel uncreated rather than throwing if the service is not a
        // NotificationManager.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        notificationManager?.createNotificationChannel(channel)
    }

    private fun unregisterDevice() {
        lifecycleScope.launch {
            try {
                deviceUnregistrar.unregister()
            }
            catch (ex: Exception) { }
        }
    }

    private fun setupNavController() {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val parentId = destination.parent?.id

            // Destinations whose parent is the tabs graph itself belong to no tab, so the saved
            // tab is left unchanged for them.
            if (parentId == ViewIds.tabsGraph) {
                // this is the view group for the tab items, ignore this one
                return@addOnDestinationChangedListener
            }

            // Parent graph ids map to tab indexes 0–4, the same numbering onCreate reads back; any
            // other parent counts as the first tab.
            val activeTab = when(parentId) {
                ViewIds.firstTab -> 0
                ViewIds.secondTab -> 1
                ViewIds.notificationsTab -> 2
                ViewIds.fourthTab, ViewIds.fourthTabNestedGraph -> 3
                ViewIds.fifthTab, ViewIds.fifthTabFirstNestedGraph, ViewIds.fifthTabSecondNestedGraph, ViewIds.fifthTabThirdNestedGraph, ViewIds.fifthTabFourthNestedGraph, ViewIds.fifthTabFifthNestedGraph, ViewIds.fifthTabSixthNestedGraph -> 4
                else -> 0
            }

            if (activeTab == 2) {
                // Clear the badge when the notifications tab is active
                updateBadgeCount(0)
            }

            // The stored index is what onCreate restores on the next launch; apply writes it
            // asynchronously.
            preferences.edit().putInt("active_tab", activeTab).apply()
        }
    }

    private fun applyWindowInsets(bottomNavigationView: BottomNavigationView, view: View, windowInsets: WindowInsets): WindowInsets {
        val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)

        // Hides the bar while the soft keyboard is showing and shows it again once the keyboard
        // closes.
        bottomNavigationView.visibility = if (windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime())) View.GONE else View.VISIBLE

        // Passing the insets on to the view's own handler keeps the default inset behaviour.
        return view.onApplyWindowInsets(windowInsets)
    }

    private fun refreshNotifications() {
        lifecycleScope.launch {
            try {
                notificationRepository.fetchNotifications()
            }
            catch (ex: Exception) { }
        }
    }

    private fun updateBadgeCount(newNumber: Int) {
        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        val notificationsBadge = bottomNavigation.getBadge(ViewIds.notificationsTab)

        // A missing badge counts as 0, so setting 0 with no badge does nothing, and neither does
        // setting the number already shown.
        if ((notificationsBadge?.number ?: 0) != newNumber) {
            if (newNumber == 0) {
                bottomNavigation.removeBadge(ViewIds.notificationsTab)
            }
            else {
                val notificationsIsActive = bottomNavigation.selectedItemId == ViewIds.notificationsTab
                val isAuthenticated = session.isLoggedIn

                // A positive count is shown only when logged in and not already on the
                // notifications tab; otherwise any existing badge is left unchanged.
                if (isAuthenticated && !notificationsIsActive) {
                    val newBadge = bottomNavigation.getOrCreateBadge(ViewIds.notificationsTab)

                    newBadge.number = newNumber
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activityMain)

        createNotificationChannel()

        AppCenter.start(
            application,
            "YOUR_APP_CENTER_SECRET",
            Analytics::class.java,
            Crashes::class.java
        )

        val navHost = supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment

        navController = navHost.navController

        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottomNavigation)

        bottomNavigation.setupWithNavController(navController)

        preferences = getSharedPreferences("MAIN", Context.MODE_PRIVATE)

        // A launch from a notification opens the notifications tab instead of the saved one; saved
        // values outside 0–4 fall back to the first tab.
        if (intent.getBooleanExtra("notification", false)) {
            bottomNavigation.selectedItemId = ViewIds.notificationsTab
        }
        else {
            when (preferences.getInt("active_tab", 0)) {
                0 -> bottomNavigation.selectedItemId = ViewIds.firstTab
                1 -> bottomNavigation.selectedItemId = ViewIds.secondTab
                2 -> bottomNavigation.selectedItemId = ViewIds.notificationsTab
                3 -> bottomNavigation.selectedItemId = ViewIds.fourthTab
                4 -> bottomNavigation.selectedItemId = ViewIds.fifthTab
                else -> bottomNavigation.selectedItemId = ViewIds.firstTab
            }
        }

        setupNavController()

        // Installed on the decor view so every inset change, including the keyboard opening,
        // passes through applyWindowInsets.
        window.decorView.setOnApplyWindowInsetsListener { view: View, windowInsets: WindowInsets ->
            applyWindowInsets(bottomNavigation, view, windowInsets)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onLogin(event: LoginEvent) {
        val user = event.user

        // The user is stored before LoginSuccessEvent is posted, so subscribers to that event read
        // the new session.
        session.setUser(user)

        EventBus.getDefault().post(LoginSuccessEvent())

        refreshNotifications()

        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottomNavigation)

        if (bottomNavigation.selectedItemId != ViewIds.notificationsTab) {
            // Sums unfetched across the totals, counting nulls as 0, so totals of 2, null and 3
            // give a badge of 5.
            val unreadCount = user.notificationTotals?.sumOf { it.unfetched ?: 0 } ?: 0

            updateBadgeCount(unreadCount)
            session.isStale = unreadCount > 0
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onLogout(event: LogoutEvent) {
        session.clearSession()
        unregisterDevice()
        // Runs after clearSession; zero removes the badge whatever the login state, since only
        // positive counts check it.
        updateBadgeCount(0)
        session.isStale = false
        jwtProvider.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so that onResume, which runs after this, reads the new
        // intent's extras and data.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        val showNotifications = intent.getBooleanExtra("notification", false)
        // Taken once: a later resume keeps the tab the user has chosen since.
        intent.removeExtra("notification")
        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        val notificationsTabSelected = bottomNavigation.selectedItemId == ViewIds.notificationsTab

        // Switching to the notifications tab clears its badge and returns early, so neither the
        // unread check nor redirect handling runs on this resume.
        if (showNotifications && !notificationsTabSelected) {
            bottomNavigation.selectedItemId = ViewIds.notificationsTab

            updateBadgeCount(0)

            return
        }

        if (!notificationsTabSelected && session.isLoggedIn) {
            checkForNewNotifications()
        }

        val data = intent.data ?: return

        if (data.host == "oauth") {
            // Consumed here, so a later resume does not post the same redirect again.
            intent.data = null
            EventBus.getDefault().post(AuthRedirectEvent(data))
        }
    }

    override fun onStart() {
        super.onStart()

        // Registering in onStart and unregistering in onStop confines onLogin and onLogout to the
        // time the activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }
}
