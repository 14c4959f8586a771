/*
 * Walks both strings in step, comparing each pair of digit runs as whole numbers and any other
 * characters one at a time; the first difference decides the order.
 */
package com.sellaren.ips.internal.obfuscated;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders names so that runs of digits compare by their number: "Floor 2" before "Floor 10".
 */
public final class NameComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitsEnd(a, i);
                int endB = digitsEnd(b, j);
                // BigInteger handles digit runs of any length, and leading zeros drop out: for
                // "Floor 2" against "Floor 10" the runs "2" and "10" compare as 2 < 10, so the
                // first sorts first.
                int byNumber = new BigInteger(a.substring(i, endA)).compareTo(new BigInteger(b.substring(j, endB)));
                if (byNumber != 0) {
                    return byNumber;
                }
                i = endA;
                j = endB;
            } else {
                if (ca != cb) {
                    return Character.compare(ca, cb);
                }
                i++;
                j++;
            }
        }
        // When one string runs out, the one with characters left sorts later, so "ab" comes before
        // "ab1"; "a07" and "a7" leave nothing over and compare equal.
        return Integer.compare(a.length() - i, b.length() - j);
    }

    private static int digitsEnd(String s, int start) {
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }
}
