/*
 * Shows a refreshable list of news items under a toolbar that navigates back, and opens a tapped
 * item's web address in another app. The view binding exists from onCreateView until
 * onDestroyView, and every view step goes through requireBinding during that span. Three
 * view-model streams drive the screen: the list feeds the adapter, the loading flag drives the
 * refresh spinner, and errors raise a dialog through ErrorDialogHost. A swipe asks the view model
 * to load the news again.
 */
package com.melnofen.android.central.unl.menu.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RefreshIncludedListBinding
import common.ErrorDialogHost
import app.menu.NewsAdapter
import app.menu.NewsClickListener
import app.menu.NewsViewModel
import app.resources.ColorIds
import app.resources.DrawableIds
import com.google.android.material.color.MaterialColors

class NewsFragment : Fragment(),
    NewsClickListener,
    ErrorDialogHost
{

    private val viewModel: NewsViewModel by viewModels()
    private var binding: RefreshIncludedListBinding? = null
    // Throws when binding is null, which is the case before onCreateView and after onDestroyView.
    private val requireBinding get() = binding!!
    private var adapter: NewsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = RefreshIncludedListBinding.inflate(inflater, container, false)

        val root = this.requireBinding.root

        // setupToolbar must run before observeNewsList because it creates the adapter that the
        // list observer feeds.
        setupToolbar()
        observeNewsList()
        observeNewsResult()
        observeRefreshing()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreateView because requireView() only succeeds after the
        // view has been returned.
        setupSwipeRefresh()
    }

    private fun setupToolbar() {
        val toolbar = this.requireBinding.included.toolbar

        toolbar.title = "News"
        toolbar.setNavigationIcon(DrawableIds.navigationBack)

        // The tint comes from a theme attribute resolved against the toolbar, so it follows the
        // current theme.
        val iconColor = MaterialColors.getColor(toolbar, ColorIds.toolbarIcon)

        toolbar.setNavigationIconTint(iconColor)

        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The adapter starts with no rows, and observeNewsList fills it later through submitList.
        this.adapter = NewsAdapter(emptyList(), this)
        this.requireBinding.recyclerView.adapter = this.adapter
        this.requireBinding.recyclerView.layoutManager = LinearLayoutManager(this.context)
    }

    private fun observeNewsResult() {
        viewModel.error.observe(viewLifecycleOwner) { outcome ->
            val error = outcome.value

            // The dialog appears only when the outcome holds an exception.
            if (error != null) {
                showErrorDialog(error,this.requireContext())
            }
        }
    }

    private fun observeRefreshing() {
        this.viewModel.loading.observe(this.viewLifecycleOwner) { isRefreshing ->
            this.requireBinding.refreshLayout.isRefreshing = isRefreshing
        }
    }

    private fun observeNewsList() {
        this.viewModel.newsLiveData.observe(this.viewLifecycleOwner) { news ->
            this.adapter?.submitList(news)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment, which outlives its view, from holding the
        // destroyed views.
        this.binding = null
    }

    private fun setupSwipeRefresh() {
        val primaryColor = MaterialColors.getColor(requireView(), ColorIds.refreshPrimary)
        val backgroundColor = MaterialColors.getColor(requireView(), ColorIds.refreshBackground)

        this.requireBinding.refreshLayout.setColorSchemeColors(primaryColor)
        this.requireBinding.refreshLayout.setProgressBackgroundColorSchemeColor(backgroundColor)

        this.requireBinding.refreshLayout.setOnRefreshListener {
            this.viewModel.loadNews()
        }
    }

    override fun onNewsClick(position: Int) {
        // A tap does nothing when the position has no item or the item has no webUri.
        val item = this.viewModel.getNewsItem(position) ?: return
        val url = item.webUri ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }
}
