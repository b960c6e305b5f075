package quran;

/**
 * The key that a serial number is checked against.
 */
public final class SerialKeys
{
  /**
   * @return the handset's IMEI, or null where the handset gives none
   */
  public static String getKey()
  {
    // Read on every call, so a property set later is seen. Null when it is not set.
    return System.getProperty( "com.nokia.mid.imei" );
  }
}
