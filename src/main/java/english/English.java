package english;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import adapter.SerialRegistrationForm;

/**
 * English is the MIDlet class of the application.
 */

public class English extends MIDlet
{
      /**
  * refernce for the current instance
  */
    private static English instance;

    private ReaderCanvas mainScreen;
    private Display display;

  /**
   * English <br>
   * Create the reader screen for this application
   * <br>Default constructor
   */
  public English()
  {
     // The static reference lets exitApp reach this MIDlet. Here the reader has no main menu to
     // return to.
     instance = this;
     display = Display.getDisplay( this );
     mainScreen = new ReaderCanvas(display,null);
  }



    public void startApp()
    {
        // An unregistered reader is shown behind a registration form that targets only this
        // reader.
        if(mainScreen.registered == false)
        {
            mainScreen.display.setCurrent( new SerialRegistrationForm(null,mainScreen) );
        }
        else
        {
           display.setCurrent( mainScreen );
        }
    }



    /**
   * <b><i>destroyApp</i></b><br>
   * Nothing to release.
   * @param unconditional  
   */
  public void destroyApp(boolean unconditional)
  {
        
  }

  /**
   * <b><i>pauseApp</i></b><br>
   */
  public void pauseApp()
  {
  }


  /**
   * Valid only after the constructor ran. It clears instance, so a second call throws
   * NullPointerException.
   */
  public static void exitApp()
  {
    instance.destroyApp(  true  );
    instance.notifyDestroyed();
    instance = null;
    
  }

}
