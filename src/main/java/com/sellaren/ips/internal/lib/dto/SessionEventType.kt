package com.sellaren.ips.internal.lib.dto

/** What a zone event tells: the device entered the zone, is still inside it, or left it. */
enum class SessionEventType {
    Entered, StillInside, Exited
}
