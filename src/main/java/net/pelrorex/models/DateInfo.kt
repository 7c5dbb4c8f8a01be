/*
 * Turns server timestamps in seconds into dates, text and whole-year ages.
 */
package net.pelrorex.models

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateInfo {
  companion object {

    /**
     * Seconds times 1000 gives milliseconds, so 86400 becomes one day after the epoch.
     */
    fun getDateFromServer(date: Long): Date = Date(date * 1000)  //получение даты из Timestamp

    //получение даты из Timestamp в текст
    fun getDateToString(date: Long): String {
      // Uses the device's default locale and time zone.
      val dateFormat = SimpleDateFormat("dd/MM/yyyy")
      return dateFormat.format(getDateFromServer(date))
    }

    //получение количества лет между датами
    fun getAgeBetweenDate(start: Long, end: Long): Int = calculateAge(getDateFromServer(start), getDateFromServer(end))

    //вычисляем возраст
    fun calculateAge(start: Date, end: Date): Int {
      val from = Calendar.getInstance()
      from.time = start
      val to = Calendar.getInstance()
      to.time = end

      var age = to.get(Calendar.YEAR) - from.get(Calendar.YEAR)

      // A year counts only once the anniversary is reached. From 15 March 2000 to 10 March 2020,
      // the year difference is 20, which drops to 19.
      if (to.get(Calendar.MONTH) < from.get(Calendar.MONTH)) {
        age--
      } else if (to.get(Calendar.MONTH) == from.get(Calendar.MONTH) && to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
        age--
      }

      return age
    }
  }
}
