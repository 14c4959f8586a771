/*
 * Holds one device's build properties as 23 public, mutable fields and exposes them as a log
 * record of type ANDROID_BUILD. Writing goes through writeTo, which hands the object to a fresh
 * nested adapter that emits each field under a snake_case JSON key. Reading runs the other way:
 * the adapter's readField copies each recognised key into an AndroidOsBuild the adapter created
 * empty, and build returns that same instance. equals, hashCode and toString all cover the full
 * field set, so two records read from identical JSON compare equal and hash alike. A field added
 * to the class must be added in all five places to stay consistent.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Contains the Android build properties of a device
 */
public class AndroidOsBuild implements LogRecord {
  /**
   * String fields default to null and stay null when their key is absent from the JSON being read;
   * id through board use their own names as JSON keys.
   */
  public String id;
  public String display;
  public String product;
  public String device;
  public String board;

  /**
   * Written and read under the JSON key cpu_abi.
   */
  public String cpuAbi;

  /**
   * Written and read under the JSON key cpu_abi2.
   */
  public String cpuAbi2;

  public String manufacturer;

  public String brand;

  public String model;

  public String bootloader;

  public String hardware;

  public String serial;

  /**
   * Written and read under the JSON key version_incremental.
   */
  public String versionIncremental;

  /**
   * Written and read under the JSON key version_release.
   */
  public String versionRelease;

  /**
   * Written as a JSON number under version_sdk_int and read back with getIntValue; stays 0 when
   * the key is absent.
   */
  public int versionSdkInt;

  /**
   * Written and read under the JSON key version_codename.
   */
  public String versionCodename;

  public String type;

  public String tags;

  public String fingerprint;

  /**
   * Written as a JSON number and read with getLongValue; stays 0 when the key is absent.
   */
  public long time;

  public String user;

  public String host;

  @Override
  public LogEntryType getRecordType() {
    return LogEntryType.ANDROID_BUILD;
  }

  @Override
  public void writeTo(JsonWriter writer) throws JsonWriteException, IOException {
    // A new adapter is created on every call. writeBuild writes only the field entries, so any
    // enclosing object start and end come from the caller's side of the writer.
    new AndroidOsBuildAdapter().writeBuild(writer, this);
  }

  @Override
  public boolean equals(final Object obj) {
    // Records are equal only when the exact runtime class matches and all 23 fields match; a null
    // string field equals only a null field in the other record.
    if (this == obj) return true;

    if (obj == null) return false;

    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // AndroidOsBuild.
    if (getClass() != obj.getClass()) return false;

    AndroidOsBuild other = (AndroidOsBuild) obj;

    if (device == null) {
      if (other.device != null) return false;
    } else if (!device.equals(other.device)) return false;

    if (bootloader == null) {
      if (other.bootloader != null) return false;
    } else if (!bootloader.equals(other.bootloader)) return false;

    if (cpuAbi == null) {
      if (other.cpuAbi != null) return false;
    } else if (!cpuAbi.equals(other.cpuAbi)) return false;

    if (manufacturer == null) {
      if (other.manufacturer != null) return false;
    } else if (!manufacturer.equals(other.manufacturer)) return false;

    if (cpuAbi2 == null) {
      if (other.cpuAbi2 != null) return false;
    } else if (!cpuAbi2.equals(other.cpuAbi2)) return false;

    if (product == null) {
      if (other.product != null) return false;
    } else if (!product.equals(other.product)) return false;

    if (display == null) {
      if (other.display != null) return false;
    } else if (!display.equals(other.display)) return false;

    if (fingerprint == null) {
      if (other.fingerprint != null) return false;
    } else if (!fingerprint.equals(other.fingerprint)) return false;

    if (hardware == null) {
      if (other.hardware != null) return false;
    } else if (!hardware.equals(other.hardware)) return false;

    if (host == null) {
      if (other.host != null) return false;
    } else if (!host.equals(other.host)) return false;

    if (id == null) {
      if (other.id != null) return false;
    } else if (!id.equals(other.id)) return false;

    if (board == null) {
      if (other.board != null) return false;
    } else if (!board.equals(other.board)) return false;

    if (brand == null) {
      if (other.brand != null) return false;
    } else if (!brand.equals(other.brand)) return false;

    if (model == null) {
      if (other.model != null) return false;
    } else if (!model.equals(other.model)) return false;

    if (serial == null) {
      if (other.serial != null) return false;
    } else if (!serial.equals(other.serial)) return false;

    if (tags == null) {
      if (other.tags != null) return false;
    } else if (!tags.equals(other.tags)) return false;

    // The two primitive fields, time here and versionSdkInt at the end, are compared by value.
    if (time != other.time) return false;

    if (type == null) {
      if (other.type != null) return false;
    } else if (!type.equals(other.type)) return false;

    if (user == null) {
      if (other.user != null) return false;
    } else if (!user.equals(other.user)) return false;

    if (versionCodename == null) {
      if (other.versionCodename != null) return false;
    } else if (!versionCodename.equals(other.versionCodename)) return false;

    if (versionIncremental == null) {
      if (other.versionIncremental != null) return false;
    } else if (!versionIncremental.equals(other.versionIncremental)) return false;

    if (this.versionRelease == null) {
      if (other.versionRelease != null) return false;
    } else if (!this.versionRelease.equals(other.versionRelease)) return false;

    return this.versionSdkInt == other.versionSdkInt;
  }

