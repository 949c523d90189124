/*
 * Shows one person's details, taken from the "person" navigation argument. onCreate copies it from
 * the nav args, and onCreateView fills the profile layout from it. Each list field shows only its
 * first entry, with fallback text when the list is null or empty. Phone and email become tappable
 * links. The toolbar's back arrow pops the back stack, and the binding is dropped in
 * onDestroyView.
 */
package com.melnofen.android.central.unl.directory.fragments

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.PersonDetailsFragmentArgs
import app.colors.ViewColors
import com.melnofen.android.central.unl.R
import com.melnofen.android.central.unl.directory.models.Person
import app.binding.ProfileInfoBinding
import com.squareup.picasso.Picasso

class PersonDetailsFragment : Fragment() {
    private var _binding: ProfileInfoBinding? = null
    private val binding: ProfileInfoBinding get() = _binding!!
    private val args: PersonDetailsFragmentArgs by navArgs()
    /**
     * Set in onCreate, which runs before onCreateView, so setUpViews can read it safely.
     */
    private lateinit var person: Person

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        person = args.person
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileInfoBinding.inflate(inflater, container, false)
        val view = binding.root
        setUpViews()
        return view
    }

    private fun setUpViews() {
        with(binding.footer.toolbar) {
            title = "Person"
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationIconTint(ViewColors.getColor(this, R.color.white))

            setNavigationOnClickListener { view -> navigateBack(view) }
        }

        // A null list (through ?.) and an empty list both fall through to the text. For example,
        // names = [] shows "Not available".
        binding.labelFour.text = person.names?.firstOrNull() ?: "Not available"
        binding.statusText.text = person.titles?.firstOrNull() ?: "Title not available"
        binding.labelOne.text = person.departments?.firstOrNull() ?: "Department not available"
        binding.labelFive.text = person.phones?.firstOrNull() ?: "Not available"
        binding.labelTwo.text = person.emails?.firstOrNull() ?: "Not available"
        binding.labelThree.text = person.address?.address ?: "Not available"
        // Linkify scans the text already set, so it has to come after the assignments above. Text
        // with no recognizable number stays plain.
        Linkify.addLinks(binding.labelFive, Linkify.PHONE_NUMBERS)
        val color = ViewColors.getColor(binding.labelFive, R.color.link_blue)
        binding.labelFive.setLinkTextColor(color)
        Linkify.addLinks(binding.labelTwo, Linkify.EMAIL_ADDRESSES)
        val linkColor = ViewColors.getColor(binding.labelTwo, R.color.link_blue)
        binding.labelTwo.setLinkTextColor(linkColor)
        // With no image URL the icon stays as the layout defines it. Otherwise Picasso loads the
        // image asynchronously into iconFive.
        person.imageUrl?.let {
            Picasso.with(requireContext()).load(it).into(binding.iconFive)
            binding.iconFive.adjustViewBounds = true
        }
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is no longer valid after this, and reading it would throw.
        _binding = null
    }
}
