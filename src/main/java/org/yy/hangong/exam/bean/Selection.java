/*
 * Answer options of a question: the mode value passed to AnswerUtils by Question.getSysAnswer, and
 * the list of option texts, carried together as a Parcelable.
 */
package org.yy.hangong.exam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 选择
 */
public class Selection implements Parcelable {

    private int mode; // 题目类型
    private List<String> selections; // 所有的选项

    public static final Creator<Selection> CREATOR = new Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel source) {
            return new Selection(source);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };

    public Selection() {
    }

    public Selection(Parcel in) {
        this.mode = in.readInt();
        // Reads back the list that writeStringList wrote, after mode, matching the write order
        // below.
        this.selections = in.createStringArrayList();
    }

    public int getMode() {
        return mode;
    }

    public List<String> getSelections() {
        return selections;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelections(List<String> selections) {
        this.selections = selections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        // A null list is written as a null marker, and createStringArrayList reads it back as
        // null.
        dest.writeStringList(this.selections);
    }
}
