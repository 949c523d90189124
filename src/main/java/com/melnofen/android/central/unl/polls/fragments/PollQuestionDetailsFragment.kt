/*
 * Shows one poll question in a full-screen dialog and takes the user's answer, either through
 * lettered option buttons or through a text or number field. onCreate takes the question from the
 * navigation arguments and hands it to the PollViewModel shared across the nested graph. From then
 * on selectedQuestionLiveData drives the screen: each non-null value runs bindQuestion to rebuild
 * the toolbar, options, saved response, input and status, and null dismisses the dialog. Edits
 * collect in responseOptions and responseText, and the text watcher and option taps decide whether
 * submit is enabled. submitAnswer hands a QuestionResponse to the view model, whose
 * submitStateLiveData then drives the button's progress, success and error display.
 */
package com.melnofen.android.central.unl.polls.fragments

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children

import polls.ui.OptionListAdapter

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.melnofen.android.central.unl.polls.models.Option
import com.melnofen.android.central.unl.polls.models.Poll
import com.melnofen.android.central.unl.polls.models.Question
import com.melnofen.android.central.unl.polls.models.QuestionResponse
import com.melnofen.android.central.unl.polls.models.QuestionStatus
import com.melnofen.android.central.unl.polls.models.QuestionType
import com.melnofen.android.central.unl.polls.models.ResponseStatus
import com.google.android.material.appbar.MaterialToolbar

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.binding.FormBinding

import navargs.PollQuestionDetailsFragmentArgs

import res.ColorIds
import res.ColorValues
import res.DrawableIds
import res.StyleIds
import res.ViewIds

import app.polls.viewmodel.PollViewModel
import viewmodel.SubmitState

import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

class PollQuestionDetailsFragment : DialogFragment() {
    
    /**
     * Supplies only the first question shown; every later question comes from the view model's
     * selection instead.
     */
    private val args: PollQuestionDetailsFragmentArgs by navArgs()
    /**
     * navGraphViewModels scopes one PollViewModel to the nested graph, so fragments on that graph
     * share the same selected question, poll and submit state.
     */
    private val viewModel: PollViewModel by navGraphViewModels(ViewIds.fourthTabNestedGraph)
    
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FormBinding? = null
    /**
     * Throws if read before onCreateView inflates the layout or after onDestroyView clears `_binding`, so
     * every view helper must run only while the view exists.
     */
    private val binding get() = _binding!!
    
    /**
     * Created empty in setupRecycler and refilled by updateOptionsList on each bind.
     */
    private var adapter: OptionListAdapter? = null
    
    /**
     * Set in onCreate from the nav args, then replaced by every non-null value from
     * selectedQuestionLiveData.
     */
    private lateinit var question: Question
    /**
     * The question's options sorted by order, rebuilt on each bind; populateOptionButtons reads
     * it, so it must be set before any buttons are built.
     */
    private lateinit var options: List<Option>
    /**
     * Ids of the picked options; onOptionClicked changes it in place and submitAnswer sends it.
     */
    private lateinit var responseOptions: MutableSet<Int>
    /**
     * Text loaded into the field on bind; submitAnswer overwrites it with what was typed, and
     * onOptionClicked checks whether it is empty.
     */
    private lateinit var responseText: String

    /**
     * Set by configureResponseInput and read by the text watcher: value bounds for number
     * questions, and for text questions a minimum length and a maximum length.
     */
    private var minimum: Long? = null
    private var maximum: Long? = null

    /**
     * Set to true only by an ERROR submit state, so the following IDLE state re-enables the button
     * for a retry; SUCCESS and FORBIDDEN_ERROR set it back to false.
     */
    private var submitError: Boolean = false

