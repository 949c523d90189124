/*
 * Models map shapes as four Parcelable variants of increasing nesting: a single LatLng, a list of
 * them, a list of lists and a list of lists of lists. Each variant writes every list level as an
 * Int count followed by its elements, down to LatLng values written with writeParcelable. Its
 * CREATOR reads the same sequence back in the same order. No tag in the parcel names the variant,
 * so the reading side must already know which CREATOR to call, and any change to a writer must be
 * matched in its reader.
 */
package com.melnofen.android.central.unl.maps.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * Each variant carries its own CREATOR and the base class has none, so a GeometryEnum cannot be
 * read back without knowing its variant.
 */
sealed class GeometryEnum : Parcelable {
        class Point(val coordinates: LatLng) : GeometryEnum(), Parcelable {
                /**
                 * Returns 0 because no file descriptors are written; the other variants do the
                 * same.
                 */
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        // writeParcelable records the LatLng's class name before its fields, and
                        // readParcelable needs that name together with a class loader to rebuild
                        // the LatLng.
                        dest.writeParcelable(coordinates, flags)
                }

                /**
                 * Named CREATOR so that Android finds it as the static CREATOR field it expects on
                 * a Parcelable class.
                 */
                companion object CREATOR : Parcelable.Creator<Point> {
                        override fun createFromParcel(parcel: Parcel): Point {
                                // The !! throws a NullPointerException if the parcel held a null
                                // where a LatLng was expected.
                                return Point(parcel.readParcelable(Point::class.java.classLoader)!!)
                        }

                        override fun newArray(size: Int): Array<Point?> {
                                return arrayOfNulls(size)
                        }
                }
        }

        class Line(val coordinates: List<LatLng>) : GeometryEnum(), Parcelable {
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        // The count goes first so the reader knows how many LatLng entries follow;
                        // an empty list writes just 0 and reads back as an empty list.
                        dest.writeInt(coordinates.size)
                        coordinates.forEach { dest.writeParcelable(it, flags) }
                }

                companion object CREATOR : Parcelable.Creator<Line> {
                        override fun createFromParcel(parcel: Parcel): Line {
                                val size = parcel.readInt()
                                val coordinates = mutableListOf<LatLng>()
                                // Entries are appended in the order they were written, so the
                                // order of the points is preserved.
                                repeat(size) { coordinates.add(parcel.readParcelable(Line::class.java.classLoader)!!) }
                                return Line(coordinates)
                        }

                        override fun newArray(size: Int): Array<Line?> {
                                return arrayOfNulls(size)
                        }
                }
        }

        class Polygon(val coordinates: List<List<LatLng>>) : GeometryEnum(), Parcelable {
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        // Counts are written at two levels: for [[a, b, c], [d, e]] the parcel
                        // holds 2, 3, a, b, c, 2, d, e.
                        dest.writeInt(coordinates.size)
                        coordinates.forEach { list ->
                                dest.writeInt(list.size)
                                list.forEach { dest.writeParcelable(it, flags) }
                        }
                }

                companion object CREATOR : Parcelable.Creator<Polygon> {
                        override fun createFromParcel(parcel: Parcel): Polygon {
                                val size = parcel.readInt()
                                val coordinates = mutableListOf<MutableList<LatLng>>()
                                repeat(size) {
                                        // Each inner count is read just before its own points,
                                        // matching the interleaved order the writer uses.
                                        val coordinatesInnerSize = parcel.readInt()
                                        val coordinateList = mutableListOf<LatLng>()
                                        repeat(coordinatesInnerSize) {
                                                coordinateList.add(parcel.readParcelable(Polygon::class.java.classLoader)!!)
                                        }
                                        coordinates.add(coordinateList)
                                }
                                return Polygon(coordinates)
                        }

                        override fun newArray(size: Int): Array<Polygon?> {
                                return arrayOfNulls(size)
                        }
                }
        }

        class MultiPolygon(val coordinates: List<List<List<LatLng>>>) : GeometryEnum(), Parcelable {
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        // Counts are written at three levels: for [[[a, b]], [[c], [d, e]]] the
                        // parcel holds 2, 1, 2, a, b, 2, 1, c, 2, d, e.
                        dest.writeInt(coordinates.size)
                        coordinates.forEach { list ->
                                dest.writeInt(list.size)
                                list.forEach { innerList ->
                                        dest.writeInt(innerList.size)
                                        innerList.forEach { point -> dest.writeParcelable(point, flags) }
                                }
                        }
                }

                companion object CREATOR : Parcelable.Creator<MultiPolygon> {
                        override fun createFromParcel(parcel: Parcel): MultiPolygon {
                                val size = parcel.readInt()
                                val coordinates = mutableListOf<MutableList<MutableList<LatLng>>>()
                                repeat(size) {
                                        val coordinatesInnerSize = parcel.readInt()
                                        val coordinatesSet = mutableListOf<MutableList<LatLng>>()
                                        repeat(coordinatesInnerSize) {
                                                // The list is created before its count is read;
                                                // creating it touches no parcel data, so the read
                                                // order is unchanged.
                                                val coordinateList = mutableListOf<LatLng>()
                                                val coordinatesInnerListSize = parcel.readInt()
                                                repeat(coordinatesInnerListSize) {
                                                        coordinateList.add(parcel.readParcelable(
                                                                MultiPolygon::class.java.classLoader
                                                        )!!)
                                                }
                                                coordinatesSet.add(coordinateList)
                                        }
                                        coordinates.add(coordinatesSet)
                                }
                                return MultiPolygon(coordinates)
                        }

                        override fun newArray(size: Int): Array<MultiPolygon?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
