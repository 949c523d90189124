/*
 * Shows the app's menu as a swipe-to-refresh list and carries out whatever a tapped entry asks
 * for. The view model supplies the menu, the loading flag and errors as live data, which
 * onCreateView wires to the adapter, the refresh indicator and the error dialog once the binding
 * is inflated. A tap goes through onItemSelected, which tries the item's main action, then its
 * fallback action if one is set, and shows a generic error when neither succeeds. The fragment
 * listens on the event bus only between onStart and onStop, and a back press closes the whole
 * activity.
 */
package com.melnofen.android.central.unl.menu.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.melnofen.android.central.unl.auth.models.LoginSuccessEvent
import com.melnofen.android.central.unl.auth.models.LogoutEvent
import com.melnofen.android.central.unl.menu.models.Menu
import com.melnofen.android.central.unl.menu.models.MenuItem
import com.melnofen.android.central.unl.menu.models.MenuItemInternalTarget
import com.melnofen.android.central.unl.menu.models.MenuItemType

import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.binding.RefreshListBinding2

import common.ErrorDialogHost
import errors.GenericError

import app.menu.MenuAdapter
import app.menu.MenuListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import resources.ColorIds
import resources.DrawableIds
import resources.StringIds
import resources.StyleIds
import resources.ViewIds

import app.menu.MenuViewModel

class MenuFragment: Fragment(), MenuListener, ErrorDialogHost {
    /**
     * Non-null only between onCreateView and onDestroyView, so every helper that dereferences it
     * with !! must run inside that window.
     */
    private var binding: RefreshListBinding2? = null
    private val viewModel: MenuViewModel by viewModels()
    /**
     * Created anew by each setupViews call; observeMenu pushes the view model's menus into it.
     */
    private var adapter: MenuAdapter? = null

    private fun setupViews() {
        with(binding!!) {
            included.toolbar.title = getString(StringIds.menuTitle)
            included.toolbar.setNavigationIcon(DrawableIds.ic_menu_menu)
            // Starts with an empty menu so the list can be bound before the view model's first
            // value arrives.
            adapter = MenuAdapter(menu = Menu(ArrayList(), ""), listener = this@MenuFragment, view = root)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun observeErrors() {
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error.getErrorOrNull()?.let {
                showError(error = it, context = requireContext())
            }
        }
    }

    private fun observeRefreshing() {
        // Tied to viewLifecycleOwner, so this callback stops before onDestroyView clears binding.
        viewModel.loading.observe(viewLifecycleOwner) { isRefreshing ->
            binding!!.refreshLayout.isRefreshing = isRefreshing
        }
    }

    private fun observeMenu() {
        viewModel.menu.observe(viewLifecycleOwner) { menu ->
            adapter?.setMenu(menu)
        }
    }

    private fun showLoggedOutDialog() {
        MaterialAlertDialogBuilder(this.requireContext(), StyleIds.dialogTheme)
            .setTitle("Logged Out")
            .setMessage("You have been logged out. Please log in again to use all the features of the app.")
            .setPositiveButton("Okay", null)
            .show()
    }

    private fun openAppStore(packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = "https://play.google.com/store/apps/details?id=$packageName".toUri()
            // Targets the store app by package; if it is not installed, startActivity throws
            // ActivityNotFoundException, which handleMenuItem turns into false.
            `package` = "com.android.vending"
        }
        startActivity(intent)
    }

    private fun openUrl(uri: String) {
        startActivity(Intent(Intent.ACTION_VIEW, uri.toUri()))
    }

