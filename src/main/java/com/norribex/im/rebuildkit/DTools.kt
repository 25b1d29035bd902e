/*
 * Turns millisecond timestamps into date labels for the conversation list, choosing a pattern by
 * how far the time lies before now.
 */
package com.norribex.im.rebuildkit

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 将时间戳转换为会话列表上日期描述字符
 * */
fun conversationTime(utcTime: Long): String {
    val dayTime: Long = 86400000  // 一天毫秒数
    val yearTime: Long = 31536000000  // 一年毫秒数
    val nowTime = System.currentTimeMillis()
    val changeTime: Long = nowTime - utcTime
    // Future times and ages under a day show HH:mm. An age of 36 hours (129600000 ms) shows month,
    // day and time. Ages of exactly one or two days match no strict comparison and get the year
    // format.
    if (changeTime < 0) {
        return timeChange("HH:mm", utcTime)
    }else if (changeTime < dayTime) {
        return timeChange("HH:mm", utcTime)
    }else if (changeTime < dayTime * 2  && changeTime > dayTime) {
        return timeChange("MM月dd日 HH:mm", utcTime)
    }else if (changeTime > dayTime * 2  && changeTime < yearTime) {
        return timeChange("MM月dd日 HH:mm", utcTime)
    }else {
        return timeChange("yyyy年MM月dd日", utcTime)
    }

}
/***
 * 转换时间
 * format ： 输出的日期格式
 * */
 fun timeChange(format: String? , time: Long ): String{
     val date = Date()
     date.setTime(time)
     // A new formatter is made for each call, with the default locale and time zone, and is not
     // shared between threads.
     val sdf = SimpleDateFormat(format)
     return sdf.format(date)
 }

fun formatConversationTime(timeStamp: Long): String {
    val oneDayTime: Long = 86400000
    val nowTime = System.currentTimeMillis()
    val calendar = Calendar.getInstance()
    // Start of today to within the current second: at 14:30:15 this subtracts 52215000 ms from
    // now. The branches below pick today, yesterday, the day before, within 365 days, or older.
    val todayZeroTime =
        nowTime - (calendar[Calendar.HOUR_OF_DAY] * 60 * 60 + calendar[Calendar.MINUTE] * 60 + calendar[Calendar.SECOND]) * 1000

    return when {
        // 说明是今天
        timeStamp >= todayZeroTime -> {
            timeChange("HH:mm", timeStamp)
        }
        // 说明是昨天
        timeStamp >= todayZeroTime - oneDayTime -> {
            "昨天"
        }
        // 说明是前天
        timeStamp >= todayZeroTime - oneDayTime * 2 -> {
            timeChange("MM月dd日", timeStamp)
        }

        // 说明是一年内
        timeStamp >= todayZeroTime - oneDayTime * 365 -> {
            timeChange("MM月dd日", timeStamp)
        }

        else -> {
            timeChange("yyyy年MM月dd日", timeStamp)
        }
    }
}
