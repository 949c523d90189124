/*
 * Lists a poll's questions in a RecyclerView and reports taps to a QuestionClickListener. The
 * adapter holds the poll type, the poll status and the question list. RecyclerView inflates rows
 * in onCreateViewHolder and binds them through the untyped onBindViewHolder, which casts to the
 * typed overload, binds the question at that position and attaches a click listener.
 * QuestionViewHolder.bind reads the poll status and type back through static accessors to pick the
 * border, and uses the question's own status and response status to pick the status badge.
 * updateQuestions replaces the status and the list but not the type, then rebinds every row.
 */
package polls.ui;

import androidx.core.view.ViewCompat;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.polls.models.PollStatus;
import com.melnofen.android.central.unl.polls.models.PollType;
import com.melnofen.android.central.unl.polls.models.Question;
import com.melnofen.android.central.unl.polls.models.QuestionStatus;
import com.melnofen.android.central.unl.polls.models.QuestionType;
import com.melnofen.android.central.unl.polls.models.ResponseStatus;

import java.util.List;

import res.AnimationIds;
import res.ColorIds;
import res.DrawableIds;
import res.StatusColorIds;

import app.binding.ConstraintBannerBinding;

public final class QuestionListAdapter extends RecyclerView.Adapter {

    private final QuestionClickListener listener;

    /**
     * Changed by updateQuestions and read at bind time to decide whether the border animates.
     */
    private PollStatus pollStatus;

    /**
     * Set only in the constructor; updateQuestions leaves it unchanged.
     */
    private PollType pollType;

    /**
     * Must hold Question elements; each is cast per position, and the list size is the item count.
     */
    private List questions;

    /**
     * A row on the banner layout: the type icon, the question text as its title, then the subtitle,
     * the active label and the response status label, with the bottom divider as the border.
     */
    public final class QuestionViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintBannerBinding binding;

