/*
 * Searches people. The keyboard's search action clears the list and sends the typed text to
 * DirectoryViewModel, whose results, errors and loading LiveData drive the list, an error dialog
 * and a progress indicator. The observers are bound to viewLifecycleOwner, so they stop when the
 * view is destroyed and _binding is set to null. Tapping a row fetches the person at that position
 * from the view model and navigates to the details screen. Each resume focuses the search field
 * and asks for the keyboard.
 */
package com.melnofen.android.central.unl.directory.fragments

import adapters.PersonClickListener
import adapters.PersonAdapter
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.colors.ViewColors
import com.melnofen.android.central.unl.R
import com.melnofen.android.central.unl.directory.models.Person
import common.ErrorDialogHost
import common.Failure
import app.binding.SearchScreenBinding
import viewmodels.DirectoryViewModel

class DirectoryFragment : Fragment(), ErrorDialogHost, PersonClickListener {
    private var _binding: SearchScreenBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: SearchScreenBinding get() = _binding!!
    private val viewModel: DirectoryViewModel by viewModels()
    private var adapter: PersonAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchScreenBinding.inflate(inflater, container, false)
        val view = binding.root
        // Creates the adapter that showResults fills, so it has to run before the observers are
        // registered.
        setUpViews()
        observeResults()
        observeErrors()
        observeLoading()
        return view
    }

    private fun setUpViews() {
        with(binding.appBar.toolbar) {
            title = "Find People"
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationIconTint(
                ViewColors.getColor(
                this, R.color.white))

            setNavigationOnClickListener { view -> navigateBack(view) }
        }

        with(binding.searchText) {
            hint = "Search for Faculty & Staff"

            setOnEditorActionListener { view, actionId, event ->
                onSearchAction(view, actionId, event)
            }
        }

        // Starts empty and gets this fragment as its click listener, which is how taps reach
        // onPersonSelected.
        adapter = PersonAdapter(ArrayList(), this)
        binding.resultsList.apply {
            adapter = this@DirectoryFragment.adapter
            layoutManager = LinearLayoutManager(this@DirectoryFragment.context)
        }

        binding.titleText.apply {
            text = "Sorry, no results found."
            // Hidden until a result list arrives, because showResults decides whether it shows.
            visibility = View.GONE
        }
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun onSearchAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed. Any other action returns false so the field's
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Clears the old results right away, so they aren't shown while the new search loads.
            adapter?.setItems(ArrayList())
            viewModel.search(view.text.toString())
            // Dropping focus lets the field take focus again in onResume.
            binding.searchText.clearFocus()
            return true
        }
        return false
    }

    private fun observeResults() {
        viewModel.results.observe(viewLifecycleOwner) { list ->
            showResults(list)
        }
    }

    private fun observeErrors() {
        viewModel.errors.observe(viewLifecycleOwner) { errorWrapper ->
            handleError(errorWrapper)
        }
    }

    private fun handleError(errorWrapper: Failure) {
        val error = errorWrapper.value
        // A Failure with a null value shows no dialog.
        if (error != null) {
            showErrorDialog(error, requireContext())
        }
    }

    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            handleLoading(isLoading)
        }
    }

    private fun handleLoading(isLoading: Boolean) {
        if (isLoading)
            binding.progressIndicator.show()
        else
            binding.progressIndicator.hide()
    }

    private fun showResults(list: List<Person?>) {
        adapter?.setItems(list)
        // For example, an empty list shows "Sorry, no results found." and a list of three people
        // hides it. After a search clears the adapter, the message keeps its old state until
        // results arrive.
        binding.titleText.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPersonSelected(position: Int) {
        // The position comes from the adapter but is looked up in the view model, so both must
        // hold the same list in the same order. A null person means nothing happens.
        val person = viewModel.person(position) ?: return
        findNavController()
            .navigate(
                DirectoryFragmentDirections.toPersonDetails(person)
            )
    }

    override fun onResume() {
        super.onResume()
        binding.searchText.requestFocus()
        showKeyboard(binding.searchText)
    }

    private fun showKeyboard(view: View) {
        val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT makes a request the system may decline, rather than forcing the keyboard
        // open.
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
