package com.sellaren.ips.internal.obfuscated

import kotlin.ranges.IntRange

/**
 * Advertisement field holding the complete list of 16-bit service UUIDs.
 */
class ServiceUuid16BitList(private val uuidList: List<ServiceUuid16>) : AdvertisementField {

    /**
     * Equality and hash depend only on the UUID list, including its order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ServiceUuid16BitList

        if (uuidList != other.uuidList) return false

        return true
    }

    override fun hashCode(): Int {
        return uuidList.hashCode()
    }

    override fun toString(): String {
        return "CompleteListServiceUuids16Bit(uuidList=$uuidList)"
    }

    companion object {
        var TYPE_CODE: Byte = 0x03

        /**
         * For example, size 5 (code plus two UUIDs) passes and size 4 fails. A lone type-code byte
         * also passes and parses to an empty list.
         */
        fun isValid(data: ByteArray): Boolean {
            // Byte 0 is the type code
            // The remaining data minus type code is a list of 16-bit service UUIDs
            // Therefore the remaining length must be even
            val hasTypeCode = (data.isNotEmpty() && data[0] == TYPE_CODE)
            val isProperLength = (((data.size - 1) % 2) == 0)

            return (hasTypeCode && isProperLength)
        }

        fun parse(data: ByteArray): ServiceUuid16BitList? {
            // Exit if data is not valid
            if (!isValid(data)) return null

            // Build list of UUIDs
            val uuids = mutableListOf<ServiceUuid16>()
            var index = 1
            // Steps two bytes at a time from index 1. For size 5 it copies bytes 1..2, then 3..4,
            // and stops at index 5.
            while (index + 2 <= data.size) {
                val range = IntRange(index, index + 1)
                val uuidSubset = data.copyOfRange(index, range.last + 1)
                uuids.add(ServiceUuid16(uuidSubset))
                index = range.last + 1
            }

            return ServiceUuid16BitList(uuids)
        }
    }
}
