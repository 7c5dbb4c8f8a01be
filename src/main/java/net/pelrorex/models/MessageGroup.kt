package net.pelrorex.models

import com.google.gson.annotations.SerializedName

//группа сообщений в чате
class MessageGroup {
  /**
   * The JSON field "_id" holds the group key.
   */
  @SerializedName("_id") var id: String = "" //дата
  /**
   * May be null when the server sends null.
   */
  var info: Long? = 0 //мин. время
}
