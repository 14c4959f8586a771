package com.sellaren.ips.internal.obfuscated

import kotlin.Pair

/**
 * A group of options (NavFilterConfig, the nav filter's FilterSettings). Each option property of a
 * group is read from the settings by load: under its own key, else under the legacy keys of its
 * dependencies, else it keeps its default.
 */
abstract class ConfigGroup {
    /** The options' values under their legacy keys; with setOnly, only options that have been set. */
    protected abstract fun toKeyValuePairs(setOnly: Boolean): List<Pair<String, String?>>

    /** Reads every option of this group from the settings. */
    fun load(settings: SensorStore) {
        var type: Class<*>? = javaClass
        while (type != null && type != ConfigGroup::class.java) {
            for (field in type.declaredFields) {
                if (ConfigOption::class.java.isAssignableFrom(field.type)) {
                    field.isAccessible = true
                    (field.get(this) as ConfigOption<*>).load(settings)
                }
            }
            type = type.superclass
        }
    }
}

/**
 * One option: its key, its default, its value class, its tags, how its value is written and read,
 * the values it rejects (or null) and the legacy keys it may also be read from. A value that does
 * not parse or that the rule rejects leaves the option unset.
 */
class ConfigOption<T : Any>(
    val key: String,
    val defaultValue: T,
    val type: Class<T>,
    val tags: List<ConfigTag>,
    private val writer: (T) -> Any,
    private val parser: (String) -> T,
    private val rejections: Rejections<T>?,
    val dependencies: List<ConfigDependency>
) {
    @Volatile
    private var value: T? = null

    fun get(): T = value ?: defaultValue

    fun isSet(): Boolean = value != null

    /** The value as the settings hold it. */
    fun write(): String = writer(get()).toString()

    internal fun load(settings: SensorStore) {
        value = null
        val text = settings.get(key)
        if (text != null) {
            value = accepted(text)
            return
        }
        for (dependency in dependencies) {
            val legacy = settings.get(dependency.key) ?: continue
            value = accepted(dependency.transform(legacy))
            return
        }
    }

    private fun accepted(raw: Any): T? {
        val parsed = try {
            if (raw is String) parser(raw) else type.cast(raw)
        } catch (e: RuntimeException) {
            return null
        }
        return if (rejections != null && rejections.rejects(parsed)) null else parsed
    }

    override fun toString(): String = "$key=${write()}"
}

/**
 * A legacy key an option may also be read from, the section of the old settings it belonged to
 * (the settings are one flat set of names now, so the section only labels it), and how its text
 * turns into the option's text or value.
 */
class ConfigDependency(val key: String, val section: String?, val transform: (String) -> Any) {
    constructor(key: String, transform: (String) -> Any) : this(key, null, transform)
}

/** The values an option refuses. */
class Rejections<T> private constructor(private val rule: (T) -> Boolean) {
    fun rejects(value: T): Boolean = rule(value)

    companion object {
        @JvmStatic
        fun <T : Number> negative(): Rejections<T> = Rejections { it.toDouble() < 0.0 }

        @JvmStatic
        fun <T : Comparable<T>> atLeast(min: T): Rejections<T> = Rejections { it < min }

        @JvmStatic
        fun <T : Comparable<T>> between(min: T, max: T): Rejections<T> = Rejections { it < min || it > max }
    }
}

/** Writes an option's value as it is; its text is then the value's own. */
object IdentityConverter {
    @JvmField
    val instance: (Any) -> Any = { it }
}

enum class ConfigTag {
    ANDROID, IOS, RADIO, HEADING, BACKGROUND, DEBUGGING, DEPRECATED, DETECT_OUTSIDE_MAP, EXPERIMENTAL,
    FREQUENT, NAVFILTER_OUTPUT, OUTLIER_REJECTION, POS_VARIABILITY_STATE, STATE_MACHINE
}
