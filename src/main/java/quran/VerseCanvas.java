package quran;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The reading screen that the Quran and the translation share: the verses of a surah
 * from the current one on, each begun with its number, on the tiled background.<BR>
 * Right or 3 goes one verse forward, left or 1 one back, '#' switches to the other screen.
 */
public abstract class VerseCanvas extends Canvas
{
  protected int surah;
  protected int aya = 1;
  private String[] verses;
  private String folder;
  private Font font;
  private int lineHeight;
  private TiledLayer background;

  /**
   * @param folder The folder whose data holds the verse texts
   * @param font The text font
   * @param lineHeight The distance between two lines
   */
  protected VerseCanvas( String folder, Font font, int lineHeight )
  {
    this.folder = folder;
    this.font = font;
    this.lineHeight = lineHeight;
    try
    {
      // One more column and row than fit whole, so partial tiles cover the right and bottom edges.
      // For example, width 176 gives 176/23+1 = 8 columns.
      background = new TiledLayer( getWidth() / 23 + 1, getHeight() / 23 + 1,
                                   Image.createImage( "/quran/data/3" ), 23, 23 );
      // Tile 2 of the 23-pixel image fills every cell.
      background.fillCells( 0, 0, background.getColumns(), background.getRows(), 2 );
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Load a surah and show it from its first verse.
   * @param surah The surah number
   */
  protected final void openSurah( int surah )
  {
    this.surah = surah;
    verses = QuranLoader.loadVerses( folder, surah );
    // A new surah always starts at its first verse.
    goToAya( 1 );
  }

  /**
   * Make a verse the current one.
   * @param aya The verse number
   */
  public final void goToAya( int aya )
  {
    // aya counts from 1, so its text is verses[aya - 1].
    this.aya = aya;
    repaint();
  }

  /**
   * Show the other screen at the same surah and verse.
   */
  protected abstract void switchScreen();

  protected void keyPressed( int keyCode )
  {
    // These bounds keep aya between 1 and the verse count. With no verses, right and 3 do nothing.
    if( ( keyCode == getKeyCode( Canvas.RIGHT ) || keyCode == KEY_NUM3 ) && aya < verses.length )
    {
      goToAya( aya + 1 );
    }
    else if( ( keyCode == getKeyCode( Canvas.LEFT ) || keyCode == KEY_NUM1 ) && aya > 1 )
    {
      goToAya( aya - 1 );
    }
    else if( keyCode == KEY_POUND )
    {
      switchScreen();
    }
  }

  /**
   * Draw the verses from the current one on, wrapped to the screen's width.
   */
  protected void paint( Graphics g )
  {
    background.paint( g );
    g.setFont( font );
    g.setColor( 0x000000 );
    int y = 0;
    // Stop once a line would start below the screen.
    for( int i = aya - 1; i < verses.length && y < getHeight(); i++ )
    {
      // Index 0 is verse 1, shown with the prefix "1. ".
      String text = ( i + 1 ) + ". " + verses[i];
      int start = 0;
      while( start < text.length() )
      {
        int end = text.length();
        //cut at the last space that fits, or inside a word longer than the line
        while( end > start + 1 && font.substringWidth( text, start, end - start ) > getWidth() )
        {
          // A space at or before start gives no usable break, so cut one character instead.
          int space = text.lastIndexOf( ' ', end - 1 );
          end = space > start ? space : end - 1;
        }
        g.drawString( text.substring( start, end ), 0, y, Graphics.TOP | Graphics.LEFT );
        y += lineHeight;
        // Skip the spaces at the break so the next line does not start with one.
        for( start = end; start < text.length() && text.charAt( start ) == ' '; start++ );
      }
    }
  }
}
