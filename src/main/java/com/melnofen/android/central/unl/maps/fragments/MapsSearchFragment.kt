/*
 * Shows a full-screen dialog where typed text drives a building search, and sends the chosen
 * building back to the caller. Each edit of the search field goes to MapsSearchViewModel.search.
 * The view model's results and buildings streams both replace the list in one BuildingAdapter,
 * while its loading and errors streams drive the progress indicator and an error dialog. Picking a
 * row posts a fragment result and pops this destination. The view binding exists only between
 * onCreateView and onDestroyView, so every binding access must happen inside that span.
 */
package com.melnofen.android.central.unl.maps.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.maps.adapters.BuildingAdapter
import app.maps.adapters.OnBuildingClickListener
import com.melnofen.android.central.unl.R
import com.melnofen.android.central.unl.maps.models.Building
import common.ErrorDialogHost
import app.binding.SearchBinding
import extensions.resolveColor
import viewmodel.MapsSearchViewModel

class MapsSearchFragment : DialogFragment(), OnBuildingClickListener, ErrorDialogHost {

    private var _binding: SearchBinding? = null;
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!;
    private val viewModel: MapsSearchViewModel by viewModels()

    private var adapter: BuildingAdapter? = null;

    //region // init
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated before the setup calls below, since each of them reads binding.
        _binding = SearchBinding.inflate(inflater, container, false);

        setupToolbar();
        observeResults();
        observeErrors();
        observeLoading();
        observeBuildings();

        return binding.root;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so the dialog is built with this full-screen style.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullSlider);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference here lets the destroyed view hierarchy be released even if the
        // fragment instance is kept.
        _binding = null;
    }
    //endregion

    //region // focus
    override fun onResume() {
        super.onResume();

        // Focus moves to the search field each time the dialog resumes, so typing can start at
        // once.
        binding.searchInput.requestFocus();
    }

    override fun onPause() {
        super.onPause()

        binding.searchInput.clearFocus();
    }
    //endregion

    //region // listener overrides

    override fun onBuildingSelected(building: Building) {

        // The value stored under "building_abbreviation_key" is building.title, and a listener
        // registered for "maps_request_key" receives this bundle.
        setFragmentResult(
            "maps_request_key",
            bundleOf("building_abbreviation_key" to building.title)
        )

        binding.searchInput.clearFocus();

        findNavController()
            .navigateUp();
    }
    //endregion

    private fun setupToolbar() {
        binding.included.toolbar.apply {
            title = "Search"
            setNavigationIcon(R.drawable.ic_clear)
            setNavigationIconTint(resolveColor(R.color.black))
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        };

        binding.inputLayout.hint = "Search buildings";

        setupSearchWatcher();

        // The adapter starts with an empty list, and only the results and buildings observers fill
        // it later.
        adapter = BuildingAdapter(emptyList<Building>(), this);
        binding.recyclerView.adapter = adapter;
        binding.recyclerView.layoutManager = LinearLayoutManager(context);
    }

    private fun setupSearchWatcher() {
        binding.searchInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Runs once per edit with the full current text, so each keystroke or deletion
                    // starts a new search.
                    viewModel.search(s.toString());
                }
            }
        )
    }

    //region // observers
    private fun observeResults() {
        viewModel.results.observe(viewLifecycleOwner) {
            // This observer and observeBuildings both replace the whole list, so the stream that
            // emits last decides what is shown.
            adapter?.setBuildings(it);
        }
    }

    private fun observeErrors() {
        // An emission whose error is null is ignored; only a non-null error opens a dialog.
        viewModel.errors.observe(viewLifecycleOwner) { result ->
            result.error?.let { error ->
                showErrorDialog(error, requireContext());
            }
        }
    }

    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) {
            if(it) binding.progressIndicator.show() else binding.progressIndicator.hide()
        }
    }

    private fun observeBuildings() {
        viewModel.buildings.observe(viewLifecycleOwner) {
            adapter?.setBuildings(it)
        }
    }
    //endregion
}