    private fun setupSwipeRefresh() {
        // Reads theme colors through the view, so this must run after the view exists, which is
        // why onViewCreated calls it.
        val swipeRefreshColor: Int = MaterialColors.getColor(requireView(), ColorIds.refreshIndicatorColor)
        val progressSpinnerColor: Int = MaterialColors.getColor(requireView(), ColorIds.refreshBackgroundColor)
        binding!!.refreshLayout.setColorSchemeColors(swipeRefreshColor)
        binding!!.refreshLayout.setProgressBackgroundColorSchemeColor(progressSpinnerColor)

        // A pull asks the view model to reload; the spinner turns off again through
        // observeRefreshing when loading goes false.
        binding!!.refreshLayout.setOnRefreshListener {
            viewModel.loadMenuData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This callback will only be called when the Fragment is displayed
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back finishes the activity instead of popping the navigation stack.
                activity?.finish()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RefreshListBinding2.inflate(inflater, container, false)
        val root = binding!!.root
        setupViews()
        observeMenu()
        observeErrors()
        observeRefreshing()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive while the fragment itself
        // survives, for example on the back stack.
        this.binding = null
    }
    /**
     * Delivered on the main thread and only while registered between onStart and onStop; a login
     * reloads the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        viewModel.loadMenuData()
    }

    override fun onItemSelected(menuItem: MenuItem) {
        val type = menuItem.type
        val target = menuItem.target
        val title = menuItem.title
        val fallbackType = menuItem.fallbackType
        val fallbackTarget = menuItem.fallbackTarget

        val mainHandled = handleMenuItem(type, target, title)
        // Example: an appStore item on a device with no store app returns false above; if it also
        // has fallbackType url and a fallbackTarget, the URL is tried instead. If either fallback
        // field is null, the main result stands.
        val fallbackHandled = if (!mainHandled && fallbackType != null && fallbackTarget != null) {
            handleMenuItem(fallbackType, fallbackTarget, title)
        } else {
            mainHandled
        }

        // Reached when the main action and any fallback both failed.
        if (!fallbackHandled) {
            showError(error = GenericError(), context = requireContext())
        }
    }

    private fun handleMenuItem(type: MenuItemType, target: String, title: String): Boolean {
        return when (type) {
            MenuItemType.internal -> handleInternalTarget(target = target, title = title)
            // Returns false rather than throwing when the fragment has no context or the package
            // has no launch intent.
            MenuItemType.external -> launchExternalApp(context, target)
            MenuItemType.appStore -> try {
                openAppStore(target); true
            } catch (e: ActivityNotFoundException) {
                false
            }
            MenuItemType.url -> try {
                openUrl(target); true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }

    private fun launchExternalApp(context: Context?, packageName: String): Boolean {
        val launchIntent = context?.packageManager?.getLaunchIntentForPackage(packageName)
        return launchIntent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(it)
            true
        } ?: false
    }

    private fun handleInternalTarget(target: String, title: String): Boolean {
        // A target text that fromText does not recognize yields null, so the method returns false
        // and the caller moves on to the fallback.
        when (MenuItemInternalTarget.fromText(target) ?: return false) {
            MenuItemInternalTarget.nse -> {
                // The nse screen receives the menu item's title under the "title" key.
                val bundle = bundleOf("title" to title)
                findNavController().navigate(ViewIds.nse, bundle)
            }
            MenuItemInternalTarget.events -> {
                findNavController().navigate(ViewIds.events)
            }
            MenuItemInternalTarget.incident -> {
                findNavController().navigate(ViewIds.incident)
            }
            MenuItemInternalTarget.news -> {
                findNavController().navigate(ViewIds.news)
            }
            MenuItemInternalTarget.examCommons -> {
                findNavController().navigate(ViewIds.examCommons)
            }
            MenuItemInternalTarget.feedback -> {
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = "mailto:support@campus.example?subject=Campus%20App%20Feedback".toUri()
                }
                // A device with no mail app gives false, so the fallback or the error dialog runs.
                try {
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    return false
                }
            }
            MenuItemInternalTarget.logout -> {
                // Announces the logout to bus subscribers, then reloads the menu and tells the
                // user.
                EventBus.getDefault().post(LogoutEvent())
                viewModel.loadMenuData()
                showLoggedOutDialog()
            }
            MenuItemInternalTarget.safety -> {
                findNavController().navigate(ViewIds.safety)
            }
            MenuItemInternalTarget.directory -> {
                findNavController().navigate(ViewIds.directory)
            }
        }
        // Every branch that reaches here counts as handled; only an unknown target or the feedback
        // branch can give false.
        return true
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so onLoginSuccess runs only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here, not in onCreateView, because the color lookup needs requireView to return the
        // created view.
        setupSwipeRefresh()
    }

    /**
     * The header's login text opens the login dialog.
     */
    override fun onProfileClick() { // the header's login text opens the login dialog
        findNavController().navigate(ViewIds.loginFragment)
    }
}
