/*
 * Question record that can be passed between Android components as a Parcelable: database fields
 * plus yourAnswer, a runtime-only answer that starts at -1. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. qid is left out of the parcel, so a
 * restored copy has a null qid. cloneNew gives a fresh copy with yourAnswer back at -1.
 * getSysAnswer turns the stored answer string into an int through AnswerUtils, using the
 * Selection's mode.
 */
package org.yy.hangong.exam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AnswerUtils;

/**
 * 习题
 */
public class Question implements Parcelable {

    private long _id;
    private String qid;
    private String title;
    private String answer;
    private String fenxi;
    private int level;
    private int practice_times;
    private Selection selection;
    private int type;     // 类型

    // 以下为运行数据
    private int yourAnswer = -1; // 用户答案

    /**
     * Android calls this to rebuild a Question, or an array of them, from a Parcel.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public Question(long _id, String qid, String title, String answer, String fenxi, int level, int practice_times, Selection selection, int type) {
        this._id = _id;
        this.qid = qid;
        this.title = title;
        this.answer = answer;
        this.fenxi = fenxi;
        this.level = level;
        this.practice_times = practice_times;
        this.selection = selection;
        this.type = type;
    }

    public Question() {
    }

    public Question(Parcel in) {
        this._id = in.readLong();
        this.title = in.readString();
        this.answer = in.readString();
        this.fenxi = in.readString();
        this.level = in.readInt();
        this.practice_times = in.readInt();
        // The Selection class loader is passed so the nested Parcelable can be created. This
        // returns null if null was written.
        this.selection = in.readParcelable(Selection.class.getClassLoader());
        this.type = in.readInt();
        this.yourAnswer = in.readInt();
    }

    public Question cloneNew() {
        // The constructor leaves yourAnswer at -1, so the copy starts unanswered. The Selection
        // object is shared with the original, not duplicated.
        return new Question(_id, qid, title, answer, fenxi, level, practice_times, selection, type);
    }

    public String getAnswer() {
        return answer;
    }

    public String getFenxi() {
        return fenxi;
    }

    public int getLevel() {
        return level;
    }

    public int getPractice_times() {
        return practice_times;
    }

    public String getQid() {
        return qid;
    }

    public Selection getSelection() {
        return selection;
    }

    // 把数据库中的答案转换成系统的答案
    public int getSysAnswer() {
        // Mode 1 is the default when no Selection is present. The stored answer string is
        // converted according to that mode.
        return AnswerUtils.toSysAnswer(getSelection() != null ? getSelection().getMode() : 1, getAnswer());
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getYourAnswer() {
        return yourAnswer;
    }

    public long get_id() {
        return _id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFenxi(String fenxi) {
        this.fenxi = fenxi;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPractice_times(int practice_times) {
        this.practice_times = practice_times;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYourAnswer(int yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._id);
        dest.writeString(this.title);
        dest.writeString(this.answer);
        dest.writeString(this.fenxi);
        dest.writeInt(this.level);
        dest.writeInt(this.practice_times);
        // writeParcelable also handles a null selection, and the reader gets null back.
        dest.writeParcelable(this.selection, flags);
        dest.writeInt(this.type);
        // Unlike the database fields, the user's current answer is written too, so it survives the
        // round trip.
        dest.writeInt(this.yourAnswer);
    }
}
