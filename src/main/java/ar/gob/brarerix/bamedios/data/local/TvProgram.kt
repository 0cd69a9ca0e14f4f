/*
 * A parcelable TV program entry: one start time and duration on a single day, plus the program's
 * text fields and its full schedule list. writeToParcel and CREATOR.createFromParcel must handle
 * fields in exactly the same order, because a Parcel carries no field names. The nullable schedule
 * list is written as a presence flag, then a count, then each Schedule in turn.
 */
package ar.gob.brarerix.bamedios.data.local

import android.os.Parcel
import android.os.Parcelable

data class TvProgram(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val image: String?,
    val avatar: String?,
    val youtube: String?,
    val cast: String?,
    val startHour: Int,
    val duration: Int,
    val day: Day,
    val schedule: List<Schedule>?
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeString(avatar)
        parcel.writeString(youtube)
        parcel.writeString(cast)
        parcel.writeInt(startHour)
        parcel.writeInt(duration)
        // The day travels as its enum constant name, and valueOf on the reading side throws if the
        // name matches no constant.
        parcel.writeString(day.name)
        if (schedule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count is written before the entries so the reader knows how many Schedule
            // records to pull back off the parcel.
            parcel.writeInt(schedule.size)
            schedule.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads back in write order: seven strings, startHour, duration, day name, then the schedule
     * flag and entries.
     */
    companion object CREATOR : Parcelable.Creator<TvProgram> {
        override fun createFromParcel(parcel: Parcel): TvProgram {
            return TvProgram(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                Day.valueOf(parcel.readString()!!),
                // A leading 0 marks a null schedule list
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // The list is created with room for exactly the written count, and each
                    // Schedule is read in the order it was written.
                    ArrayList<Schedule>(size).apply {
                        for (i in 0 until size)
                            add(Schedule.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<TvProgram?> {
            return arrayOfNulls(size)
        }
    }
}
