/*
 * Describes a radio show with optional text fields, a start hour, a duration and the days it airs,
 * and implements Parcelable by hand. writeToParcel and createFromParcel must keep the same order:
 * five strings, two ints, a day count, then that many day names. Changing one side alone shifts
 * every later read.
 */
package ar.gob.brarerix.bamedios.data.local

import android.os.Parcel
import android.os.Parcelable

data class RadioProgram(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val image: String?,
    val cast: String?,
    val startHour: Int,
    val duration: Int,
    val days: List<Day>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(title)
            writeString(subtitle)
            writeString(description)
            writeString(image)
            writeString(cast)
            writeInt(startHour)
            writeInt(duration)

            // The count goes first so the reader knows how many names follow. Each day is written
            // as its enum constant name, such as "Monday", not as its Spanish value.
            writeInt(days.size)
            for (singleDay: Day in days) {
                writeString(singleDay.name)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<RadioProgram> {
        override fun createFromParcel(parcel: Parcel): RadioProgram {
            return parcel.run {
                val title = parcel.readString()
                val subtitle = parcel.readString()
                val description = parcel.readString()
                val image = parcel.readString()
                val cast = parcel.readString()
                val start_hour =parcel.readInt()
                val duration = parcel.readInt()
                val daysSize = parcel.readInt()
                val days = ArrayList<Day>(daysSize)
                for (i in 0 until daysSize) {
                    // valueOf turns the written constant name back into a Day and throws
                    // IllegalArgumentException for any other string.
                    days.add(Day.valueOf(parcel.readString()!!))
                }

                RadioProgram(title, subtitle, description, image, cast, start_hour, duration, days)
            }
        }

        override fun newArray(size: Int): Array<RadioProgram?> {
            return arrayOfNulls(size)
        }


    }
}
