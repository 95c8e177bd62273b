/*
 * Plain record of one exam attempt: the time it took place, how long it took, the score and the
 * difficulty level, plus an id that stays null until one is set. The full constructor takes the
 * values in the same order as the field declarations.
 */
package org.yy.hangong.exam.bean;

/**
 * 考试
 */
public class Exam {

    /**
     * Boxed Long so that "no id yet" can be null, unlike the primitive fields.
     */
    private Long id = null;
    private long time;         // 考试时间
    private int duration;      // 用时
    private int performance;   // 成绩
    private int level;         // 难度

    public Exam(Long id, long time, int duration, int performance, int level) {
        this.id = id;
        this.time = time;
        this.duration = duration;
        this.performance = performance;
        this.level = level;
    }

    public Exam() {
    }

    public int getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getPerformance() {
        return performance;
    }

    public long getTime() {
        return time;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPerformance(int performance) {
        this.performance = performance;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
