package adapter;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import english.ReaderCanvas;
import quran.QuranReader;

/**
 * Start menu choosing which interface is shown first.
 */
public final class MainMenuForm extends Form implements CommandListener
{

  /**
   * Commands are matched by identity in commandAction, so each must stay the same instance that
   * was added.
   */
  private Command exitCommand;
    
  private Command startCommand;
  private Command continueCommand;
  
  public QuranReader quranScreen;
  public ReaderCanvas englishScreen;
  
  //To know what interface is prefered by default.
  public boolean quranPriority = true;
  private ChoiceGroup priorityGroup;
  
  public MainMenuForm()
  {
      
        super("");
        try
        {
            setCommandListener( this );
            exitCommand = new Command("Exit", Command.EXIT, 1);
            startCommand = new Command("Start", Command.SCREEN, 0);
            continueCommand = new Command("Nastavi ", Command.SCREEN, 0);
            //priority group
            priorityGroup = new ChoiceGroup("Moshaf je prioritet", Choice.MULTIPLE);
            priorityGroup.append("Da ", null);
            // The single entry starts checked, so the Quran reader is preferred unless the user
            // unticks it.
            priorityGroup.setSelectedIndex(0, true);//selected by default

            addCommand(exitCommand);
            addCommand(startCommand);
            append(priorityGroup);
            
            append("za izmjenu Moshaf-Prevod koristite tipku '#'");
        }
        catch(Exception e)
        {
              e.printStackTrace();
        }
      }
  
       
   /**
    * Exit ends the MIDlet. Start builds both readers and turns this form into a Continue-only
    * menu. Continue goes back to the reader that was preferred at Start.
    */
   public final void commandAction(Command c, Displayable d)
  {
      if( c == exitCommand )
      {
          //stoppe midlet, normal exit
          Adapter.instance.destroyApp(  true  );
          Adapter.instance.notifyDestroyed();
          // After this line, any code that reaches Adapter.instance gets a NullPointerException.
          Adapter.instance = null;
      }
      else if ( c == startCommand )
      {
          //to dertermine priority, prefered interface by the user
          quranPriority = priorityGroup.isSelected(0);

          //UI instances both needed to be created
          quranScreen = new QuranReader(Adapter.instance.display,this);
          // Both readers are always built, and each receives this form. ReaderCanvas keeps it and
          // returns to it when exiting fails.
          englishScreen = new ReaderCanvas(Adapter.instance.display,this);
          
          if (quranPriority)//quran by default
          {
            // An unregistered reader gets a registration form that knows only that reader, so Try
            // and Register return to it.
            if(quranScreen.registered==true)
            {
                Display.getDisplay( Adapter.instance ).setCurrent( quranScreen );//ready to continue Quran
            }
            else
            {
                //offer serial form
                SerialRegistrationForm regFormForQuran = new SerialRegistrationForm( quranScreen, null );
                Display.getDisplay( Adapter.instance ).setCurrent( regFormForQuran );
            }
          }
          else //start with English
          {
              if(englishScreen.registered == true)
              {
                  Display.getDisplay( Adapter.instance ).setCurrent( englishScreen );
              }
              else
              {
                SerialRegistrationForm regFormForQuran = new SerialRegistrationForm( null, englishScreen );
                Display.getDisplay( Adapter.instance ).setCurrent( regFormForQuran );
              }
          }
          //the first time midlet open, state is main menu, we remove start, continue takes place
          removeCommand( startCommand );
          // Continue is added only here, after both screens exist, so the Continue branch never
          // sees them as null.
          deleteAll();//remove the priority choice and the info
          addCommand( continueCommand );
      }
      else if ( c == continueCommand )
      {
          // This uses the preference read when Start was pressed. Later changes are not re-read,
          // because the choice group has been removed.
          if(quranPriority)
          {
              //go to quran
              Display.getDisplay( Adapter.instance ).setCurrent( quranScreen );
          }
          else
          {
              //go to english
              Display.getDisplay( Adapter.instance ).setCurrent( englishScreen );
          }
      }
  }
}
