/*
 * Groups unrelated helpers: three small interface implementations, a process-wide location cache
 * filled from the last known GPS or network fix and reverse-geocoded, and precondition, lookup and
 * layout-solver utilities. The companion fields are shared mutable state that only refreshLocation
 * writes, so read them after it has run. The index and state checks return nothing on success and
 * throw on failure, building messages through formatIndexMessage or MessageFormatter only when a
 * check fails. applyConstraints writes positions straight into a widget and pins its anchor
 * variables in the given equation system.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.text.TextUtils

import androidx.constraintlayout.core.widgets.ConstraintWidget

import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.Provider
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

open class LocationHelper : ValueSupplier, EngineFactory, ItemConsumer {

    /**
     * Reads the current value from the shared FlagSource instance and narrows it to Int.
     */
    override fun get(): Any? {
        val registered: List<*> = FlagRegistry.FLAGS
        return FlagSource.instance.get().value().toInt()
    }

    @Throws(GeneralSecurityException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): Any? {
        // A null provider uses the platform's default provider search; otherwise the factory must
        // come from the given provider. Either way an unavailable algorithm throws
        // NoSuchAlgorithmException, which is a GeneralSecurityException.
        return if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(algorithm, provider)
    }

    /**
     * Any argument that is not a Notifications.Listener fails the cast, and so does null, because
     * the target type is non-null.
     */
    override fun accept(o: Any?) {
        (o as Notifications.Listener).onNotify()
    }

    companion object {
        /**
         * Last fixes read by refreshLocation. bestLocation is the GPS fix if there is one, else
         * the network fix, else null.
         */
        var lastGpsLocation: Location? = null
        var lastNetworkLocation: Location? = null
        var bestLocation: Location? = null
        /**
         * Both stay 0.0 when neither provider has a fix.
         */
        @JvmField var latitude: Double = 0.0
        @JvmField var longitude: Double = 0.0
        /**
         * Address parts from the first geocoder result; these may be null if the Address lacks
         * them. They stay empty after a failure, and countryCode becomes a single space when the
         * geocoder returns no address.
         */
        @JvmField var countryCode: String? = ""
        @JvmField var adminArea: String? = ""
        @JvmField var subAdminArea: String? = ""
        @JvmField var thoroughfare: String? = ""
        /**
         * Position of adminArea in LocaleTexts.getCities; it is set only when the app language is
         * "tr" and the name is found, otherwise 0.
         */
        @JvmField var regionIndex: Int = 0
        var statusFlags = BooleanArray(3)
        val primary = LocationHelper()
        val secondary = LocationHelper()

        /**
         * Appends the simple class name, an opening brace and the identity hash in hex, for
         * example Foo{1b6d3586, and leaves the brace open. A null target appends the text null.
         */
        fun buildShortClassTag(target: DebugTarget?, builder: StringBuilder) {
            if (target == null) {
                builder.append("null")
            } else {
                var simpleName = target.javaClass.simpleName
                if (simpleName.length <= 0) {
                    // Anonymous classes have no simple name; fall back to the part after the last dot
                    simpleName = target.javaClass.name
                    // lastDot > 0 keeps the whole name when it has no dot; a.b.Outer$1 becomes
                    // Outer$1.
                    val lastDot = simpleName.lastIndexOf('.')
                    if (lastDot > 0) {
                        simpleName = simpleName.substring(lastDot + 1)
                    }
                }
                builder.append(simpleName)
                builder.append('{')
                // The identity hash is used so that an overridden hashCode cannot change the tag.
                builder.append(Integer.toHexString(System.identityHashCode(target)))
            }
        }

        // Reads the last known location and reverse-geocodes it into the fields above
        @SuppressLint("MissingPermission")
        @JvmStatic fun refreshLocation(applicationContext: Context) {
            // Every output is reset first, so a failure at any later step leaves defaults rather
            // than values from an earlier call.
            lastGpsLocation = null
            lastNetworkLocation = null
            bestLocation = null
            latitude = 0.0
            longitude = 0.0
            countryCode = ""
            adminArea = ""
            subAdminArea = ""
            thoroughfare = ""
            regionIndex = 0
            val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // getLastKnownLocation can throw, for example SecurityException without permission.
            // The exception is swallowed, and any fix not yet read stays null.
            try {
                lastGpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                lastNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
            }
            // A GPS fix is always preferred over a network fix, whichever is newer or more
            // accurate.
            if (lastGpsLocation != null) {
                bestLocation = lastGpsLocation
                latitude = lastGpsLocation!!.latitude
                longitude = lastGpsLocation!!.longitude
            } else {
                if (lastNetworkLocation != null) {
                    bestLocation = lastNetworkLocation
                    latitude = lastNetworkLocation!!.latitude
                    longitude = lastNetworkLocation!!.longitude
                } else {
                    latitude = 0.0
                    longitude = 0.0
                }
            }
            // Runs even without a fix, so the geocoder is then asked about 0.0, 0.0. Any
            // exception, such as an IOException when the service is unreachable, is swallowed and
            // leaves the address fields empty.
            try {
                val geocoder = Geocoder(applicationContext, Locale.getDefault())
                // Only one result is requested, and only the first is read.
                val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
                if (addresses != null && addresses.size > 0) {
                    countryCode = addresses[0].countryCode
                    adminArea = addresses[0].adminArea
                    subAdminArea = addresses[0].subAdminArea
                    thoroughfare = addresses[0].thoroughfare
                    val address = addresses[0].getAddressLine(0)
                    // The city list is searched by equals, so adminArea must match an entry
                    // exactly; if it is the third entry, regionIndex becomes 2.
                    if (AppSettings.getLanguage(applicationContext).equals("tr")) {
                        val indexOf = Arrays.asList(
                            *LocaleTexts.getCities(applicationContext)
                        ).indexOf(adminArea)
                        if (indexOf > -1) {
                            regionIndex = indexOf
                        }
                    }
                } else {
                    // A single space separates "no address found" from the empty string left by a
                    // failure.
                    countryCode = " "
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Rejects only three patterns: any of the six listed letters, more than one '@', or ".."
         * found after position 0. Under these rules an empty string, a string without '@' and one
         * starting with ".." all pass. For "a@b@c", indexOf gives 1 and lastIndexOf gives 3, so it
         * fails.
         */
        @JvmStatic fun isValidEmail(email: String): Boolean {
            val chars = ArrayList<String>(
                Arrays.asList(
                    "ç",
                    "ş",
                    "ü",
                    "ö",
                    "ğ",
                    "ı"
                )
            )
            val it: Iterator<String> = chars.iterator()
            while (it.hasNext()) {
                val single = it.next()
                if (email.contains(single)) return false
            }
            if (email.indexOf("@") != email.lastIndexOf("@")) return false
            if (email.indexOf("..") > 0) return false
            else return true
        }

        /**
         * Treats the two arrays as parallel columns and returns info at the first index whose
         * column name equals value, where null matches null. Entries beyond the shorter array are
         * ignored. For value "b", columnNames [a, b] and info [x, y, z], the result is y; with no
         * match, the result is null.
         */
        fun lookupValue(value: String?, columnNames: Array<String?>, info: Array<String?>): String? {
            val len = Math.min(columnNames.size, info.size)
            for (i in 0 until len) {
                if ((value == null && columnNames[i] == null) ||
                    (value != null && value == columnNames[i])
                ) {
                    return info[i]
                }
            }
            return null
        }

        /**
         * Looks up a string resource named google_app_id in applicationId's package, or in
         * ResourcePackages.resolve(context) when applicationId is null or empty. getIdentifier
         * returns 0 when there is no such resource, and that yields null.
         */
        fun getGoogleAppId(context: Context, applicationId: String?): String? {
            Guards.checkNotNull(context)
            val resources = context.resources
            val identifier: Int = resources.getIdentifier(
                "google_app_id", "string",
                if (TextUtils.isEmpty(applicationId)) ResourcePackages.resolve(context) else applicationId
            )
            if (identifier != 0) {
                try {
                    return resources.getString(identifier)
                } catch (exception: Resources.NotFoundException) {
                }
            }
            return null
        }

        /**
         * The message is formatted only on failure, so a passing check never formats arg.
         */
        fun checkNotNullWithMessage(reference: WorkItem?, arg: Any?, errorMessageFormat: String): Unit {
            if (reference == null) {
                throw NullPointerException(MessageFormatter.format(errorMessageFormat, arg))
            }
        }

        fun checkNotNull(reference: Any?, errorMessage: String?): Unit {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * A negative index gets its message first, even when size is also negative. Otherwise a
         * negative size throws IllegalArgumentException instead of returning text, and any other
         * case reports the index as exceeding size.
         */
        fun formatIndexMessage(index: Int, size: Int, desc: String): String {
            return when {
                index < 0 -> {
                    MessageFormatter.format("%s (%s) must not be negative", desc, index)
                }
                size < 0 -> {
                    throw IllegalArgumentException("negative size: $size")
                }
                else -> {
                    MessageFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size)
                }
            }
        }

        /**
         * Passes when 0 <= start <= end <= size, including an empty range where start == end. On
         * failure the message names the start bound first, then the end bound, then their order.
         * Start 2, end 1, size 5 gives the order message; start 6, end 7, size 5 gives the
         * start-index message.
         */
        fun checkRangeBounds(start: Int, end: Int, size: Int): Unit {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    when {
                        start < 0 || start > size -> formatIndexMessage(start, size, "start index")
                        end < 0 || end > size -> formatIndexMessage(end, size, "end index")
                        else -> MessageFormatter.format(
                            "end index (%s) must not be less than start index (%s)",
                            end,
                            start
                        )
                    }
                )
            }
        }

        /**
         * index may equal size, so index 3 with size 3 passes; it is a position between elements,
         * not an element.
         */
        fun checkPositionIndex(index: Int, size: Int): Unit {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(formatIndexMessage(index, size, "index"))
            }
        }

        /**
         * index must be strictly below size, so size 0 rejects every index and index 3 with size 3
         * fails.
         */
        fun checkElementIndex(index: Int, size: Int): Unit {
            if (index < 0 || index >= size) {
                val desc = "index"
                throw IndexOutOfBoundsException(
                    when {
                        index < 0 -> MessageFormatter.format("%s (%s) must not be negative", desc, index)
                        // With a negative size and a non-negative index, IllegalArgumentException
                        // is thrown while the message is built, before any
                        // IndexOutOfBoundsException is created.
                        size < 0 -> throw IllegalArgumentException("negative size: $size")
                        else -> MessageFormatter.format(
                            "%s (%s) must be less than size (%s)",
                            desc,
                            index,
                            size
                        )
                    }
                )
            }
        }

        /**
         * A null message is allowed and becomes the exception's message unchanged.
         */
        fun checkState(message: String?, condition: Boolean): Unit {
            if (!condition) {
                throw IllegalStateException(message)
            }
        }

        /**
         * True only when every bit of flags is set in value, and always true for flags 0. Value
         * 0b110 with flags 0b100 gives true; with flags 0b101, 6 and 5 gives 4, so false.
         */
        fun hasFlags(value: Int, flags: Int): Boolean =
            (value and flags) == flags

        // Fixes the edges of a widget whose dimension behaviour is 4 directly to the container's size
        fun applyConstraints(
            container: WidgetContainer,
            system: EquationSystem,
            widget: Widget
        ): Unit {
            // Both resolutions start at -1 and become 2 only for an axis handled below; index 0 of
            // dimensionBehaviors is the horizontal axis.
            widget.horizontalResolution = -1
            widget.verticalResolution = -1
            if ((container.dimensionBehaviors[0] != 2) && (widget.dimensionBehaviors[0] == 4)) {
                // The left edge sits at its margin and the right edge at the container width minus
                // the right margin. Width 100 with margins 10 and 20 gives left 10, right 80,
                // width 70.
                var curLeft = widget.left.margin
                val curWidth: Int = container.getWidth() - widget.right.margin
                var width: Int = curWidth - curLeft
                widget.left.variable = system.createVariable(widget.left)
                widget.right.variable = system.createVariable(widget.right)
                // These equalities pin both edge variables in the system, so the solver cannot
                // move them.
                system.addEquality(widget.left.variable, curLeft)
                system.addEquality(widget.right.variable, curLeft + width)
                widget.horizontalResolution = 2
                widget.x = curLeft
                widget.width = width
                // minWidth can only enlarge the stored width; the right-edge equality already
                // added keeps the unclamped value.
                val max: Int = widget.minWidth
                if (width < max) {
                    widget.width = max
                }
            }
            if ((container.dimensionBehaviors[1] != 2) && (widget.dimensionBehaviors[1] == 4)) {
                var curTop = widget.top.margin
                // Container height 200, top margin 5 and bottom margin 15 give height 180, with
                // the bottom edge at 185.
                val height: Int = container.getHeight() - widget.bottom.margin - curTop
                widget.top.variable = system.createVariable(widget.top)
                widget.bottom.variable = system.createVariable(widget.bottom)
                system.addEquality(widget.top.variable, curTop)
                system.addEquality(widget.bottom.variable, curTop + height)
                // The baseline variable is created and pinned at top plus baselineDistance only
                // when that distance is positive or the widget is GONE.
                if (widget.baselineDistance > 0 || widget.visibility == ConstraintWidget.GONE) {
                    widget.baseline.variable = system.createVariable(widget.baseline)
                    system.addEquality(
                        widget.baseline.variable,
                        curTop + widget.baselineDistance
                    )
                }
                widget.verticalResolution = 2
                widget.y = curTop
                widget.height = height
                // As horizontally, minHeight changes only the stored height and not the bottom
                // equality.
                val max: Int = widget.minHeight
                if (height < max) {
                    widget.height = max
                }
            }
        }
    }

}
