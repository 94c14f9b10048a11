/*
 * Computes sunrise and sunset for a latitude, longitude and instant using the standard
 * sunrise-equation steps. calculate writes sunriseMillis, sunsetMillis and dayState, which callers
 * read after it returns.
 */
package app.actionbar;

public final class SunTimes {
    public static SunTimes instance;
    public int dayState;
    public long sunriseMillis;
    public long sunsetMillis;

    public final void calculate(double lat, double lon, long dateMillis) {
        // Day count as a float at 8.64E7 ms per day, so 86400000 ms past the reference gives 1.0;
        // a float resolves only about 0.001 day (84 s) for counts between 8192 and 16384.
        float daysSince2000 = (dateMillis - 946728000000L) / 8.64E07F;
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        double firstCenter = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double secondCenter = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + firstCenter;
        double eclipticLongitude = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + secondCenter + 1.796593063 + 3.141592653589793;
        double lonOffset = -lon / 360.0;
        // Rounding puts the transit on a whole day count, shifted by -lon/360; lon 90 gives an
        // offset of -0.25 day, an earlier transit.
        double transitBase = Math.round(daysSince2000 - 0.0009F - lonOffset) + 0.0009F + lonOffset;
        double transitCorrected = Math.sin(anomaly) * 0.0053 + transitBase;
        double solarTransit = Math.sin(2.0 * eclipticLongitude) * -0.0069 + transitCorrected;
        double sinLongitude = Math.sin(eclipticLongitude);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sinLongitude);
        double latRad = 0.01745329238474369 * lat;
        double sinAltitude = Math.sin(-0.10471975803375244);
        double sinLat = Math.sin(latRad);
        double numerator = sinAltitude - Math.sin(declination) * sinLat;
        double cosLat = Math.cos(latRad);
        // Outside (-1, 1) the sun neither rises nor sets on this day
        double cosHourAngle = numerator / (Math.cos(declination) * cosLat);
        if (cosHourAngle >= 1.0) {
            this.dayState = 1;
        } else {
            if (!(cosHourAngle <= -1.0)) {
                // Hour angle as a fraction of a day: cosHourAngle 0 gives acos π/2, so 0.25 day,
                // which puts sunrise and sunset 6 h either side of transit.
                double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
                this.sunsetMillis = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
                this.sunriseMillis = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;
                // dayState is 0 only when dateMillis lies strictly between sunrise and sunset, and
                // 1 otherwise. The branches below set 1 for cos >= 1 and 0 for cos <= -1, and set
                // both times to -1.
                if (this.sunriseMillis < dateMillis && this.sunsetMillis > dateMillis) {
                    this.dayState = 0;
                } else {
                    this.dayState = 1;
                }
                return;
            }
            this.dayState = 0;
        }
        this.sunsetMillis = -1L;
        this.sunriseMillis = -1L;
    }
}
