/*
 * Lists the choices of a Selection and marks them from sysAnswer, the user's pick and a reveal
 * flag. The host changes the pick and flag through updateState, which rebinds every row. Taps
 * report the row position to OnSelectionListener, and rows are disabled while revealed, so taps
 * stop then.
 */
package org.yy.hangong.exam.detail;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.yy.hangong.R;
import org.yy.hangong.exam.bean.Selection;

import unnamed.HtmlBuilder;
import unnamed.HtmlImageGetter;
import unnamed.HtmlUtils;
import unnamed.SelectionItemBinding;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionHolder> {

    public Selection selection;
    public int sysAnswer;
    public int yourAnswer;
    public OnSelectionListener listener;
    /**
     * With yourAnswer -1, the default true means rows show the correct choice and are disabled
     * until updateState is called.
     */
    public boolean revealed = true;

    public SelectionAdapter(Selection selection, int sysAnswer, OnSelectionListener listener) {
        this.selection = selection;
        this.sysAnswer = sysAnswer;
        // -1 matches no position, so no row counts as the user's pick.
        this.yourAnswer = -1;
        this.listener = listener;
    }

    @Override
    public SelectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectionItemBinding binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SelectionHolder(binding);
    }

    @Override
    public void onBindViewHolder(SelectionHolder holder, int position) {
        holder.bind(selection.getSelections().get(position), position);
    }

    @Override
    public int getItemCount() {
        return selection.getSelections().size();
    }

    public void updateState(int yourAnswer, boolean revealed) {
        this.revealed = revealed;
        this.yourAnswer = yourAnswer;
        // A change of pick or flag can affect any row, so all rows are rebound.
        notifyDataSetChanged();
    }

    public class SelectionHolder extends RecyclerView.ViewHolder {

        public SelectionItemBinding binding;

        public String text;
        /**
         * Updated on each bind, so the click listener set once in the constructor reports the row
         * currently shown.
         */
        public int position;

        public SelectionHolder(SelectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                }
            });
        }

        public void bind(String text, int position) {
            this.position = position;
            this.text = text;
            Spanned spanned = HtmlUtils.format(new HtmlBuilder()
                    .setHtml(text)
                    .setImageGetter(new HtmlImageGetter(binding.contentText.getContext(), binding.contentText)));
            binding.contentText.setText(spanned);

            // Revealed: the correct row gets the correct icon and the user's other pick gets the
            // wrong icon. Example: sysAnswer 1, yourAnswer 3 marks row 1 correct and row 3 wrong;
            // with yourAnswer 1 only the correct branch is taken.
            if (revealed) {
                itemView.setEnabled(false);

                if (sysAnswer == position) {
                    // true answer
                    itemView.setSelected(true);
                    binding.resultIcon.setImageResource(R.drawable.ic_icon_correct);
                    binding.resultIcon.setVisibility(View.VISIBLE);
                } else if (yourAnswer == position) {
                    // wrong answer
                    itemView.setSelected(true);
                    binding.resultIcon.setImageResource(R.drawable.ic_icon_wrong);
                    binding.resultIcon.setVisibility(View.VISIBLE);
                } else {
                    itemView.setSelected(false);
                    binding.resultIcon.setVisibility(View.GONE);
                }
            } else {
                // Unrevealed: rows are clickable, no icons, and only the user's pick is selected.
                itemView.setEnabled(true);
                binding.resultIcon.setVisibility(View.GONE);
                itemView.setSelected(yourAnswer == position);
            }
        }
    }

    public interface OnSelectionListener {

        void onSelect(int position);

    }

}