  @Override
  public int hashCode() {
    // Hashes the same 23 fields that equals compares, so equal records always give equal hashes;
    // null strings contribute 0, and the fixed alphabetical order of the fields determines the
    // value.
    final int prime = 31;
    int result = 1;

    result = prime * result + ((board == null) ? 0 : board.hashCode());

    result = prime * result + ((bootloader == null) ? 0 : bootloader.hashCode());

    result = prime * result + ((brand == null) ? 0 : brand.hashCode());

    result = prime * result + ((cpuAbi == null) ? 0 : cpuAbi.hashCode());

    result = prime * result + ((cpuAbi2 == null) ? 0 : cpuAbi2.hashCode());

    result = prime * result + ((device == null) ? 0 : device.hashCode());

    result = prime * result + ((display == null) ? 0 : display.hashCode());

    result = prime * result + ((fingerprint == null) ? 0 : fingerprint.hashCode());

    result = prime * result + ((hardware == null) ? 0 : hardware.hashCode());

    result = prime * result + ((host == null) ? 0 : host.hashCode());

    result = prime * result + ((id == null) ? 0 : id.hashCode());

    result = prime * result + ((manufacturer == null) ? 0 : manufacturer.hashCode());

    result = prime * result + ((model == null) ? 0 : model.hashCode());

    result = prime * result + ((product == null) ? 0 : product.hashCode());

    result = prime * result + ((serial == null) ? 0 : serial.hashCode());

    result = prime * result + ((tags == null) ? 0 : tags.hashCode());

    // Folds the long into an int by xoring its high half onto its low half: time 4294967301 (2^32
    // + 5) gives 5 ^ 1 = 4.
    result = prime * result + (int) (time ^ (time >>> 32));

    result = prime * result + ((type == null) ? 0 : type.hashCode());

    result = prime * result + ((user == null) ? 0 : user.hashCode());

    result = prime * result + ((versionCodename == null) ? 0 : versionCodename.hashCode());

    result = prime * result + ((versionIncremental == null) ? 0 : versionIncremental.hashCode());

    result = prime * result + ((this.versionRelease == null) ? 0 : this.versionRelease.hashCode());
    // Intermediate products may overflow int and wrap silently.
    return prime * result + versionSdkInt;
  }

  @Override
  public String toString() {
    // Labels use the same snake_case names as the JSON keys, although the prefix reads
    // AndroidOSBuild; null fields print as null.
    return "AndroidOSBuild [id="
        + id
        + ", display="
        + display
        + ", product="
        + product
        + ", device="
        + device
        + ", board="
        + board
        + ", cpu_abi="
        + cpuAbi
        + ", cpu_abi2="
        + cpuAbi2
        + ", manufacturer="
        + manufacturer
        + ", brand="
        + brand
        + ", model="
        + model
        + ", bootloader="
        + bootloader
        + ", hardware="
        + hardware
        + ", serial="
        + serial
        + ", version_incremental="
        + versionIncremental
        + ", version_release="
        + versionRelease
        + ", version_sdk_int="
        + versionSdkInt
        + ", version_codename="
        + versionCodename
        + ", type="
        + type
        + ", tags="
        + tags
        + ", fingerprint="
        + fingerprint
        + ", time="
        + time
        + ", user="
        + user
        + ", host="
        + host
        + "]";
  }

  /** Adapter class for AndroidOSBuild */
  public static class AndroidOsBuildAdapter extends JsonAdapter {
    /** AndroidOsBuild object used to read json to */
    private AndroidOsBuild build;

    /**
     * <code>AndroidOsBuild</code> instance adapter filled from json when calling read() method.
     *
     * @return the build filled from json
     */
    public AndroidOsBuild getBuild() throws BuildException {
      // Returns the instance created in the constructor and filled by readField, so every call on
      // one adapter yields the same object.
      return build;
    }

    @Override
    public void write(final JsonWriter writer, final JsonBindable object)
        throws JsonWriteException, IOException {
      // Casts to AndroidOsBuild, so passing any other JsonBindable throws ClassCastException
      // before anything is written.
      writeBuild(writer, (AndroidOsBuild) object);
    }

