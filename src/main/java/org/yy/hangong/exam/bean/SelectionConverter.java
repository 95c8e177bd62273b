/*
 * Lets greenDAO keep a Selection in one text column: convertToDatabaseValue writes it as JSON
 * through Gson, and convertToEntityProperty parses that JSON back.
 */
package org.yy.hangong.exam.bean;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a Selection as JSON text, e.g. {"mode":0,"selections":["A text","B text"]}.
 */
public class SelectionConverter implements PropertyConverter<Selection, String> {

    /**
     * One Gson instance serves both directions and every call.
     */
    private static final Gson GSON = new Gson();

    @Override
    public Selection convertToEntityProperty(String databaseValue) {
        return GSON.fromJson(databaseValue, Selection.class);
    }

    @Override
    public String convertToDatabaseValue(Selection entityProperty) {
        return GSON.toJson(entityProperty);
    }
}
