package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native library's Route struct (SWIG wrapper): a wayfinding route as legs. The
 * stand-in's route goes straight from the start to the destination on the start's floor, then changes
 * floor there if the destination lies on another.
 */
public class Route {
    private final List<Leg> legs = new ArrayList<>();

    /** One straight piece of a route: its ends, length in metres and direction in degrees from north. */
    public static class Leg {
        private final Wgs84 begin;
        private final int beginFloor;
        private final Wgs84 end;
        private final int endFloor;
        private final double length;
        private final double direction;

        Leg(Wgs84 begin, int beginFloor, Wgs84 end, int endFloor) {
            this.begin = begin;
            this.beginFloor = beginFloor;
            this.end = end;
            this.endFloor = endFloor;
            double lat1 = Math.toRadians(begin.getLat());
            double lat2 = Math.toRadians(end.getLat());
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(end.getLon() - begin.getLon());
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            this.length = 2 * 6371000 * Math.asin(Math.sqrt(a));
            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
            this.direction = length == 0 ? 0 : (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        }

        public Wgs84 getBegin() {
            return begin;
        }

        public int getBeginFloor() {
            return beginFloor;
        }

        public Wgs84 getEnd() {
            return end;
        }

        public int getEndFloor() {
            return endFloor;
        }

        public double getLength() {
            return length;
        }

        public double getDirection() {
            return direction;
        }
    }

    static Route between(Wgs84 from, int fromFloor, Wgs84 to, int toFloor) {
        Route route = new Route();
        route.legs.add(new Leg(from, fromFloor, to, fromFloor));
        if (toFloor != fromFloor) {
            route.legs.add(new Leg(to, fromFloor, to, toFloor));
        }
        return route;
    }

    public List<Leg> getLegs() {
        return legs;
    }
}
