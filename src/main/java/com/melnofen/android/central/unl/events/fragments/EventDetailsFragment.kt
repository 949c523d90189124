/*
 * Shows one Event, passed in through navigation arguments, as a detail card and lets the user hand
 * it to a calendar app. onCreate copies the event from the arguments, then onCreateView inflates
 * the binding and fills it through bindViews, and onDestroyView clears the binding. bindViews
 * therefore relies on event being set before the view is created. The action button builds an
 * insert intent from the same event.
 */
package com.melnofen.android.central.unl.events.fragments

import com.squareup.picasso.Picasso

import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import args.EventDetailsFragmentArgs

import app.binding.ConstraintCardBinding

import com.melnofen.android.central.unl.events.models.Event
import com.google.android.material.color.MaterialColors

import java.text.SimpleDateFormat
import java.util.Locale

import theme.ColorIds
import theme.DrawableIds

class EventDetailsFragment : Fragment() {

    private val args by navArgs<EventDetailsFragmentArgs>()
    /**
     * Set in onCreate, and because it is lateinit, reading it before then throws.
     */
    private lateinit var event: Event

    private var binding: ConstraintCardBinding? = null

    /**
     * Throws if used before onCreateView sets binding or after onDestroyView clears it.
     */
    private val requireBinding
     get() = binding!!

    private fun bindViews() {
        //Toolbar
        val toolbar = requireBinding.footer.toolbar
        toolbar.setTitle("Event")
        toolbar.setNavigationIcon(DrawableIds.theme_icon_arrow_left_tool_bar)
        toolbar.setNavigationIconTint(MaterialColors.getColor(toolbar, ColorIds.white))
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        //Detail
        val card = requireBinding
        card.detailText.text = event.title

        val startHrsMins = SimpleDateFormat("hh:mm a", Locale.US).format(event.start)
        val endHrsMins = SimpleDateFormat("hh:mm a", Locale.US).format(event.end)
        // Equal start and end times collapse to one. For example, two values of "02:00 PM" show
        // "02:00 PM", while different values show "02:00 PM - 04:00 PM".
        val hrsMinsFormat =
            if(startHrsMins == endHrsMins) startHrsMins else "$startHrsMins - $endHrsMins"
        card.priceText.text = hrsMinsFormat

        val startDate = SimpleDateFormat("MMMM d, yyyy", Locale.US).format(event.start)
        val endDate = SimpleDateFormat("MMMM d, yyyy", Locale.US).format(event.end)
        // The same collapse applies to dates, so a one-day event shows a single formatted date.
        val dateFormat = if(startDate == endDate) startDate else "$startDate - $endDate"
        card.titleText.text = dateFormat

        card.captionText.text = event.location

        val description = event.description ?: ""
        // The web link is added on its own line so that Linkify below turns it into a tappable
        // link, along with any URLs, email addresses or phone numbers in the description.
        if(event.webUri != null){
            card.subtitleText.text = "$description \n ${event.webUri}"
        } else {
            card.subtitleText.text = description
        }
        Linkify.addLinks(card.subtitleText, Linkify.ALL)
        card.subtitleText.setLinkTextColor(
            MaterialColors.getColor(card.subtitleText, ColorIds.standard_blue)
        )

        // Without an image URI, the image view is hidden instead of being left empty.
        if(event.imageUri != null) Picasso.with(requireContext())
            .load(event.imageUri).into(card.imageView)
        else card.imageView.isVisible = false

        card.actionButton.setText("Add to Calendar")
        card.actionButton.setOnClickListener {
            addEventToCalendar()
        }
    }

    private fun addEventToCalendar() {
        // ACTION_INSERT with the calendar event MIME type asks a calendar app to open a prefilled
        // new event. The begin and end times are epoch milliseconds taken from the event's start
        // and end.
        Intent(Intent.ACTION_INSERT).apply {
            type = "vnd.android.cursor.item/event"
            val startTime = event.start.time
            val endTime = event.end.time
            putExtra("beginTime", startTime)
            putExtra("endTime", endTime)
            putExtra("allDay", false) // Set this to true if the event is an all-day event
            putExtra("title", event.title)
            putExtra("description", event.description)
            putExtra("eventLocation", event.location)
        }.apply { startActivity(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        event = args.event
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = ConstraintCardBinding.inflate(inflater, container, false)
        val layout: ConstraintLayout = requireBinding.root
        bindViews()
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views while the fragment itself may still live on, for example on the back
        // stack.
        binding = null
    }


}
