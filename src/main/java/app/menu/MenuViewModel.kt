/*
 * Builds the navigation menu for the UI by fetching the menu and, for a logged-in session, the
 * current user, then adding a header, a footer and a logout entry that matches the login state.
 * The session and both repositories come from ServiceLocator when the view model is constructed,
 * and init starts loadMenuData right away. Results reach observers through three LiveData values:
 * loading, menu and error.
 */
package app.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.SessionProvider
import com.melnofen.android.central.unl.auth.models.Identity
import com.melnofen.android.central.unl.auth.models.User
import com.melnofen.android.central.unl.auth.models.UserSession
import com.melnofen.android.central.unl.menu.models.Menu
import com.melnofen.android.central.unl.menu.models.MenuFooter
import com.melnofen.android.central.unl.menu.models.MenuGroup
import com.melnofen.android.central.unl.menu.models.MenuHeader
import com.melnofen.android.central.unl.menu.models.MenuItem
import com.melnofen.android.central.unl.menu.models.MenuItemType
import api.MenuApi
import app.ServiceLocator
import common.Failure
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MenuViewModel() : ViewModel() {
    private var session: UserSession = ServiceLocator.session
    private var menuRepository: MenuApi = ServiceLocator.menuRepository
    private var userRepository: SessionProvider = ServiceLocator.userRepository

    /**
     * Starts false; loadMenuData sets it true only inside the combining coroutine and clears it
     * after the menu is published.
     */
    private val loadingData = MutableLiveData(false)
    private val menuData = MutableLiveData<Menu>()
    private val errorData = MutableLiveData<Failure>()

    init {
        loadMenuData()
    }

    val error: LiveData<Failure>
        get() = errorData

    private fun buildFooter(): MenuFooter {
        return MenuFooter("3.9.5", "5528")

    }

    /**
     * A null user (logged out, or the user fetch failed) gives an empty MenuHeader; otherwise the
     * name is the first and last name joined by one space.
     */
    private fun buildHeader(user: User?): MenuHeader {
        return user?.let {

            val name: String = "${it.firstName} ${it.lastName}"
            // The image stays null unless an identity with this domain exists and has a non-null
            // uid.
            val image: String? = it.identities.find { it.domain == "unl.edu" }?.let {
                it.uid?.let {
                    "https://directory.university.example/avatar/${it}"
                }
            }

            // This return leaves buildHeader directly from inside the lambda, so the elvis
            // fallback is used only when user is null.
            return MenuHeader(name, image)
        } ?: MenuHeader()
    }

    val menu: LiveData<Menu>
        get() = menuData

    val loading: LiveData<Boolean>
        get() = loadingData

    fun loadMenuData() {
        // Menu and user are fetched concurrently; failures are reported and replaced by fallbacks
        val _menu = viewModelScope.async {
            try {
                menuRepository.fetchMenu()
            } catch (error: Exception) {
                errorData.value = Failure(error)
                // An empty menu stands in for a failed fetch, so the combining coroutine still
                // adds the header, footer and logout handling.
                Menu(mutableListOf(), "")
            }
        }

        val _user = viewModelScope.async {
            // A logged-out session skips the user request entirely, which leads to the empty
            // header.
            if (!session.isLoggedIn) return@async null
            try {
                userRepository.fetchUser()
            } catch (error: Exception) {
                errorData.value = Failure(error)
                null
            }
        }

        viewModelScope.launch {
            loadingData.value = true
            // Both results are awaited before the menu is changed, so the header is built from the
            // finished user fetch.
            val menu = _menu.await()
            val user = _user.await()
            menu.header = buildHeader(user)
            menu.footer = buildFooter()
            // The login state is read again here, so a logout entry sent by the server is removed
            // for logged-out sessions and added only once for logged-in ones.
            if (session.isLoggedIn) {
                insertLogoutItem(menu)
            } else {
                stripLogoutItem(menu)
            }
            menuData.value = menu
            loadingData.value = false
        }
    }

    // Adds a logout entry to the "Other" group (or the last group) unless one is already present
    private fun insertLogoutItem(menu: Menu) {

        // The fallback empty menu has no groups, so it receives a single "Other" group to hold the
        // logout entry.
        if (menu.groups.isEmpty()) {
            menu.groups.add(
                MenuGroup(
                    title = "Other",
                    items = mutableListOf()
                )
            )
        }

        // A group titled "Other" is used wherever it sits in the list; only when none exists does
        // the last group receive the entry.
        val lastGroup = menu.groups.firstOrNull() { it.title == "Other" } ?: menu.groups.last()

        // The duplicate check looks only inside the chosen group.
        val isLogoutInList = lastGroup.items.firstOrNull() { it.target == "logout" }

        if (isLogoutInList != null) {
            return
        }

        lastGroup.items.add(
            MenuItem(
                "Logout",
                MenuItemType.`internal`,
                "logout",
                null,
                null,
                "logout_29"
            )
        )
    }

    private fun stripLogoutItem(menu: Menu) {
        // Does nothing when there are no groups, and removes only the first logout item in the
        // chosen group.
        val lastGroup = menu.groups.firstOrNull() { it.title == "Other" } ?: menu.groups.lastOrNull() ?: return
        lastGroup.items.firstOrNull() { it.target == "logout" }?.let {
            lastGroup.items.remove(it)
        }
    }
}
