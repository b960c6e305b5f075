package adapter;

import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import english.ReaderCanvas;
import quran.Quran;
import quran.QuranLoader;
import quran.QuranReader;
import quran.SerialKeys;

/**
 * Serial Number Dialogue Class
 */
public final class SerialRegistrationForm extends Form implements CommandListener
{
    /**
     * The field holds at most 50 characters and has no input constraint.
     */
    private TextField serialField = new TextField("", "", 50, 0);
    private QuranReader quranScreen;    
    private ReaderCanvas englishScreen;

    /**
     * Exactly one of the two readers is expected to be non-null. It decides where Try, Register
     * and the alerts go. If both or neither are set, none of the branches in commandAction match.
     */
    public SerialRegistrationForm (QuranReader corani,ReaderCanvas eni)
    {
        super("Registration");
        this.quranScreen = corani;
        this.englishScreen = eni;
        try
        {
            setCommandListener( this );
            addCommand(new Command( "Register", Command.SCREEN, 1));
            addCommand(new Command( "Try", Command.SCREEN, 2));
            serialField.setLabel("Serial Number");
            append(serialField);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    
    public final void commandAction( Command c, Displayable s )
    {
        //NOTE: "Try" & "Register" Commands Types are the same and it's better
        //to check by equals() than ==
        if (c.getLabel().equals("Try"))
        {
            //1 -in Quran
            if( quranScreen!=null && englishScreen==null) 
            {
                quranScreen.display.setCurrent( quranScreen );
            }
            //2- in English
            else if( quranScreen==null && englishScreen!=null)
            {
                englishScreen.display.setCurrent( englishScreen );
            }
        }
        else if (c.getLabel().equals("Register"))
        {
            //generating registration result alert
            Alert mshf = new Alert( "Registration", "Thank you for registering", null, AlertType.INFO );
            // The alert stays up until the user dismisses it.
            mshf.setTimeout( Alert.FOREVER );            
            // Only the uppercased text is checked. The stored record keeps the serial as it was
            // typed.
            if (isValidSerial(serialField.getString().toUpperCase(),SerialKeys.getKey()) )
            {
                try
                {
                  //writing record to store
                  //-----------------------------
                  RecordStore rs;
                  // The store is created on first use, and record 1 holds the serial.
                  rs = RecordStore.openRecordStore("rgstr",true);
                  //first time, store is empty and there is no record
                  if (rs.getNumRecords() == 0)
                  {
                    rs.addRecord(serialField.getString().getBytes(), 0, serialField.getString().getBytes().length);
                  }
                  else
                  {
                      // Record ids start at 1, so the first addRecord got id 1 and later
                      // registrations overwrite it.
                      rs.setRecord(1, serialField.getString().getBytes(), 0,serialField.getString().getBytes().length);
                  }
                  rs.closeRecordStore();
                  //-----------------------------                    
                }
                catch(Exception e)
                {   
                    // A failure to write the store is only printed. The reader is still marked as
                    // registered below for this session.
                    e.printStackTrace();
                }   
                
                //in quran
                if (quranScreen != null)
                {
                    quranScreen.registered = true;
                    quranScreen.display.setCurrent( mshf, quranScreen);
                }
                //in english
                else if (englishScreen != null)
                {
                  englishScreen.registered = true;
                  englishScreen.display.setCurrent( mshf, englishScreen );
                }
            }
            else //invalid serial
            {
                mshf.setString("Invalid serial number");
                //in quran
                if (quranScreen != null)
                {
                    // After an invalid serial, the alert returns to this form so the user can try
                    // again.
                    quranScreen.display.setCurrent( mshf, this );
                }
                //in english
                else if (englishScreen != null)
                {
                    englishScreen.display.setCurrent( mshf, this );
                }
                
            }

        }
    }

  /**
   * Validate the serial number
   * @return true if the serial matches the key
   * @param serial Serial to verify (user input)
   * @param key Key to generate the id to verify
   */
  private static boolean isValidSerial( String serial, String key )
  {
        int val;//temp value
        // A null key, or a serial shorter than 6 characters, is rejected. The key must have at
        // least 14 characters: two skipped ones, then three 4-character base-36 groups.
        if(key == null)
        {
            return false;
        }

        //too short serial
        if(serial.length()<6)
        {
            return false;
        }


        String chRResult = "";//chiffre result from chiffre
        String pKey = key.substring(2);//skip the first two chars of the key
        //divide the key
        String idValue = "";
        // Each group is appended as its decimal value. For example, "0010" adds "36".
        idValue+= Integer.parseInt(pKey.substring(0, 4),36);
        idValue+= Integer.parseInt(pKey.substring(4, 8),36);
        idValue+= Integer.parseInt(pKey.substring(8, 12),36);
        //end
        char[] id = idValue.toCharArray();

        String chiffre = "";

         //loading serial chiffre
        //-----------------------------
        InputStream is;
        // The resource is read through whichever class instance exists. Creating a QuranLoader
        // first sets its static instance.
        if( Quran.instance == null )
        {
         //create a loader so that its static instance is set
         new QuranLoader();
         is = QuranLoader.instance.getClass().getResourceAsStream(
         Integer.toString(523508, 34) + "/" +
         Integer.toString(24973577, 34));
        }
        else
        {
          is = Quran.instance.getClass().getResourceAsStream(
          Integer.toString(523508, 34) + "/" +
          Integer.toString(24973577, 34));
        }

        StringBuffer stringBuffConstant = new StringBuffer();
        try
        {
             while((val = is.read()) != -1 )
             {
                  stringBuffConstant.append((char)val);
             }
             is.close();
             //-----------------------------
             //end chiffre load

             //retrieve the right index
             //index constant from 400 to 600 using the first 2 chars from user input
             int chiffreIndex = Integer.parseInt(serial.substring(0, 2),36);

             //only a reasonable range is accepted
             if(chiffreIndex < 400 || chiffreIndex > 600 )
             {
                 return false;// out of range
             }

             int accessPosition;
             //crypt the key
             for(int i=0; i<id.length-1 ;i++)
             {
                 // Each pair of adjacent id digits gives 0..99, added to the offset. The table
                 // must therefore hold at least 700 characters (600+99+1). The character code is
                 // appended in decimal.
                 accessPosition = chiffreIndex + Integer.parseInt("" + id[i] + "" + id[i+1] + "");
                 chiffre += (int)stringBuffConstant.charAt(accessPosition);
             }

             // The codes are cut into 6-digit groups. Fewer than 6 digits left over are dropped.
             int r2Length = chiffre.length()/6;
             int temp;
             for (int i=0;i<r2Length;i++)
             {
                temp = Integer.parseInt(chiffre.substring(i*6,(i*6)+6));

                chRResult += Integer.toString(temp,36);
             }

             // The serial without its first two characters must equal the base-36 groups joined
             // and uppercased.
             return serial.substring(2, serial.length()).equals(chRResult.toUpperCase());
         }
         catch( Exception e )
         {
             // Any parse or index error counts as an invalid serial.
             e.printStackTrace();
             return false;
         }
  }
}
