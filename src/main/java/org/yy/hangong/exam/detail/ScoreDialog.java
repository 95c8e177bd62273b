/*
 * Modal score dialog for a finished exam: the constructor fills score, question count, correct
 * count and a wrong count derived from them, then wires three buttons. Each button calls its
 * ScoreDialogListener method when a listener was given and then dismisses. Back press and outside
 * touches are disabled.
 */
package org.yy.hangong.exam.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.yy.hangong.R;

import unnamed.ScoreDialogBinding;

public class ScoreDialog extends Dialog {

    public ScoreDialogListener listener;

    public ScoreDialogBinding binding;

    public ScoreDialog(Context context, int questionCount, int correct, int score, ScoreDialogListener listener) {
        super(context);
        setContentView(R.layout.score_dialog);
        this.listener = listener;

        // Binding must follow setContentView, since it binds the view found by id in that layout.
        binding = ScoreDialogBinding.bind(findViewById(R.id.exam_score));
        binding.scoreText.setText(String.format(getContext().getString(R.string.q_score), score));
        binding.questionCountText.setText(String.format(getContext().getString(R.string.q_question_num), questionCount));
        binding.correctCountText.setText(String.format(getContext().getString(R.string.q_correct_num), correct));
        // Wrong count is questionCount minus correct, e.g. 20 questions with 17 correct shows 3.
        binding.wrongCountText.setText(String.format(getContext().getString(R.string.q_wrong_num), questionCount - correct));

        binding.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScoreDialog.this.listener != null) {
                    ScoreDialog.this.listener.onExit();
                }
                dismiss();
            }
        });

        binding.reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScoreDialog.this.listener != null) {
                    ScoreDialog.this.listener.onReview();
                }
                dismiss();
            }
        });

        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScoreDialog.this.listener != null) {
                    ScoreDialog.this.listener.onRetry();
                }
                dismiss();
            }
        });

        // With both disabled, the three buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Callbacks run before dismiss, one per button.
     */
    public interface ScoreDialogListener {

        void onReview();

        void onExit();

        void onRetry();

    }

}
