/*
 * Maps a Google Directions reply into nested beans: routes hold legs and an overview polyline, and
 * each leg holds a distance and a duration. The beans only have getters and setters and no checks,
 * so a list or nested object the reply leaves out stays null, and a missing value stays 0.
 */
package com.renrelix.flashshare.entity;

import java.util.List;

/**
 * Google Directions reply: {routes:[{legs:[{duration:{value}, distance:{value}}], overview_polyline:{points}}]}.
 */
public class PathEntity {

    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesBean> routes) {
        this.routes = routes;
    }

    public static class RoutesBean {

        private List<LegsBean> legs;
        /**
         * The underscore in the name matches the reply's key overview_polyline, and the getter and
         * setter keep the same spelling.
         */
        private OverviewPolylineBean overview_polyline;

        public List<LegsBean> getLegs() {
            return legs;
        }

        public OverviewPolylineBean getOverview_polyline() {
            return overview_polyline;
        }

        public void setLegs(List<LegsBean> legs) {
            this.legs = legs;
        }

        public void setOverview_polyline(OverviewPolylineBean overview_polyline) {
            this.overview_polyline = overview_polyline;
        }

        public static class OverviewPolylineBean {

            /**
             * Kept as the encoded polyline string the reply sends; nothing here decodes it.
             */
            private String points;

            public String getPoints() {
                return points;
            }

            public void setPoints(String points) {
                this.points = points;
            }
        }

        public static class LegsBean {

            private DistanceBean distance;
            private DurationBean duration;

            public DistanceBean getDistance() {
                return distance;
            }

            public DurationBean getDuration() {
                return duration;
            }

            public void setDistance(DistanceBean distance) {
                this.distance = distance;
            }

            public void setDuration(DurationBean duration) {
                this.duration = duration;
            }

            /**
             * value in metres.
             */
            public static class DistanceBean {

                /**
                 * An int, so a leg's distance reads 0 when the reply has no value.
                 */
                private int value;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }

            /**
             * value in seconds.
             */
            public static class DurationBean {

                private int value;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }
        }
    }
}
