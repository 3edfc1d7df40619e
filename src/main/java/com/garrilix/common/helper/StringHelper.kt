package com.garrilix.common.helper

object StringHelper {
    /** A page without a title reports its address as the title: that shows as no title. */
    fun cleanWebTitle(title: String): CharSequence? {
        val t = title.trim()
        return if (t.contains("://") || t.startsWith("www.") || t.endsWith(".html")) "" else t
    }
}
