/*
 * Shows a question's options in a RecyclerView, one icon-and-label row per option. The adapter
 * keeps the option list and the question status. RecyclerView inflates rows in onCreateViewHolder
 * and binds them through the untyped onBindViewHolder, which casts to the typed overload and hands
 * the option at that position to OptionViewHolder.bind. Because bind reads the status back from
 * the adapter, updateOptions sets the list and the status together before every row is rebound.
 */
package polls.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.polls.models.Option;
import com.melnofen.android.central.unl.polls.models.QuestionStatus;

import java.util.List;

import app.binding.IconLabelBinding;
import res.ColorIds;

public final class OptionListAdapter extends RecyclerView.Adapter {

    /**
     * Must hold Option elements; each is cast at bind time, and the list size is the item count.
     */
    private List options;

    private QuestionStatus questionStatus;

    public final class OptionViewHolder extends RecyclerView.ViewHolder {

        private final IconLabelBinding binding;

        public OptionViewHolder(IconLabelBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(Option option) {
            Intrinsics.checkNotNullParameter(option, "option");
            // For example, letter A with text Paris gives the label "A: Paris".
            this.binding.labelText.setText(option.getLetter() + ": " + option.getText());
            // The correct-option marker is only revealed once the question is complete.
            if (Intrinsics.areEqual(option.isCorrect(), Boolean.TRUE)
                    && OptionListAdapter.getQuestionStatus(OptionListAdapter.this) == QuestionStatus.complete) {
                // Reached only when isCorrect is exactly TRUE and the question is complete, so a
                // null isCorrect counts as not correct.
                this.binding.iconImage.setAlpha(1.0f);
                // The marker is important for accessibility only while it shows, so screen readers
                // skip the invisible marker.
                this.binding.iconImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                this.binding.iconImage.setContentDescription("Correct Option");
            } else {
                // Hiding by alpha keeps the icon's layout space, and clearing the description
                // removes one left by an earlier bind of this recycled row.
                this.binding.iconImage.setAlpha(0.0f);
                this.binding.iconImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                this.binding.iconImage.setContentDescription("");
            }
            // The row background is resolved from the theme on every bind.
            int backgroundColor = com.google.android.material.color.MaterialColors.getColor(this.itemView, ColorIds.itemBackground);
            this.itemView.setBackgroundColor(backgroundColor);
        }
    }

    public OptionListAdapter(List options, QuestionStatus status) {
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(status, "status");
        this.options = options;
        this.questionStatus = status;
    }

    /**
     * Static accessor the inner holder uses to read the status that is current at bind time.
     */
    public static final QuestionStatus getQuestionStatus(OptionListAdapter adapter) {
        return adapter.questionStatus;
    }

    public void onBindViewHolder(OptionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((Option) this.options.get(position));
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        IconLabelBinding binding = IconLabelBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new OptionViewHolder(binding);
    }

    public final void updateOptions(List options, QuestionStatus status) {
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(status, "status");
        this.options = options;
        // Both values are replaced before notifyDataSetChanged, so every row rebinds against the
        // new options and the new status.
        this.questionStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    // Routes the untyped adapter callback to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((OptionViewHolder) holder, position);
    }
}
