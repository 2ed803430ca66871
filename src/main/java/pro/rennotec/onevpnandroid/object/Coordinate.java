/*
 * Latitude and longitude as boxed Doubles with no setters; either may be null.
 */
package pro.rennotec.onevpnandroid.object;

public class Coordinate {
    private Double lat;
    private Double lng;

    public Coordinate(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
