package quran;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Loads the verse texts of a surah, for the Quran screen and the translation.
 */
public final class QuranLoader
{
  public static QuranLoader instance;

  /**
   * instance refers to the loader made last.
   */
  public QuranLoader()
  {
    instance = this;
  }

  /**
   * Read the verses of a surah from data/s&lt;surah&gt; of a folder, one verse a line ending in CR.
   * @param folder "quran" or "english"
   * @param surah The surah number
   * @return the verses, none where the surah has no file
   */
  public static String[] loadVerses( String folder, int surah )
  {
    Vector verses = new Vector();
    // A missing file gives null, so the result is an empty array.
    InputStream is = QuranLoader.class.getResourceAsStream( "/" + folder + "/data/s" + surah );
    if( is != null )
    {
      StringBuffer line = new StringBuffer();
      int ch;
      try
      {
        Reader reader = new InputStreamReader( is, "UTF-8" );
        while( ( ch = reader.read() ) != -1 )
        {
          // Only CR ends a verse. Text after the last CR is dropped, and an LF stays at the start
          // of the next verse.
          if( ch == 13 )
          {
            verses.addElement( line.toString() );
            line.setLength( 0 );
          }
          else
          {
            line.append( ( char )ch );
          }
        }
        reader.close();
      }
      catch( Exception e )
      {
        // After a read error, the verses read so far are still returned.
        e.printStackTrace();
      }
    }
    String[] result = new String[verses.size()];
    verses.copyInto( result );
    return result;
  }
}
