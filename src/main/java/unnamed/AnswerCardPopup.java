/*
 * Builds a focusable popup holding a six-column grid with one cell per question in the list. The
 * adapter reads each question's stored answer whenever a cell is drawn, so cell colours follow the
 * answers at that moment. A tap on a cell passes its zero-based position to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.yy.hangong.R;
import org.yy.hangong.exam.bean.Question;

import java.util.List;

/**
 * The answer card: every question's number, coloured by its answer (plain not answered, yellow
 * answered, or green right and red wrong when showResult), the current one in bold. A tap on a
 * number goes to the listener.
 */
public class AnswerCardPopup extends PopupWindow {

    public AnswerCardPopup(Context context, List<Question> questions, int currentPos, boolean showResult,
                           OnSheetItemClickListener listener) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(6);
        grid.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        grid.setPadding(padding, padding, padding, padding);
        grid.setVerticalSpacing(padding);
        grid.setHorizontalSpacing(padding);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public Object getItem(int position) {
                return questions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(context);
                // Cells show one-based numbers, so position 0 is labelled 1.
                cell.setText(String.valueOf(position + 1));
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, padding, 0, padding);
                cell.setTypeface(null, position == currentPos ? Typeface.BOLD : Typeface.NORMAL);
                Question question = questions.get(position);
                int colour = R.color.yellow;
                // A negative answer means unanswered and takes priority over showResult: white
                // background with grey text. Otherwise the cell is yellow with black text, or with
                // showResult it is green when yourAnswer equals sysAnswer and colorAccent when
                // not, both with white text. For example, yourAnswer 2 and sysAnswer 2 give green.
                if (question.getYourAnswer() < 0) {
                    colour = R.color.white;
                } else if (showResult) {
                    colour = question.getYourAnswer() == question.getSysAnswer() ? R.color.text_green : R.color.colorAccent;
                }
                cell.setBackgroundColor(ContextCompat.getColor(context, colour));
                // The text colour is chosen from the background resource id, so any new background
                // colour must also be handled here or it gets white text.
                cell.setTextColor(ContextCompat.getColor(context, colour == R.color.white ? R.color.text_grey
                        : colour == R.color.yellow ? R.color.text_black : R.color.white));
                return cell;
            }
        });
        // The listener gets the grid position, which is the question's index in the list.
        grid.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets the back key or a tap outside close the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
