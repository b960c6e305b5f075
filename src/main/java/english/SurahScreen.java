package english;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import adapter.MainMenuForm;
import quran.VerseCanvas;

/**
 * The translation of the surah chosen in the reader's index.<BR>
 * "Bookmark" keeps the place for Goto Bookmark, "Back" returns to the index.
 */
public final class SurahScreen extends VerseCanvas implements CommandListener
{
  /**
   * the surah that the last screen made shows
   */
  static int currentSurah;

  private ReaderCanvas reader;
  private MainMenuForm mainMenu;
  private Command bookmarkCommand = new Command( "Bookmark", Command.SCREEN, 0 );
  private Command backCommand = new Command( "Back", Command.BACK, 1 );

  public SurahScreen( ReaderCanvas reader, MainMenuForm mainMenu )
  {
    super( "english", reader.smallFont, reader.lineHeight );
    this.reader = reader;
    this.mainMenu = mainMenu;
    // Kept in the static field before loading, so it names the surah of the newest screen even
    // after this one is gone.
    currentSurah = reader.surahNumber;
    openSurah( currentSurah );
    addCommand( bookmarkCommand );
    addCommand( backCommand );
    setCommandListener( this );
  }

  public void commandAction( Command c, Displayable d )
  {
    if( c == backCommand )
    {
      reader.display.setCurrent( reader );
    }
    else if( c == bookmarkCommand )
    {
      RecordStore rs = null;
      try
      {
        // Created when missing. Record 1 holds the surah and record 2 the verse, as decimal text:
        // surah 114, verse 3 is stored as "114" and "3".
        rs = RecordStore.openRecordStore( "Bookmark2", true );
        byte[] souar = Integer.toString( surah ).getBytes();
        byte[] verse = Integer.toString( aya ).getBytes();
        //first time, store is empty and there is no record
        if( rs.getNumRecords() == 0 )
        {
          rs.addRecord( souar, 0, souar.length );
          rs.addRecord( verse, 0, verse.length );
        }
        else
        {
          // Record IDs start at 1, so the two records added the first time are 1 and 2, and a
          // later Bookmark replaces both.
          rs.setRecord( 1, souar, 0, souar.length );
          rs.setRecord( 2, verse, 0, verse.length );
        }
        rs.closeRecordStore();
      }
      catch( Exception e )
      {
        e.printStackTrace();
        // Close on failure too, so the store is not left open.
        try { if( rs != null ) rs.closeRecordStore(); } catch( Exception ce ) {}
      }
    }
  }

  /**
   * In the combined application, show the Quran at the same surah and verse.
   */
  protected void switchScreen()
  {
    // Null when the reader runs on its own, so '#' then does nothing.
    if( mainMenu != null )
    {
      mainMenu.quranScreen.openPosition( surah, aya );
    }
  }
}
