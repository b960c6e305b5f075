/*
 * Drives the English reader started on its own; each test makes its Phone itself. The openSurah
 * helper opens the index with Select, moves down a given number of rows and selects one, so 113
 * moves open surah 114.
 */
package quran;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import english.English;
import english.ReaderCanvas;
import english.SurahScreen;

/**
 * The English reader, driven through english.English as it starts.
 */
public class EnglishTest
{
  private Phone phone;

  private SurahScreen openSurah( int downs ) throws Exception
  {
    phone.command( "Select." );//Index
    for( int i = 0; i < downs; i++ )
    {
      phone.game( Canvas.DOWN );
    }
    phone.command( "Select." );
    return ( SurahScreen )phone.current();
  }

  @Test
  public void startsOnTheReadersMenu() throws Exception
  {
    phone = new Phone( English.class );
    assertTrue( phone.current() instanceof ReaderCanvas );
  }

  @Test
  public void indexOpensTheChosenSurahAndItsKeysMoveByVerse() throws Exception
  {
    phone = new Phone( English.class );
    SurahScreen surah = openSurah( 113 );
    assertEquals( 114, surah.surah );
    assertEquals( 1, surah.aya );
    phone.game( Canvas.RIGHT );
    // RIGHT and the 3 key each move one verse forward, from 1 to 3.
    phone.key( Canvas.KEY_NUM3 );
    assertEquals( 3, surah.aya );
    phone.game( Canvas.LEFT );
    phone.key( Canvas.KEY_NUM1 );
    phone.key( Canvas.KEY_NUM1 );
    // Three steps back from verse 3 stop at 1, because the aya > 1 check fails at the first verse.
    assertEquals( "no verse before the first", 1, surah.aya );
    // Seven presses from verse 1 stop at 6, since the surah's text yields six verses and RIGHT
    // needs aya < verses.length.
    for( int i = 0; i < 7; i++ )
    {
      phone.game( Canvas.RIGHT );
    }
    assertEquals( "no verse after the last", 6, surah.aya );
    phone.key( Canvas.KEY_POUND );
    // SurahScreen.switchScreen does nothing when it holds no main menu.
    assertSame( "'#' switches nothing without the main menu", surah, phone.current() );
  }

  @Test
  public void aSurahWithoutItsTextShowsNoVerses() throws Exception
  {
    phone = new Phone( English.class );
    SurahScreen surah = openSurah( 1 );
    assertEquals( 2, surah.surah );
    // With no text for surah 2, loadVerses returns no verses, so aya < 0 fails and the verse stays
    // 1.
    phone.game( Canvas.RIGHT );
    assertEquals( 1, surah.aya );
  }

  @Test
  public void gotoBookmarkReturnsToTheKeptVerse() throws Exception
  {
    phone = new Phone( English.class );
    SurahScreen surah = openSurah( 113 );
    phone.game( Canvas.RIGHT );
    // The first Bookmark adds two records to the empty store; the second overwrites them with 114
    // and 3.
    phone.command( "Bookmark" );//kept
    phone.game( Canvas.RIGHT );
    phone.command( "Bookmark" );//and moved
    phone.command( "Back" );
    // Two UP presses from surah 114 select surah 112.
    phone.game( Canvas.UP );
    phone.game( Canvas.UP );
    phone.command( "Select." );//surah 112
    phone.command( "Back" );
    phone.command( "Menu" );
    phone.game( Canvas.DOWN );//Goto Bookmark
    phone.command( "Select." );
    surah = ( SurahScreen )phone.current();
    assertEquals( 114, surah.surah );
    assertEquals( 3, surah.aya );
  }

  @Test
  public void gotoBookmarkWithoutOneLeavesTheReaderAsItWas() throws Exception
  {
    phone = new Phone( English.class );
    ReaderCanvas reader = ( ReaderCanvas )phone.current();
    phone.game( Canvas.DOWN );
    phone.command( "Select." );
    assertSame( reader, phone.current() );
  }
}