    public void writeBuild(final JsonWriter writer, final AndroidOsBuild object)
        throws JsonWriteException, IOException {

      // Keys are written in a fixed order matching the field declarations: strings through
      // writeStringField and the two numeric fields through writeNumberField.
      writer.writeStringField("id", object.id);
      writer.writeStringField("display", object.display);
      writer.writeStringField("product", object.product);
      writer.writeStringField("device", object.device);
      writer.writeStringField("board", object.board);
      writer.writeStringField("cpu_abi", object.cpuAbi);
      writer.writeStringField("cpu_abi2", object.cpuAbi2);
      writer.writeStringField("manufacturer", object.manufacturer);
      writer.writeStringField("brand", object.brand);
      writer.writeStringField("model", object.model);
      writer.writeStringField("bootloader", object.bootloader);
      writer.writeStringField("hardware", object.hardware);
      writer.writeStringField("serial", object.serial);
      writer.writeStringField("version_incremental", object.versionIncremental);
      writer.writeStringField("version_release", object.versionRelease);
      writer.writeNumberField("version_sdk_int", object.versionSdkInt);
      writer.writeStringField("version_codename", object.versionCodename);
      writer.writeStringField("type", object.type);
      writer.writeStringField("tags", object.tags);
      writer.writeStringField("fingerprint", object.fingerprint);
      writer.writeNumberField("time", object.time);
      writer.writeStringField("user", object.user);
      writer.writeStringField("host", object.host);
    }

    @Override
    public boolean readField(final String varName, final JsonReader reader)
        throws RequestException, IOException, BuildException, ParseException {
      // Matches the key exactly and case-sensitively, stores the reader's current value in the
      // matching field and returns true; a key seen twice overwrites the earlier value.
      if ("id".equals(varName)) {
        build.id = reader.getText();
      } else if ("display".equals(varName)) {
        build.display = reader.getText();
      } else if ("product".equals(varName)) {
        build.product = reader.getText();
      } else if ("device".equals(varName)) {
        build.device = reader.getText();
      } else if ("board".equals(varName)) {
        build.board = reader.getText();
      } else if ("cpu_abi".equals(varName)) {
        build.cpuAbi = reader.getText();
      } else if ("cpu_abi2".equals(varName)) {
        build.cpuAbi2 = reader.getText();
      } else if ("manufacturer".equals(varName)) {
        build.manufacturer = reader.getText();
      } else if ("brand".equals(varName)) {
        build.brand = reader.getText();
      } else if ("model".equals(varName)) {
        build.model = reader.getText();
      } else if ("bootloader".equals(varName)) {
        build.bootloader = reader.getText();
      } else if ("hardware".equals(varName)) {
        build.hardware = reader.getText();
      } else if ("serial".equals(varName)) {
        build.serial = reader.getText();
      } else if ("version_incremental".equals(varName)) {
        build.versionIncremental = reader.getText();
      } else if ("version_release".equals(varName)) {
        build.versionRelease = reader.getText();
      } else if ("version_sdk_int".equals(varName)) {
        // This is the only int field, so it is read as a number rather than as text.
        build.versionSdkInt = reader.getIntValue();
      } else if ("version_codename".equals(varName)) {
        build.versionCodename = reader.getText();
      } else if ("type".equals(varName)) {
        build.type = reader.getText();
      } else if ("tags".equals(varName)) {
        build.tags = reader.getText();
      } else if ("fingerprint".equals(varName)) {
        build.fingerprint = reader.getText();
      } else if ("time".equals(varName)) {
        // This is the only long field.
        build.time = reader.getLongValue();
      } else if ("user".equals(varName)) {
        build.user = reader.getText();
      } else if ("host".equals(varName)) {
        build.host = reader.getText();
      } else {
        // An unrecognised key leaves the build untouched and reports false, leaving the caller to
        // deal with it.
        return false;
      }

      return true;
    }

    /**
     * No field is required, so a JSON object with none of these keys still yields a build with
     * every field at its default.
     */
    @Override
    public void validate() throws MissingFieldException {
      /* nothing to do */
    }

    @Override
    public JsonBindable build() throws BuildException {
      // Returns the same object as getBuild, so building twice from one adapter returns one shared
      // instance.
      return getBuild();
    }

    @Override
    public JsonAdapter<AndroidOsBuild> newAdapter() {
      // A fresh adapter owns a fresh empty AndroidOsBuild, which is how each read gets its own
      // object.
      return new AndroidOsBuildAdapter();
    }

    /**
     * Default constructor for json reading to <code>AndroidOsBuild</code>
     *
     * <p>Fields that are not present in the json keep the values they have at creation.
     */
    public AndroidOsBuildAdapter() {
      // The new build starts with every string null and both numbers 0, and readField fills it in
      // place.
      build = new AndroidOsBuild();
    }
  }
}