    /**
     * For a complete question it reports the grade in responseStatus with a tinted icon and
     * matching text color; for any other status it shows the question's own input hint.
     */
    private fun updateStatusText() {
        
                if (question.status == QuestionStatus.complete) {
                    
                    val status = question.responseStatus
                    when (status) {
                        ResponseStatus.correct -> {
                            
                            binding.hintText.setText("Correct Answer")
                            // setCompoundDrawables draws with the drawable's current bounds, so
                            // the 30 by 30 pixel setBounds call is what gives the icon a size at
                            // all.
                            val correct = ContextCompat.getDrawable(requireContext(), DrawableIds.correct_icon)
                            correct?.setBounds(0, 0, 30, 30)
                            correct?.setTint(ContextCompat.getColor(requireContext(), ColorValues.correct))
                            binding.hintText.setCompoundDrawables(correct, null, null, null)
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    ColorValues.correct
                                )
                            )
                        }
                        ResponseStatus.partiallyCorrect -> {
                            
                            binding.hintText.setText("Partially Correct Answer")
                            val correct = ContextCompat.getDrawable(requireContext(), DrawableIds.correct_icon)
                            correct?.setBounds(0, 0, 30, 30)
                            correct?.setTint(ContextCompat.getColor(requireContext(), ColorValues.correct))
                            binding.hintText.setCompoundDrawables(correct, null, null, null)
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    ColorValues.correct
                                )
                            )
                        }
                        ResponseStatus.incorrect -> {
                            
                            binding.hintText.setText("Incorrect Answer")
                            val incorrect = ContextCompat.getDrawable(requireContext(), DrawableIds.incorrect_icon)
                            incorrect?.setTint(ContextCompat.getColor(requireContext(), ColorValues.incorrect))
                            incorrect?.setBounds(0, 0, 30, 30)
                            binding.hintText.setCompoundDrawables(incorrect, null, null, null)
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    ColorValues.incorrect
                                )
                            )
                        }
                        ResponseStatus.answered -> {
                            
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    ColorValues.default_text
                                )
                            )
                            // Clears any icon left by an earlier bind, since the same view is
                            // reused when the selected question changes.
                            binding.hintText.setCompoundDrawables(null, null, null, null)
                            binding.hintText.setText("Answer Submitted")
                        }
                        ResponseStatus.unanswered -> {
                            
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    ColorValues.default_text
                                )
                            )
                            binding.hintText.setCompoundDrawables(null, null, null, null)
                            binding.hintText.setText("No Answer Submitted")
                        }
                    }
                } else if (question.status != QuestionStatus.complete) {
                    
                    binding.hintText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorValues.default_text
                        )
                    )
                    binding.hintText.setCompoundDrawables(null, null, null, null)
                    // Any status other than complete shows the hint with default text color and no
                    // icon.
                    binding.hintText.setText(question.inputHint)
                }
    }

    /**
     * The two branches are exclusive, so the submit row and the closed label are never visible
     * together.
     */
    private fun updateButtonVisibility() {
        
                // Show the submit frame while the question is open and unlocked
                if (question.status == QuestionStatus.open && !question.isLocked) {
                    binding.buttonFrame.setVisibility(View.VISIBLE)
                    binding.closedLabel.setVisibility(View.GONE)
                } else {
                    

                    binding.buttonFrame.setVisibility(View.GONE)
                    binding.closedLabel.setVisibility(View.VISIBLE)
                }

    }

    private fun applyDialogInsets() {
        
        val win: Window? = this.dialog?.window
        // Stretches the dialog window to the full screen before insets are applied to its decor
        // view.
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val view: View? = win?.getDecorView()

        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, inset ->
                // Pad the bottom by the first inset when present, else by the second one
                val statusBarsAndCutout = inset.getInsets(WindowInsetsCompat.Type.ime())
                val navigation = inset.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Example: with the keyboard up and an ime bottom inset of 800 px the bottom
                // padding is 800; with it down that inset is 0, so a navigation bar inset of 48 px
                // is used. Left, top and right padding are kept.
                val bottomPadding: Int = if (statusBarsAndCutout.bottom > 0) statusBarsAndCutout.bottom else navigation.bottom

                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomPadding)
                // Returns the insets unchanged, so child views still receive them.
                return@setOnApplyWindowInsetsListener inset
            }
        }
    }

    /**
     * Choice questions hide the text field and rebuild the option buttons; short, long and number
     * questions show the field and set it and the correct answer up. Any other type leaves both
     * views as the last bind left them.
     */
    private fun updateInputVisibility() {
        
                
                if (question.type == QuestionType.single || question.type == QuestionType.multiple) {
                    binding.responseFieldLayout.setVisibility(View.GONE)
                    binding.buttonContainer.setVisibility(View.VISIBLE)
                    populateOptionButtons()
                } else if (question.type == QuestionType.short_ || question.type == QuestionType.long_ || question.type == QuestionType.number) {
                    binding.responseFieldLayout.setVisibility(View.VISIBLE)
                    binding.buttonContainer.setVisibility(View.GONE)
                    configureResponseInput()
                    updateCorrectAnswer()
                }

    }

    private fun updateToolbar() {
        // Example: order 3 in a poll of 10 questions gives "Question 3 / 10"; with no poll loaded
        // the title ends in "/ ".
        val toolbar: MaterialToolbar = binding.footer.toolbar

        val selectedPoll: Poll? = viewModel.pollLiveData.value

        toolbar.title = "Question " + question.order + " / " + (selectedPoll?.totalQuestions ?: "")
        toolbar.setNavigationIcon(DrawableIds.back_arrow)
        toolbar.setNavigationIconTint(MaterialColors.getColor(toolbar, ColorIds.toolbar_icon_tint))
        // Back button clears the selected question
        toolbar.setNavigationOnClickListener {
            // The dialog is not closed here; observeSelectedQuestion dismisses it once the
            // selected question turns null.
            viewModel.clearSelectedQuestion()
        }
    }

    /**
     * Returns the button side and horizontal margin in pixels for maxButtonsPerRow buttons across
     * availableWidth. Example with 1000 px and 4 buttons: base 170, needed 4*170 + 5*10 = 730,
     * extra 270, margin 10 + 270/5 = 64, giving (170, 64).
     */
    private fun calculateButtonLayout(availableWidth: Int, maxButtonsPerRow: Int): Pair<Int, Int> {
        
        val baseSize = when {
            availableWidth < 600 -> 90  // Small screens
            availableWidth > 900 -> 170 // Large screens
            else -> 140                 // Medium screens
        }

        val minMargin = 10
        val maxMargin = 100
        
        // A zero or negative count returns the smallest size and margin and also keeps the
        // divisions below from dividing by zero.
        if (maxButtonsPerRow <= 0) return Pair(60, minMargin)

        // Available space minus minimum margins
        val minimumSpaceNeeded = (maxButtonsPerRow * baseSize) + ((maxButtonsPerRow + 1) * minMargin)
        
        return if (minimumSpaceNeeded <= availableWidth) {
            // We have extra space - distribute it as margins, capped at maxMargin
            val extraSpace = availableWidth - ((maxButtonsPerRow * baseSize) + ((maxButtonsPerRow + 1) * minMargin))
            // Spreads the extra space over maxButtonsPerRow + 1 gaps on top of minMargin;
            // extraSpace is at least zero in this branch, so margins never falls below minMargin.
            val margins = maxOf(minMargin, minMargin + extraSpace / (maxButtonsPerRow + 1))
            val cappedMargin = minOf(maxMargin, margins)
            Pair(baseSize, cappedMargin)
        } else {
            // We need to shrink the buttons
            val deficit = minimumSpaceNeeded - availableWidth
            // Example with 700 px and 5 buttons: base 140, needed 5*140 + 6*10 = 760, deficit 60,
            // so each button shrinks by 12 to 128 with a margin of 10. Buttons never go below 60
            // px.
            val reduction = deficit / maxButtonsPerRow
            val reducedSize = maxOf(60, baseSize - reduction) // Minimum button size of 60
            Pair(reducedSize, minMargin)
        }
    }

    /**
     * Rebuilds the grid of lettered buttons from options, one horizontal LinearLayout per row
     * inside buttonContainer, with each button's selected state taken from responseOptions.
     */
    private fun populateOptionButtons() {
        
                binding.buttonContainer.removeAllViews()

                // Row width by option count: up to 5 options share one row, 6 give two rows of 3,
                // 7 or 8 give rows of 4, and 9 or more give rows of 5 (12 gives 5, 5 and 2). With
                // no options this is 5 and no rows are added.
                val buttonsPerRow = when  {
                    options.size in 1..5 -> (options.size)
                    options.size == 6 -> 3
                    options.size == 7 || options.size == 8 -> 4
                    else -> 5
                }

                // Calculate available width
                val screenWidth = this@PollQuestionDetailsFragment.resources.displayMetrics.widthPixels
                val totalPadding = (binding.inputRow.paddingLeft * 2) + (binding.buttonContainer.paddingLeft * 2)
                // Each left padding is doubled to count both sides, then the total is doubled
                // again and 80 px added. Example: paddings of 16 and 8 give 48, so 176 px come off
                // the screen width.
                val reservedSpace = totalPadding * 2 + 80 // Extra padding for safety
                val availableWidth = screenWidth - reservedSpace
                
                val (buttonSize, margin) = calculateButtonLayout(availableWidth, buttonsPerRow)
                
                var currentRow: LinearLayout? = null

                options.forEachIndexed { index, option ->
                    // Create new row if needed
                    if (index % buttonsPerRow == 0) {
                        // Indexes 0, buttonsPerRow, 2 * buttonsPerRow and so on each open a new
                        // row, so every row but the last is full.
                        currentRow = LinearLayout(requireContext()).apply {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.CENTER
                        }
                        binding.buttonContainer.addView(currentRow)
                    }
                    
                    val button: Button = Button(requireContext()).apply {
                        text = option.letter
                        // Set calculated size
                        layoutParams = LinearLayout.LayoutParams(buttonSize, buttonSize).apply {
                            setMargins(margin, 10, margin, 10) // Use calculated margin dynamically
                        }
                        if(question.type == QuestionType.multiple) {
                            setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.multiple_option_background))
                        } else if(question.type == QuestionType.single) {
                            setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.single_option_background))
                        }
                        
                        
                        // Set selection state based on responseOptions
                        isSelected = responseOptions.contains(option.id)
                        // Text color follows isSelected, so styling has to come after the
                        // selection is set.
                        styleOptionButton(this)
                        
                        setOnClickListener {
                            // Passes the button itself so the handler can flip its selected state
                            // and restyle it.
                            onOptionClicked(option, this)
                        }
                    }
                    
                    currentRow?.addView(button)
                }

    }

    /**
     * Sets up the field for short, long and number questions: line count by type (number 1, short
     * 2, long 5), editability, the min/max label, keyboard type and a length filter, and then
     * loads the saved responseText.
     */
    private fun configureResponseInput() {
        var lines: Int = 1

        if(question.type == QuestionType.short_) {
            lines = 2
        } else if(question.type == QuestionType.long_) {
            lines = 5
        }

        minimum = question.metadata?.minimum
        maximum = question.metadata?.maximum

        // Only allow editing while the question is open and unlocked
        binding.input.clearFocus()

        // Closed or locked questions make the field non-focusable, so it still shows the saved
        // text but takes no edits.
        if (this.question.status == QuestionStatus.open) {
            if (!question.isLocked) {
                binding.input.setFocusable(true)
                binding.input.setFocusableInTouchMode(true)
            } else {
                binding.input.setFocusable(false)
                binding.input.setFocusableInTouchMode(false)
            }
        } else {
            binding.input.setFocusable(false)
            binding.input.setFocusableInTouchMode(false)
        }

        // Show the optional min/max limits from the metadata
        if (minimum == null && maximum == null) {
            binding.minMaxLabel.setText("")
            binding.minMaxLabel.setVisibility(View.GONE)
        } else {
            val builder = StringBuilder()
            if (minimum != null) {
                // Example: minimum 3 and maximum 10 give "Min: 3 Max: 10"; a maximum of 10 alone
                // gives "Max: 10" after trim.
                builder.append("Min: " + minimum + " ")
            }
            if (maximum != null) {
                builder.append("Max: " + maximum + " ")
            }
            binding.minMaxLabel.setText(builder.toString().trim())
            binding.minMaxLabel.setVisibility(View.VISIBLE)
        }

        // Configure input based on question type
        if (question.type == QuestionType.number) {
            binding.input.setSingleLine(true)
            binding.input.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            binding.input.setGravity(Gravity.CENTER)
            binding.input.setVerticalScrollBarEnabled(false)
            binding.input.setHorizontalScrollBarEnabled(false)

            // Apply default max length for number fields
            val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            // For numbers the maximum bounds the value in the text watcher rather than the length;
            // typed length is capped at 20 characters.
            binding.input.setFilters(filterArray)
        } else if (question.type == QuestionType.short_ || question.type == QuestionType.long_) {
            binding.input.setSingleLine(false)
            binding.input.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            binding.input.setGravity(Gravity.START or Gravity.TOP)
            binding.input.setVerticalScrollBarEnabled(true)
            binding.input.setHorizontalScrollBarEnabled(false)

            // For text questions maximum is a character limit, 5000 when unset; coerceAtMost keeps
            // a large Long inside Int range, since LengthFilter takes an Int.
            val maxLength: Long = maximum ?: 5000 // fallback default
            val safeMaxLength = maxLength.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()

            val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(safeMaxLength))
            binding.input.setFilters(filterArray)
        }

        // Apply line counts
        binding.input.setMinLines(lines)
        binding.input.setMaxLines(lines)

        // setText fires the text watcher, which sets the submit button from this text;
        // observeSelectedQuestion then disables it again once bindQuestion returns.
        binding.input.setText(responseText)
    }

    /**
     * Keeps enabled and clickable in step and dims the button to 30 percent alpha while disabled.
     */
    private fun setSubmitEnabled(isEnabled: Boolean) {

            

            if(isEnabled) {
                binding.submitButton.setAlpha(1f)
                binding.submitButton.setEnabled(true)
                binding.submitButton.setClickable(true)

            } else {
                binding.submitButton.setAlpha(.3f)
                binding.submitButton.setEnabled(false)
                binding.submitButton.setClickable(false)
            }

    }

    private fun hideKeyboard() {
        // requireView throws when there is no view, so this must run only while the view exists;
        // with no input method service the call is skipped.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Disables the button before sending so it cannot be pressed again mid-request; only the text
     * watcher, an option tap or an IDLE state after ERROR turn it back on. The response is keyed
     * by the question's order.
     */
    private fun submitAnswer() {
        // Hide keyboard first
        hideKeyboard()
        // Disable submit button to prevent multiple submissions
        setSubmitEnabled(false)

        responseText = binding.input.text.toString()

        // Create the response
        val response = QuestionResponse(
            options = responseOptions,
            text = responseText,
            null,
            null
        )

        // Notify ViewModel to submit
        viewModel.submitResponse(question.order, response)
    }

    /**
     * Gives the list an empty adapter built with the current status for updateOptionsList to fill
     * on each bind, and wires the submit button once per view.
     */
    private fun setupRecycler() {
        val emptyList = mutableListOf<Option>()

        adapter = OptionListAdapter(emptyList, question.status)

        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(context)

        binding.submitButton.setOnClickListener { submitAnswer() }
    }

    private fun updateOptionsList() {
        val opts = this.question.options
        // Sorted by order through OptionComparator; a question with no options gives an empty
        // list.
        options = (opts?.sortedWith(OptionComparator) ?: mutableListOf()).toList()
        adapter?.updateOptions(options, question.status)
    }

    private fun updateResponseState() {
        // Loads the saved response, if any, as the starting state for option taps and the text
        // field.
        val response = question.response
        val set: Set<Int> = response?.options ?: mutableSetOf<Int>()

        // onOptionClicked adds and removes ids in place, so this is a mutable copy and the saved
        // response stays as it was. With no response, the copy is empty.
        responseOptions = set.toMutableSet()
        // No saved response, or one without text, starts the field empty.
        responseText = response?.text ?: ""
    }

    /**
     * Maps each submit state onto the button: a spinner while saving, the avatar on success, "!"
     * with a dialog on either error, and the plain "Submit" label when idle.
     */
    private fun observeSubmitState() {
        viewModel.submitStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                // null is handled like IDLE. Only after an ERROR does idle re-enable the button;
                // otherwise it stays as the last bind or edit left it.
                SubmitState.IDLE, null -> {
                    binding.submitButton.setText("Submit")
                    binding.progress.setVisibility(View.GONE)
                    binding.avatar.setVisibility(View.GONE)
                    if(submitError) {
                        setSubmitEnabled(true)
                    }

                }
                SubmitState.SAVING -> {
                    binding.progress.setVisibility(View.VISIBLE)
                    binding.avatar.setVisibility(View.GONE)
                    binding.submitButton.setText("")
                }
                SubmitState.SUCCESS -> {
                    binding.submitButton.setText("")
                    binding.progress.setVisibility(View.GONE)
                    binding.avatar.setVisibility(View.VISIBLE)
                    performHaptic(binding.submitButton, success = true)
                    submitError = false
                }
                SubmitState.FORBIDDEN_ERROR -> {
                    binding.submitButton.setText("!")
                    performHaptic(binding.submitButton, success = false)
                    submitError = false // Don't enable submit if locked/closed
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle("Error")
                        .setMessage("Looks like this question is no longer accepting answers.")
                        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                        .show()

                }
                // Unlike FORBIDDEN_ERROR, marks the failure as retryable through submitError.
                SubmitState.ERROR -> {
                    binding.submitButton.setText("!")
                    performHaptic(binding.submitButton, success = false)
                    submitError = true
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle("Error")
                        .setMessage("There was an error submitting your answer. If the problem persists, exit out of the question, reload and try again.")
                        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                        .show()
                }
            }
        }
    }

    /**
     * Ignores taps on closed or locked questions. Multiple choice toggles the tapped id; single
     * choice swaps the set to hold only the tapped id, while tapping the option already chosen
     * changes nothing.
     */
    private fun onOptionClicked(option: Option, view: View) {
        if (this.question.status != QuestionStatus.open || question.isLocked) return

        // Toggle selection based on question type
        if (question.type == QuestionType.multiple) {
            // Multiple choice - toggle selection
            if (responseOptions.contains(option.id)) {
                responseOptions.remove(option.id)
                view.isSelected = false
            } else {
                responseOptions.add(option.id)
                view.isSelected = true
            }
        } else if (question.type == QuestionType.single) {
            // Single choice - deselect all others, select this one
            if (!responseOptions.contains(option.id)) {
                // Clearing first and adding after the loop leaves one id in the set; the loop also
                // deselects the tapped button, which is reselected just below.
                responseOptions.clear()
                
                // Reset all other buttons in the buttonContainer
                binding.buttonContainer.children
                    .filterIsInstance<LinearLayout>()
                    .flatMap { it.children.filterIsInstance<Button>() }
                    .forEach { btn ->
                        btn.isSelected = false
                        styleOptionButton(btn)
                    }
                
                responseOptions.add(option.id)
                view.isSelected = true
            }
        }

        // Enable submit only when there is a response and the question is still open
        val canSubmit = (responseOptions.isNotEmpty() || responseText.length > 0) && !question.isLocked && question.status == QuestionStatus.open

        // responseText here is the loaded or last submitted text, not the field's live content.
        setSubmitEnabled(canSubmit)

        // Needed above all for multiple choice, where the reset loop does not run, so the tapped
        // button's text color follows its new state.
        styleOptionButton(view)
    }

    private fun observeSelectedQuestion() {
        // Each new selection rebinds the whole screen; a null selection closes the dialog.
        viewModel.selectedQuestionLiveData.observe(viewLifecycleOwner) { selectedQuestion ->
            if (selectedQuestion != null) {
                // Update question data when it changes
                this.question = selectedQuestion
                // Hides any keyboard left from the previous question before the field is set up
                // again.
                hideKeyboard()
                bindQuestion()
                // Runs after bindQuestion, so every newly shown question starts with submit
                // disabled until the answer changes.
                setSubmitEnabled(false)
            } else {
                // Selection was cleared
                dismiss()
            }
        }
    }

    private fun performHaptic(view: View, success: Boolean) {
        // CONFIRM and REJECT need API 30 (R); older versions use VIRTUAL_KEY for success and
        // LONG_PRESS for failure.
        val feedbackType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (success) HapticFeedbackConstants.CONFIRM
            else HapticFeedbackConstants.REJECT
        } else {
            // Older fallback
            if (success) HapticFeedbackConstants.VIRTUAL_KEY
            else HapticFeedbackConstants.LONG_PRESS
        }

        view.performHapticFeedback(feedbackType)
    }
    
    /**
     * Order matters: updateOptionsList sets options and updateResponseState sets responseOptions
     * and responseText before updateInputVisibility builds buttons or the field from them; on the
     * first bind these lateinit fields would throw otherwise.
     */
    private fun bindQuestion() {
        updateToolbar()
        updateQuestionText()
        updateOptionsList()
        updateResponseState()
        updateInputVisibility()
        updateStatusText()
        updateButtonVisibility()
    }
    
    /**
     * Shows the correct answer text only for complete text and number questions whose
     * correctAnswer text is non-empty, and hides it in every other case. Status is read from the
     * view model's selection, which the observer has just copied into question.
     */
    private fun updateCorrectAnswer() {
        binding.correctAnswerTextContainer.setVisibility(View.GONE)
        if(question.type == QuestionType.number || question.type == QuestionType.long_ || question.type == QuestionType.short_) {
            if (viewModel.selectedQuestionLiveData.value?.status == QuestionStatus.complete && !question.correctAnswer?.text.isNullOrEmpty()) {
                binding.correctAnswerTextContainer.setVisibility(View.VISIBLE)
                binding.subtitleText.setText(question.correctAnswer?.text)
            } else {
                binding.correctAnswerTextContainer.setVisibility(View.GONE)
            }
        } else {
            binding.correctAnswerTextContainer.setVisibility(View.GONE)
        }
    }

    private fun updateQuestionText() {
        binding.errorText.setText(question.text)
    }
    
    /**
     * Casts to Button, so any other view throws ClassCastException; every caller passes an option
     * button. The color comes from the theme attribute for the selected or unselected state.
     */
    private fun styleOptionButton(view: View) {
        view as Button
        view.setTextColor(
            if (view.isSelected) {
                MaterialColors.getColor(view, ColorIds.selected_option_text)
            } else {
                MaterialColors.getColor(view, ColorIds.option_text)
            }
        )
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.poll_dialog_theme)
        
        // Initialize from args
        this.question = args.question
        
        // Ensure selected question is set in ViewModel
        viewModel.selectQuestion(question)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog attaches the root itself, so it is inflated without attaching to container.
        _binding = FormBinding.inflate(inflater, container, false)
        // the form's other bar and fields are the incident report's
        listOf(ViewIds.appBar, ViewIds.headerText, ViewIds.emailLayout, ViewIds.optionsLabel, ViewIds.enabledSwitch, ViewIds.footerLayout)
            .forEach { binding.root.findViewById<View>(it).visibility = View.GONE }

        // Update UI with question data
        setupRecycler()

        // Starts disabled; the first bind happens only once selectedQuestionLiveData delivers a
        // value to the observer.
        setSubmitEnabled(false)

        // Observe submit state for feedback
        observeSubmitState()
        
        // Registered once per view; it reads question, minimum and maximum on each change, so it
        // follows later binds without being added again.
        attachTextWatcher()
        
        // Observe selected question for updates
        observeSelectedQuestion()
        
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not held; observers tied to
        // viewLifecycleOwner stop with the view.
        _binding = null
    }
    
    override fun onStart() {
        super.onStart()
        // Runs only on API 35 and higher; below that the dialog window keeps its default size and
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            applyDialogInsets()
        }
    }

    /**
     * Recomputes whether submit is allowed on every change, including text set from code.
     */
    private fun attachTextWatcher() {
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank text, such as spaces alone, is never submittable.
                val isEmpty = s.isNullOrBlank()
                var canSubmit: Boolean = !isEmpty

                if (s != null) {
                    val text = s.toString()
                    val min = minimum
                    val max = maximum

                    when (question.type) {
                        QuestionType.number -> {
                            // Try parsing as a big decimal to handle large/precise numbers
                            val value = text.toBigDecimalOrNull()

                            canSubmit = value != null// start by confirming it's a valid number
                            if (canSubmit && min != null) {
                                canSubmit = canSubmit && value!! >= min.toBigDecimal()
                            }
                            if (canSubmit && max != null) {
                                canSubmit = canSubmit && value!! <= max.toBigDecimal()
                            }
                        }
                        else -> {
                            // For text-based, enforce min length if set
                            canSubmit = when {
                                isEmpty -> false
                                // Example: a minimum of 3 rejects "ab" and accepts "abc"; no upper
                                // check is made here because the LengthFilter already caps the
                                // length.
                                min != null -> text.length >= min
                                else -> true
                            }
                        }
                    }
                }

                setSubmitEnabled(canSubmit)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No action needed
            }
        })
    }

    /**
     * Sorts ascending by order; sortedWith is stable, so options with equal order keep their
     * incoming order.
     */
    private object OptionComparator : Comparator<Option> {
        override fun compare(o1: Option, o2: Option): Int {
            return compareValues(o1.order, o2.order)
        }
    }
}

/**
 * The form's views under the names this screen gives them: the submit button's row, the label shown
 * instead of it when the question no longer takes answers, the text field, the row of lettered
 * option buttons, the min/max label and the correct answer text.
 */
private val FormBinding.buttonFrame get() = buttonRow
private val FormBinding.closedLabel get() = nameText
private val FormBinding.responseFieldLayout get() = inputLayout
private val FormBinding.buttonContainer get() = footerRow
private val FormBinding.minMaxLabel get() = titleText
/**
 * The same view as subtitleText, so updateCorrectAnswer both toggles and fills one view.
 */
private val FormBinding.correctAnswerTextContainer get() = subtitleText