        public QuestionViewHolder(ConstraintBannerBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(Question question) {
            Intrinsics.checkNotNullParameter(question, "question");
            // Each question type picks its icon, and the unknown type reuses the number icon. Any
            // constant not listed here throws NoWhenBranchMatchedException.
            QuestionType type = question.getType();
            switch (type) {
                case short_:
                    this.binding.iconImage.setImageResource(DrawableIds.shortAnswerIcon);
                    break;
                case long_:
                    this.binding.iconImage.setImageResource(DrawableIds.longAnswerIcon);
                    break;
                case multiple:
                    this.binding.iconImage.setImageResource(DrawableIds.multipleChoiceIcon);
                    break;
                case single:
                    this.binding.iconImage.setImageResource(DrawableIds.singleChoiceIcon);
                    break;
                case number:
                    this.binding.iconImage.setImageResource(DrawableIds.numberIcon);
                    break;
                case unknown:
                    this.binding.iconImage.setImageResource(DrawableIds.numberIcon);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // thirdLabel is the status badge. Every branch below sets its visibility, so a
            // recycled row never keeps a badge from an earlier question.
            if (question.getStatus() == QuestionStatus.open) {
                // While the question is open, any given response only shows as answered.
                ResponseStatus responseStatus = question.getResponseStatus();
                switch (responseStatus) {
                    case unanswered:
                        // No response yet means no badge, even while the question is open.
                        this.binding.thirdLabel.setVisibility(View.GONE);
                        break;
                    case correct:
                    case partiallyCorrect:
                    case incorrect:
                    case answered: {
                        // The answered icon is sized to 20 by 20 pixels. setCompoundDrawables
                        // draws a drawable at the bounds it already has, so the bounds must be set
                        // first.
                        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), DrawableIds.answeredIcon);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 20, 20);
                        }
                        this.binding.thirdLabel.setCompoundDrawables(drawable, null, null, null);
                        // Tinting keeps the badge's existing background drawable and changes only
                        // its color.
                        int color = androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.answeredBackground);
                        ViewCompat.setBackgroundTintList(this.binding.thirdLabel, ColorStateList.valueOf(color));
                        this.binding.thirdLabel.setText("Answered");
                        this.binding.thirdLabel.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else if (question.getStatus() == QuestionStatus.closed) {
                // A closed question shows no badge, whatever its response status.
                this.binding.thirdLabel.setVisibility(View.GONE);
            } else if (question.getStatus() == QuestionStatus.complete) {
                // Once the question is complete, the badge reveals the grading. Correct, partially
                // correct, incorrect and answered each get their own icon, color and text, while
                // unanswered shows no badge.
                ResponseStatus responseStatus = question.getResponseStatus();
                switch (responseStatus) {
                    case unanswered:
                        this.binding.thirdLabel.setVisibility(View.GONE);
                        break;
                    case correct: {
                        // Correct and partially correct share the correct icon and background and
                        // differ only in text. The icon is tinted and sized to 24 by 24 pixels.
                        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), DrawableIds.correctIcon);
                        if (drawable != null) {
                            drawable.setTint(androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.iconTint));
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 24, 24);
                        }
                        this.binding.thirdLabel.setCompoundDrawables(drawable, null, null, null);
                        // Partially correct uses this same correct background color.
                        int color = androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.correctBackground);
                        ViewCompat.setBackgroundTintList(this.binding.thirdLabel, ColorStateList.valueOf(color));
                        this.binding.thirdLabel.setText("Correct");
                        this.binding.thirdLabel.setVisibility(View.VISIBLE);
                        break;
                    }
                    case partiallyCorrect: {
                        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), DrawableIds.correctIcon);
                        if (drawable != null) {
                            drawable.setTint(androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.iconTint));
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 24, 24);
                        }
                        this.binding.thirdLabel.setCompoundDrawables(drawable, null, null, null);
                        int color = androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.correctBackground);
                        ViewCompat.setBackgroundTintList(this.binding.thirdLabel, ColorStateList.valueOf(color));
                        this.binding.thirdLabel.setText("Partially Correct");
                        this.binding.thirdLabel.setVisibility(View.VISIBLE);
                        break;
                    }
                    case incorrect: {
                        // Incorrect uses its own icon and background color, still tinted and sized
                        // to 24 by 24.
                        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), DrawableIds.incorrectIcon);
                        if (drawable != null) {
                            drawable.setTint(androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.iconTint));
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 24, 24);
                        }
                        this.binding.thirdLabel.setCompoundDrawables(drawable, null, null, null);
                        int color = androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.incorrectBackground);
                        ViewCompat.setBackgroundTintList(this.binding.thirdLabel, ColorStateList.valueOf(color));
                        this.binding.thirdLabel.setText("Incorrect");
                        this.binding.thirdLabel.setVisibility(View.VISIBLE);
                        break;
                    }
                    case answered: {
                        // Unlike in the open case, the answered icon is also tinted here; it stays
                        // at 20 by 20 pixels.
                        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), DrawableIds.answeredIcon);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 20, 20);
                        }
                        if (drawable != null) {
                            drawable.setTint(androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.iconTint));
                        }
                        this.binding.thirdLabel.setCompoundDrawables(drawable, null, null, null);
                        int color = androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), StatusColorIds.answeredBackground);
                        ViewCompat.setBackgroundTintList(this.binding.thirdLabel, ColorStateList.valueOf(color));
                        this.binding.thirdLabel.setText("Answered");
                        this.binding.thirdLabel.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                // Any other question status hides the badge.
                this.binding.thirdLabel.setVisibility(View.GONE);
            }
            // The open question of a live instructor-led poll gets an animated border.
            if (QuestionListAdapter.getPollStatus(QuestionListAdapter.this) == PollStatus.open
                    && QuestionListAdapter.getPollType(QuestionListAdapter.this) == PollType.instructorLed
                    && question.getStatus() == QuestionStatus.open) {
                // Starts the active-border animation on the bottom divider and shows the second
                // label, which is visible only in this case.
                Animation animation = AnimationUtils.loadAnimation(this.itemView.getContext(), AnimationIds.activeBorderAnimation);
                this.binding.dividerBottom.startAnimation(animation);
                this.binding.dividerBottom.setBackgroundResource(DrawableIds.activeBorder);
                this.binding.dividerBottom.setVisibility(View.VISIBLE);
                this.binding.secondLabel.setVisibility(View.VISIBLE);
            } else {
                // Clears any animation left from an earlier bind of this recycled row. A closed
                // question then gets the closed border and any other question the default border,
                // with the second label hidden.
                this.binding.dividerBottom.clearAnimation();
                if (question.getStatus() == QuestionStatus.closed) {
                    this.binding.dividerBottom.setBackgroundResource(DrawableIds.closedBorder);
                    this.binding.dividerBottom.setVisibility(View.VISIBLE);
                } else {
                    this.binding.dividerBottom.setBackgroundResource(DrawableIds.defaultBorder);
                    this.binding.dividerBottom.setVisibility(View.VISIBLE);
                }
                this.binding.secondLabel.setVisibility(View.GONE);
            }
            // A closed question shows its closed text in place of its regular text.
            this.binding.titleText.setText(question.getStatus() == QuestionStatus.closed ? question.getClosedText() : question.getText());
            // The first label always shows the question's subtitle.
            this.binding.firstLabel.setText(question.getSubtitle());
            // The row background is resolved from the theme on every bind.
            int backgroundColor = com.google.android.material.color.MaterialColors.getColor(this.itemView, ColorIds.itemBackground);
            this.itemView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * The poll type is fixed for the adapter's lifetime; only the status and the questions can
     * change later.
     */
    public QuestionListAdapter(PollType type, PollStatus status, List questions,
            QuestionClickListener listener) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(questions, "questions");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.pollType = type;
        this.pollStatus = status;
        this.questions = questions;
        this.listener = listener;
    }

    /**
     * Static accessors the inner holder uses to read the poll status and type that are current at
     * bind time.
     */
    public static final PollStatus getPollStatus(QuestionListAdapter adapter) {
        return adapter.pollStatus;
    }

    public static final PollType getPollType(QuestionListAdapter adapter) {
        return adapter.pollType;
    }

    /**
     * Forwards the position captured at bind time to the listener.
     */
    private static final void handleItemClick(QuestionListAdapter adapter, int position, View view) {
        adapter.listener.onQuestionClick(position);
    }

    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((Question) this.questions.get(position));
        // Each bind replaces the row's click listener, so a tap reports the position that this row
        // was last bound to.
        holder.itemView.setOnClickListener(view -> handleItemClick(this, position, view));
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToParent set to false, because RecyclerView adds the row view
        // itself.
        ConstraintBannerBinding binding = ConstraintBannerBinding.inflate(
                layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new QuestionViewHolder(binding);
    }

    /**
     * Replaces the list and the poll status together, then sends a full data-change notice so
     * every row rebinds. The poll type stays as it was.
     */
    public final void updateQuestions(PollStatus pollStatus, List questions) {
        Intrinsics.checkNotNullParameter(pollStatus, "pollStatus");
        Intrinsics.checkNotNullParameter(questions, "questions");
        this.questions = questions;
        this.pollStatus = pollStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    // Routes the untyped adapter callback to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((QuestionViewHolder) holder, position);
    }
}
