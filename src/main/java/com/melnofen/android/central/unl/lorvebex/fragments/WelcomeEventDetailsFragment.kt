/*
 * Shows one welcome event passed as a navigation argument: its title, date, time range, location,
 * description with links, and an optional header image. onCreate stores the event, and
 * onCreateView fills every view once through setupViews.
 */
package com.melnofen.android.central.unl.lorvebex.fragments

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.ImageHeaderItemBinding
import app.resources.ColorIds
import app.resources.DrawableIds
import app.lorvebex.args.WelcomeEventDetailsFragmentArgs
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import com.google.android.material.color.MaterialColors
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale

class WelcomeEventDetailsFragment : Fragment() {

    private val args: WelcomeEventDetailsFragmentArgs by navArgs()

    private lateinit var event: WelcomeEvent

    /* Binding */
    private var _binding: ImageHeaderItemBinding? = null
    private val binding get() = checkNotNull(_binding)

    private fun setupViews() {
        // Setup toolbar
        binding.includedItem.toolbar.apply {
            title = "Event"
            setNavigationIcon(DrawableIds.backIcon)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarTint))
            setNavigationOnClickListener { onNavigateUp() }
        }

        binding.detailText.text = event.title

        // Locale.US keeps weekday and month names in English whatever the device language is. The
        // pattern gives the full weekday, the full month name and the day of the month, with no
        // year.
        val dateFormatter = SimpleDateFormat("EEEE, MMMM d", Locale.US)
        binding.titleText.text = dateFormatter.format(event.start)

        val timeFormatter = SimpleDateFormat("hh:mm a", Locale.US)
        val startString: String = timeFormatter.format(event.start)
        // When end is set the text shows a range such as "09:00 AM - 10:30 AM"; without it only
        // the start time appears.
        val timeString: String? = event.end?.let {
            val endString: String = SimpleDateFormat("hh:mm a", Locale.US).format(it)
            "$startString - $endString"
        }
        binding.valueText.text = timeString ?: startString

        binding.labelText.text = event.location.name ?: "Not available"

        val description = event.description ?: ""
        // When a web link is present it is appended on its own line after the description, so that
        // Linkify below can make it tappable.
        event.webUri?.let { binding.subtitleText.text = "$description \n $it" } ?: run {
            binding.subtitleText.text = description
        }
        // Linkify.ALL also detects web addresses, email addresses and phone numbers inside the
        // description text itself.
        Linkify.addLinks(binding.subtitleText, Linkify.ALL)
        val linkColor = MaterialColors.getColor(binding.subtitleText, ColorIds.linkColor)
        binding.subtitleText.setLinkTextColor(linkColor)

        // Without an image uri the header view is left untouched.
        event.imageUri?.let {
            Picasso.with(requireActivity()).load(it).into(binding.iconImage)
            // Lets the image view resize to the loaded picture's aspect ratio.
            binding.iconImage.adjustViewBounds = true
        }
    }

    /* Event Callbacks */
    private fun onNavigateUp() {
        findNavController().navigateUp()
    }

    /* Inheritance */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        event = args.event
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ImageHeaderItemBinding.inflate(inflater, container, false)
        val view = binding.root
        setupViews()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
