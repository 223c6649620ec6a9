/*
 * Represents a map marker made of a Location plus an optional title and description and a
 * MarkerType that defaults to EVENT_START. The nested Location holds latitude and longitude in
 * degrees. It can be built from an Android location, a Parcel or a file's EXIF tags, and it can
 * write itself back to EXIF as degree/minute/second rationals with N/S and E/W references. Parcel
 * order is latitude then longitude in both writeToParcel and the Parcel constructor.
 */
package com.ixlevik.sdk.model;

import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GpsMarker {

  private static final String TAG = "GpsMarker";

  private static final Logger logger = LoggerFactory.getLogger(TAG);

  public static enum MarkerType {
    /**
     * delineates the start of an event
     */
    EVENT_START,
    /**
     * delineates the end of an event
     */
    EVENT_STOP,
    /**
     * an arbitrary point of interest
     */
    POI
  }

  private final Location location;
  private String title;
  private String description;
  private MarkerType markerType;

  public GpsMarker(Location location, MarkerType markerType) {
    // The chained constructor sets EVENT_START first, and this line then overrides it.
    this(location);
    this.markerType = markerType;
  }

  public GpsMarker(Location location, String title, String description) {
    // markerType keeps the EVENT_START default here.
    this(location);
    this.title = title;
    this.description = description;
  }

  public GpsMarker(Location location) {
    this.location = location;
    this.markerType = MarkerType.EVENT_START;
  }

  public static Logger getLogger() {
    return logger;
  }

  public String getDescription() {
    return description;
  }

  public double getLatitude() {
    return location.getLatitude();
  }

  public Location getLocation() {
    return location;
  }

  public double getLongitude() {
    return location.getLongitude();
  }

  public MarkerType getMarkerType() {
    return markerType;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setMarkerType(MarkerType markerType) {
    this.markerType = markerType;
  }

  public void setTitle(String title) {
    this.title = title;
  }


  public static class Location implements Parcelable {
    private static final String TAG = "GpsMarker.Location";
    private double latitude;
    private double longitude;

    public Location(double lat, double lng) {
      setLatitude(lat);
      setLongitude(lng);
    }

    /**
     * Reads in the same order writeToParcel writes, latitude first and then longitude.
     */
    public Location(Parcel in) {
      setLatitude(in.readDouble());
      setLongitude(in.readDouble());
    }

    /**
     * Formats the absolute value as the EXIF rational string
     * "deg/1,min/1,thousandths-of-second/1000". The sign is dropped because copyToExif writes it
     * as a reference letter. For example, 45.5078125 gives 45/1,30/1,28125/1000.
     */
    private String convertToDegreesMinutesSeconds(double coord) {
      coord = (coord > 0 ? coord : -coord);
      StringBuilder sb = new StringBuilder();
      int degrees = (int) coord;
      sb.append(degrees).append("/1,");
      coord %= 1;
      coord *= 60;
      int minutes = (int) coord;
      sb.append(minutes).append("/1,");
      // seconds expressed in thousandths
      coord %= 1;
      // The remaining fractional minute times 60000 gives thousandths of a second, and the int
      // cast truncates rather than rounds.
      coord *= 60000;
      int millis = (int) coord;
      sb.append(millis).append("/1000");
      return sb.toString();
    }

    /**
     * Returns null for a null input instead of throwing.
     */
    public static Location fromAndroidLocation(android.location.Location location) {
      if (location == null) {
        return null;
      } else {
        return new Location(location.getLatitude(), location.getLongitude());
      }

    }

    /**
     * Returns null when the file has no GPS tags, or when reading EXIF throws an IOException,
     * which is logged and not rethrown.
     */
    public static Location fromExifData(File file) {
      ExifInterface ei;
      double lat;
      double lng;
      Location llp = null;
      try {
        ei = new ExifInterface(file.getAbsolutePath());
        // getLatLong fills index 0 with latitude and index 1 with longitude, and returns false
        // when the tags are absent. The values are floats, so precision beyond a float is lost
        // before widening to double.
        float[] output = new float[2];
        boolean containsLatLong = ei.getLatLong(output);
        if (containsLatLong) {
          lat = output[0];
          lng = output[1];
          llp = new Location(lat, lng);
        }
      } catch (IOException e) {
        getLogger().error(e.getMessage(), e);
      }
      return llp;
    }

    /**
     * Writes this location into the file's EXIF GPS tags and saves them. Returns true only when
     * saveAttributes completes without an IOException.
     */
    public boolean copyToExif(File file) {
      boolean success = false;
      try {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
            convertToDegreesMinutesSeconds(latitude));
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,
            convertToDegreesMinutesSeconds(longitude));
        String latRef;
        String lngRef;
        // Zero latitude is written as S and zero longitude as W, because only strictly positive
        // values get N or E.
        if (latitude > 0) {
          latRef = "N";
        } else {
          latRef = "S";
        }
        if (longitude > 0) {
          lngRef = "E";
        } else {
          lngRef = "W";
        }
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latRef);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lngRef);
        // Writes the file; the setAttribute calls above only change the in-memory tag set.
        exif.saveAttributes();
        success = true;
      } catch (IOException e) {
        getLogger().error("error copying exif", e);

      }
      return success;
    }

    public int describeContents() {
      return 0;
    }

    public double getLatitude() {
      return this.latitude;
    }

    public double getLongitude() {
      return this.longitude;
    }

    public void setLatitude(double latitude) {
      this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
      this.longitude = longitude;
    }

    public void writeToParcel(Parcel out, int flags) {

      out.writeDouble(latitude);
      out.writeDouble(longitude);
    }

    /**
     * Static creator that Android uses to rebuild Location instances from a Parcel.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
      public Location createFromParcel(Parcel in) {
        return new Location(in);
      }

      public Location[] newArray(int size) {
        return new Location[size];
      }
    };

  }
}
