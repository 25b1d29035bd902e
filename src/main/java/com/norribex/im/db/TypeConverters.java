/*
 * Lets Room store Date as epoch milliseconds and ArrayList<String> as a JSON string, converting in
 * both directions.
 */
package com.norribex.im.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class TypeConverters {
    @TypeConverter
    public static Date fromTimestamp(Long timestamp) {
        // A null column stays null instead of becoming the epoch.
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }


    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // The anonymous TypeToken keeps the element type so Gson builds a list of String; for
        // example, the text ["a","b"] becomes a two-item list.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        //JSON字符串转换为ArrayList<String>类型
        return new Gson().fromJson(value, listType);
    }
    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        // A null list is written as the text null, which fromString reads back as null.
        return new Gson().toJson(list);
    }


}
