package adapter;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Adapter is the MIDlet class of the combined application:
 * it starts on the main menu that joins the Quran and the English reader.
 */

public class Adapter extends MIDlet
{
  /**
   * reference for the current instance
   */
  public static Adapter instance;

  public Display display;

  private MainMenuForm mainMenu;

  /**
   * Create the main menu for this application
   */
  public Adapter()
  {
     // Set before the menu is built, so any code that runs while it is built can already reach
     // this MIDlet.
     instance = this;
     display = Display.getDisplay( this );
     mainMenu = new MainMenuForm();
  }

  public void startApp()
  {
     // Also called on resume after a pause; the menu built once in the constructor is shown again
     // with its state.
     display.setCurrent( mainMenu );
  }

  /**
   * Nothing to release.
   * @param unconditional
   */
  public void destroyApp(boolean unconditional)
  {
  }

  public void pauseApp()
  {
  }
}
