package org.yy.hangong.subject.bean;

/**
 * 题库 (subject); its id is the level of its questions. Posted on EventBus when chosen.
 */
public class Subject {

    public int id;
    public String title;

    public Subject(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
