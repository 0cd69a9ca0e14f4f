/*
 * Carries a start hour, a duration and the days a slot repeats on, with the same hand-written
 * Parcelable layout as RadioProgram minus its text fields. Reads must follow the write order
 * exactly.
 */
package ar.gob.brarerix.bamedios.data.local

import android.os.Parcel
import android.os.Parcelable

data class Schedule(
    val startHour: Int,
    val duration: Int,
    val days: List<Day>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(startHour)
            writeInt(duration)

            // For example, days [Monday, Friday] are written as 2, "Monday", "Friday".
            // createFromParcel reads the 2 and then exactly two names.
            writeInt(days.size)
            for (singleDay: Day in days) {
                writeString(singleDay.name)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            return parcel.run {
                val start_hour =parcel.readInt()
                val duration = parcel.readInt()
                val daysSize = parcel.readInt()
                val days = ArrayList<Day>(daysSize)
                for (i in 0 until daysSize) {
                    days.add(Day.valueOf(parcel.readString()!!))
                }

                Schedule(start_hour, duration, days)
            }
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }
}
