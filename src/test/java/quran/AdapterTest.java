/*
 * Drives the combined application from its first screen through a Phone: commands are chosen by
 * label, keys are pressed, and each test then checks the screen shown and the surah and verse of
 * the reading screens. The tests sit in package quran, so they can read the protected surah and
 * aya fields that VerseCanvas declares, even on the english SurahScreen. The tryQuran helper
 * reaches the Quran screen that most of the tests begin on.
 */
package quran;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import adapter.Adapter;
import adapter.MainMenuForm;
import adapter.SerialRegistrationForm;
import english.ReaderCanvas;
import english.SurahScreen;

/**
 * The combined application, driven through adapter.Adapter as it starts.
 */
public class AdapterTest
{
  /**
   * JUnit makes a new instance for each test, so each test starts a new MIDlet on the main menu.
   */
  private Phone phone = new Phone( Adapter.class );

  public AdapterTest() throws Exception
  {
  }

  private QuranReader tryQuran() throws Exception
  {
    // Start and then Try are labels on two screens in turn; the cast fails if Try shows anything
    // but the Quran screen.
    phone.command( "Start" );
    phone.command( "Try" );
    return ( QuranReader )phone.current();
  }

  @Test
  public void startsOnTheMainMenu()
  {
    assertTrue( phone.current() instanceof MainMenuForm );
  }

  @Test
  public void registrationRefusesInvalidSerials() throws Exception
  {
    MainMenuForm menu = ( MainMenuForm )phone.current();
    phone.command( "Start" );
    SerialRegistrationForm form = ( SerialRegistrationForm )phone.current();
    phone.command( "Register" );//the field is empty
    assertEquals( "Invalid serial number", ( ( Alert )phone.current() ).getString() );

    //a handset that gives its IMEI
    System.setProperty( "com.nokia.mid.imei", "356938035643809" );
    // The property is cleared in finally, so later tests in the same JVM find no IMEI from
    // SerialKeys.getKey.
    try
    {
      phone.command( "OK" );
      ( ( TextField )form.get( 0 ) ).setString( "KA12345678" );
      phone.command( "Register" );
      assertEquals( "Invalid serial number", ( ( Alert )phone.current() ).getString() );
    }
    finally
    {
      System.clearProperty( "com.nokia.mid.imei" );
    }
    // Neither refused serial may set the flag that only the registration form sets.
    assertFalse( menu.quranScreen.registered );
  }

  @Test
  public void hashSwitchesBetweenQuranAndTranslationAtTheSamePlace() throws Exception
  {
    QuranReader quran = tryQuran();
    assertEquals( 1, quran.surah );
    // Trace: verse 1 to 2, then '#' opens the translation at 1:2; RIGHT makes it 1:3, and '#'
    // returns the same QuranReader at verse 3, because openPosition reloads nothing when the surah
    // is unchanged.
    phone.game( Canvas.RIGHT );
    phone.key( Canvas.KEY_POUND );
    SurahScreen english = ( SurahScreen )phone.current();
    assertEquals( 1, english.surah );
    assertEquals( 2, english.aya );
    phone.game( Canvas.RIGHT );
    phone.key( Canvas.KEY_POUND );
    assertSame( quran, phone.current() );
    assertEquals( 3, quran.aya );
  }

  @Test
  public void upAndDownChangeTheSurahWithinTheQuran() throws Exception
  {
    QuranReader quran = tryQuran();
    // At surah 1 the surah > 1 test fails, so UP goes on to VerseCanvas, which ignores it.
    phone.game( Canvas.UP );
    assertEquals( 1, quran.surah );
    phone.game( Canvas.RIGHT );
    // openSurah resets the verse to 1, as the next assertion checks.
    phone.game( Canvas.DOWN );
    assertEquals( 2, quran.surah );
    assertEquals( 1, quran.aya );
    quran.openPosition( 114, 6 );
    // At surah 114 the upper bound stops DOWN.
    phone.game( Canvas.DOWN );
    assertEquals( 114, quran.surah );
  }

  @Test
  public void menuAndContinueLeaveAndReturnToTheQuran() throws Exception
  {
    QuranReader quran = tryQuran();
    phone.command( "Menu" );
    assertTrue( phone.current() instanceof MainMenuForm );
    // The trailing space is part of the label, since command matches labels with equals.
    phone.command( "Nastavi " );
    assertSame( quran, phone.current() );
  }

  @Test
  public void englishFirstQuitsBackToTheMainMenu() throws Exception
  {
    MainMenuForm menu = ( MainMenuForm )phone.current();
    ( ( ChoiceGroup )menu.get( 0 ) ).setSelectedIndex( 0, false );
    phone.command( "Start" );
    assertTrue( phone.current() instanceof ReaderCanvas );
    phone.game( Canvas.UP );//Quit
    phone.command( "Select." );
    assertSame( menu, phone.current() );
    assertEquals( "Press Exit to quit", ( ( StringItem )menu.get( 0 ) ).getText() );
  }

  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    phone.command( "Exit" );
    assertNull( Adapter.instance );
    assertNull( "the MIDlet has ended", org.microemu.MIDletBridge.getMIDletContext( phone.midlet ) );
  }
}
