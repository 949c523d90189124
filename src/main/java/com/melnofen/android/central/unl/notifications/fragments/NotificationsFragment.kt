/*
 * Shows the signed-in user's notifications in a pull-to-refresh list fed by
 * NotificationsViewModel's live data. Taps toggle the read state and long presses delete, both
 * through the view model, and then the adapter is told which row changed. The binding exists only
 * from onCreateView to onDestroyView, and createBinding reads it, so it must be called only within
 * that window. A load is started on each resume and whenever the login state changes.
 */
package com.melnofen.android.central.unl.notifications.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ViewIds
import app.binding.ButtonRowBinding
import app.binding.SwipeListBinding
import app.notifications.NotificationsViewModel
import common.ErrorDialogHost
import ui.loginprompt.LoginRequiredFragment

/**
 * The Notifications tab: the signed-in user's notifications, newest first. A tap marks one read
 * (or unread again), a long press deletes it, a pull reloads the list.
 */
class NotificationsFragment : LoginRequiredFragment(), ErrorDialogHost {
    private var binding: SwipeListBinding? = null
    /**
     * The adapter is a field of the fragment, so it outlives each view and is reattached to the
     * new list in onCreateView.
     */
    private val adapter = NotificationsAdapter(::toggleRead, ::delete)

    override val viewModel: NotificationsViewModel by viewModels()

    override val destinationId: Int
        get() = ViewIds.notificationsFragment

    override fun createBinding(): ButtonRowBinding = binding!!.header

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SwipeListBinding.inflate(inflater, container, false)
        this.binding = binding
        // The layout's own app bar is hidden, and the footer's toolbar is the one that carries the
        // title.
        binding.root.findViewById<View>(ViewIds.appBar).visibility = View.GONE
        binding.footer.toolbar.title = "Notifications"
        binding.emptyText.text = "There are no notifications"
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { viewModel.refresh() }
        setupLoginPrompt()
        // a sign-in on this tab loads the list
        viewModel.loginState.observe(viewLifecycleOwner) { viewModel.onResume() }
        // A null list shows no rows and keeps the empty text hidden. Only a non-null empty list
        // shows the empty text.
        viewModel.notificationsLive.observe(viewLifecycleOwner) { list ->
            adapter.notifications = list.orEmpty()
            binding.emptyText.visibility = if (list?.isEmpty() == true) View.VISIBLE else View.GONE
        }
        viewModel.loadingLive.observe(viewLifecycleOwner) { binding.refreshLayout.isRefreshing = it }
        // Nothing is shown when the failure or its value is null.
        viewModel.loadErrorLive.observe(viewLifecycleOwner) { it?.value?.let { e -> showErrorDialog(e, requireContext()) } }
        // The observer runs for every change, including a null failure, and each run rebinds all
        // rows.
        viewModel.actionErrorLive.observe(viewLifecycleOwner) { failure ->
            // rebinds on the next layout, once the view model has put the notification back
            adapter.notifyDataSetChanged()
            failure?.value?.let { e -> showErrorDialog(e, requireContext()) }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * readOn is read at tap time: null marks the notification read, anything else marks it unread.
     * If the view model has no notification at that position, nothing happens.
     */
    private fun toggleRead(position: Int) {
        val notification = viewModel.getNotification(position) ?: return
        if (notification.readOn == null) viewModel.markRead(position) else viewModel.markUnread(position)
        adapter.notifyItemChanged(position)
    }

    /**
     * The view model removes the entry first, then the adapter animates the row out at the same
     * position.
     */
    private fun delete(position: Int) {
        viewModel.removeNotification(position)
        adapter.notifyItemRemoved(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is dropped so the destroyed view is not held. createBinding throws until
        // the next onCreateView.
        binding = null
    }
}
