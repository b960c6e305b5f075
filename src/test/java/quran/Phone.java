package quran;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * A handset for the tests: MicroEmulator set up headless, with a MIDlet started in it,
 * driven by its keys and commands as a user would.
 */
public final class Phone
{
  public final MIDlet midlet;

  public Phone( Class<? extends MIDlet> midletClass ) throws Exception
  {
    // Headless keeps its emulator private. Setting it up this way gives the default device and an
    // in-memory record store, with no window.
    Field emulator = Headless.class.getDeclaredField( "emulator" );
    emulator.setAccessible( true );
    ( ( Common )emulator.get( new Headless() ) ).initParams( new ArrayList<String>( Arrays.asList( "--rms", "memory" ) ),
        new DeviceEntry( "Default device", null, "org/microemu/device/default/device.xml", true, false ),
        J2SEDevice.class );
    // Made directly rather than by the emulator. getMethod finds public methods only, so the
    // MIDlet must declare startApp public.
    midlet = midletClass.newInstance();
    //as the emulator does, so that its event thread finds the MIDlet's resources
    MIDletBridge.setCurrentMIDlet( midlet );
    Method startApp = midletClass.getMethod( "startApp" );
    startApp.invoke( midlet );
    settle();
  }

  /** Wait until the events that the handset has queued, and those that they queue, are handled. */
  private void settle() throws InterruptedException
  {
    // Three rounds cover events that queue further events. Stop early once the MIDlet has no
    // context, as after Exit.
    for( int round = 0; round < 3 && MIDletBridge.getMIDletContext( midlet ) != null; round++ )
    {
      final CountDownLatch handled = new CountDownLatch( 1 );
      Display.getDisplay( midlet ).callSerially( new Runnable()
      {
        public void run()
        {
          handled.countDown();
        }
      } );
      // The callback runs after the events queued before it. The wait gives up after five seconds
      // rather than hang a test.
      handled.await( 5, TimeUnit.SECONDS );
    }
  }

  private DisplayAccess access()
  {
    return MIDletBridge.getMIDletAccess( midlet ).getDisplayAccess();
  }

  public Displayable current()
  {
    return Display.getDisplay( midlet ).getCurrent();
  }

  /** Press a key, by its key code. */
  public void key( int keyCode ) throws InterruptedException
  {
    access().keyPressed( keyCode );
    // Release too, so the key is not left held.
    access().keyReleased( keyCode );
    settle();
  }

  /** Press the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT) on the canvas shown. */
  public void game( int action ) throws InterruptedException
  {
    // The key code of a game action depends on the device, so ask the canvas shown.
    key( ( ( Canvas )current() ).getKeyCode( action ) );
  }

  /** Choose a command of the screen shown, by its label. */
  public void command( String label ) throws Exception
  {
    // getCommands is not public, so reflection reads the commands of the shown screen.
    Method getCommands = Displayable.class.getDeclaredMethod( "getCommands" );
    getCommands.setAccessible( true );
    Displayable shown = current();
    for( Object c : ( Vector<?> )getCommands.invoke( shown ) )
    {
      if( ( ( Command )c ).getLabel().equals( label ) )
      {
        access().commandAction( ( Command )c, shown );
        settle();
        return;
      }
    }
    // A missing label fails the test instead of pressing nothing.
    throw new AssertionError( "no command " + label + " on " + shown );
  }
}
