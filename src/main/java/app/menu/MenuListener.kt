package app.menu

import com.melnofen.android.central.unl.menu.models.MenuItem

/** What the menu's rows report: an item tapped, or the header's login text tapped. */
interface MenuListener {
    fun onItemSelected(item: MenuItem)

    fun onProfileClick()
}
