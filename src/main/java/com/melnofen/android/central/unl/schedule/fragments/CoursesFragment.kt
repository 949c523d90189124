/*
 * Shows one term's courses, grouped by session, in a swipe-to-refresh list behind the login gate
 * of LoginRequiredFragment. onCreate copies the term code and description from the navigation
 * arguments. onCreateView then inflates the layout, builds the toolbar and list, and subscribes to
 * the view model's LiveData streams, which drive the list, empty text, refresh spinner and error
 * dialogs. Courses load whenever login state reports true and again on each swipe. Tapping a
 * course navigates to its details, and the menu item fetches a URL from the repository and opens
 * it.
 */
package com.melnofen.android.central.unl.schedule.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.schedule.ui.CourseSelectionListener
import app.schedule.ui.CoursesBySessionAdapter
import ui.loginprompt.LoginRequiredFragment
import com.google.android.material.color.MaterialColors
import core.ColorIds
import core.DrawableIds
import core.MenuIds
import app.ServiceLocator
import core.ViewIds
import app.binding.ButtonRowBinding
import app.binding.SwipeListBinding as CoursesBinding
import kotlin.properties.Delegates
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.nav.args.CoursesFragmentArgs
import common.ErrorDialogHost
import app.schedule.viewmodel.CourseListViewModel

class CoursesFragment : LoginRequiredFragment(), CourseSelectionListener, ErrorDialogHost, MenuProvider {
    override val destinationId = ViewIds.coursesFragment

    private var adapter: CoursesBySessionAdapter? = null
    private val repository = ServiceLocator.bookRepository()

    private var _binding: CoursesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val args: CoursesFragmentArgs by navArgs()
    /**
     * Reading this before onCreate assigns it throws IllegalStateException, and the viewModels
     * factory reads it.
     */
    private var termCode: Int by Delegates.notNull()
    private lateinit var termDesc: String
    /**
     * Created lazily on first access, which first happens in onCreateView, after onCreate has set
     * termCode.
     */
    override val viewModel: CourseListViewModel by viewModels {
        CourseListViewModel.CourseListViewModelFactory(termCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        termCode = args.termCode
        termDesc = args.termDesc
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CoursesBinding.inflate(inflater, container, false)
        // The layout's own app bar is hidden; the footer's toolbar serves instead.
        binding.root.findViewById<View>(ViewIds.appBar).visibility = View.GONE

        setupToolbar()
        setupLoginPrompt()
        observeCourses()
        observeErrors()
        observeRefreshing()
        observeLoginState()

        return binding.run {
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSwipeRefresh()
    }

    /**
     * Wraps the header's root view as a ButtonRowBinding for the base class.
     */
    override fun createBinding(): ButtonRowBinding {
        return ButtonRowBinding.bind(binding.header.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view tree.
        _binding = null
    }

    override fun onCourseSelected(section: Int, position: Int) {
        // A null result, when no course sits at that section and position, leaves navigation
        // untouched.
        val course = viewModel.getCourseAt(section, position)
        course?.let {
            val action = CourseDirections.actionToCourseDetails(course)
            findNavController().navigate(action)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == ViewIds.openCourseUrlItem) {
            openCourseUrl()
        }
        // Returns true for every item, so unrecognised items are also reported as consumed.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first stops items from being added twice when invalidateMenu reruns this
        // method.
        menu.clear()
        menuInflater.inflate(MenuIds.coursesMenu, menu)
        val item = menu.findItem(ViewIds.openCourseUrlItem) ?: return
        // Shown only when the latest session list exists and is non-empty; a null or empty value
        // hides the item.
        item.isVisible = viewModel.sessionsLiveData.value?.isNotEmpty() == true
    }

    private fun setupToolbar() {
        val toolbar = binding.footer.toolbar
        toolbar.title = termDesc
        toolbar.setNavigationIcon(DrawableIds.backArrow)
        toolbar.setNavigationIconTint(MaterialColors.getColor(toolbar, ColorIds.toolbarIconTint))
        toolbar.setNavigationOnClickListener { view: View ->
            toolbar.findNavController().navigateUp()
        }
        // Tied to the view lifecycle, so the menu is added only while the view is resumed.
        toolbar.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Starts with an empty list; data arrives through observeCourses.
        adapter = CoursesBySessionAdapter(emptyList(), this)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.emptyText.text = "There are no courses to show"
    }


    private fun openCourseUrl() {
        // Runs in the view's lifecycle scope, so leaving the view cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The term code is passed to the repository as its decimal string.
                val url = repository.getBooksForTerm(termCode.toString())
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (ex: Exception) {
                // Once cancelled with the view, neither that nor a failure after it is shown.
                ensureActive()
                showErrorDialog(ex, requireContext())
            }
        }
    }

    private fun observeCourses() {
        viewModel.sessionsLiveData.observe(viewLifecycleOwner) { courses ->
            adapter?.setCoursesBySession(courses)
            binding.emptyText.visibility = if (courses.isNotEmpty()) View.GONE else View.VISIBLE
            // Rerunning onCreateMenu keeps the URL item's visibility in line with the list.
            binding.footer.toolbar.invalidateMenu()
        }
    }

    private fun observeErrors() {
        // An error dialog appears only when the event still yields unhandled content.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { error ->
                showErrorDialog(error, requireContext())
            }
        }
    }

    private fun observeRefreshing() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            binding.refreshLayout.isRefreshing = isLoading
        }
    }

    private fun observeLoginState() {
        // Each true emission starts a load, including a re-emission when the view is recreated.
        viewModel.loginState.observe(viewLifecycleOwner) { isLoggedIn ->
            if (isLoggedIn) viewModel.loadCourses()
        }
    }

    private fun setupSwipeRefresh() {
        val red = MaterialColors.getColor(requireView(), ColorIds.refreshIndicator)
        val darkRed = MaterialColors.getColor(requireView(), ColorIds.refreshBackground)

        binding.refreshLayout.setColorSchemeColors(red)
        binding.refreshLayout.setProgressBackgroundColorSchemeColor(darkRed)

        // A swipe reloads through the same view model call that a login triggers.
        binding.refreshLayout.setOnRefreshListener { refreshCourses() }
    }

    private fun refreshCourses() {
        viewModel.loadCourses()
    }

    companion object
}
