package quran;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import adapter.MainMenuForm;

/**
 * The Quran screen of the combined application.<BR>
 * Up and down go to the previous and the next surah, "Menu" returns to the main menu.
 */
public final class QuranReader extends VerseCanvas implements CommandListener
{
  private static final Font TEXT_FONT = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL );

  public Display display;
  /**
   * set by the registration form only
   */
  public boolean registered = false;

  private MainMenuForm mainMenu;
  private Command menuCommand = new Command( "Menu", Command.SCREEN, 1 );

  public QuranReader( Display display, MainMenuForm mainMenu )
  {
    // Two pixels of spacing between lines.
    super( "quran", TEXT_FONT, TEXT_FONT.getHeight() + 2 );
    this.display = display;
    this.mainMenu = mainMenu;
    openSurah( 1 );
    addCommand( menuCommand );
    setCommandListener( this );
  }

  /**
   * Show this screen at a surah and verse.
   * @param surah The surah number
   * @param verse The verse number
   */
  public final void openPosition( int surah, int verse )
  {
    // Reload only when the surah differs, because openSurah reads the file again.
    if( surah != this.surah )
    {
      openSurah( surah );
    }
    goToAya( verse );
    display.setCurrent( this );
  }

  protected void keyPressed( int keyCode )
  {
    // Surahs run from 1 to 114. At either end the key goes on to VerseCanvas, which does nothing
    // with up or down.
    if( keyCode == getKeyCode( Canvas.UP ) && surah > 1 )
    {
      openSurah( surah - 1 );
    }
    else if( keyCode == getKeyCode( Canvas.DOWN ) && surah < 114 )
    {
      openSurah( surah + 1 );
    }
    else
    {
      super.keyPressed( keyCode );
    }
  }

  protected void switchScreen()
  {
    // The translation opens at the same surah and verse and is shown.
    mainMenu.englishScreen.openPosition( surah, aya );
  }

  public void commandAction( Command c, Displayable d )
  {
    // Menu is the only command, so any command returns to the main menu.
    display.setCurrent( mainMenu );
  }
}
