package quran;

/**
 * The Quran MIDlet's instance, where this code runs inside it.
 * This application starts no such MIDlet, so it stays null.
 */
public final class Quran
{
  /**
   * Null in this application, because no Quran MIDlet starts.
   */
  public static Quran instance;
}
