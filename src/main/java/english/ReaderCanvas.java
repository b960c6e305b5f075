/*
 * Shows a centred main menu over a tiled background, or, in cursor mode, a paged grid of the 114
 * chapter names with a cursor image over it. The constructor works out the grid layout, and
 * loadIndex splits the index text into pages, recording each page's start offset in pageOffsets.
 * renderLines draws one page into an off-screen image, which paint then copies. keyPressed moves
 * either the menu selection or the grid cursor, keeping rowIndex, columnIndex, pageIndex,
 * overallColumn and surahNumber in step. Select opens a SurahScreen for surahNumber, and
 * openPosition reuses the same key handlers to reach a bookmarked chapter.
 */
package english;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.rms.RecordStore;

import adapter.MainMenuForm;

/**
 * This class is a text reader for MIDP J2ME, it does not use the form.append(string),
 * that does not fill the complete screen. But this class draw the output on a imagebuffer ,
 * then display it.<BR>
 * It contains the same buttons/usage of the Quran reader.
 */

public final class ReaderCanvas extends Canvas implements CommandListener
{
  /**
   * basic text font
   */
  Font smallFont = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL );
  /**
   * font for souar title in main canvas
   */
  private Font titleFont = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD |Font.STYLE_ITALIC, Font.SIZE_SMALL );

  /**
   * commandAction picks the action by comparing the selected label string, so renaming an item
   * here needs the same change there.
   */
  private String[] mainMenuItems = {
    "Index",
    "Goto Bookmark",
    "Help",
    "About",
    "Quit"
  };
  /**
   * While currentItems refers to this array, the arrow keys move the chapter cursor instead of the
   * menu selection.
   */
  private String[] souarMenuItems = { "Souar" };

  /**
   * keyPressed compares this against the two arrays by reference to decide which mode is active.
   */
  private String[] currentItems;

  int lineHeight;

  private int selectedIndex;

  private int rowsPerPage;
  private int columnsPerPage;
  /**
   * Page numbers start at 1; page n spans the index text from pageOffsets[n-1] up to
   * pageOffsets[n].
   */
  private int pageIndex = 1;
  private int columnIndex = 1;
  private int rowIndex = 1;
  /**
   * Chapter under the cursor, kept between 1 and 114 by the key handlers.
   */
  int surahNumber = 1;
  private int overallColumns;

  /**
   * Column counted across all pages, starting at 1; the RIGHT handler wraps it back to 1 after
   * overallColumns.
   */
  private int overallColumn = 1;
  private int topMargin;
  private int leftMargin;
  private int columnWidth;
  private int rowHeight;
  /**
   * Index text with lines separated by carriage returns; loadIndex adds one more at the end.
   */
  private StringBuffer indexText = new StringBuffer();
  /**
   * When true, paint copies bufferImage and draws the cursor instead of the menu.
   */
  private boolean cursorMode = false;
  public boolean registered = true;
  private Command selectCommand;
  private Command menuCommand;
  private TiledLayer background;
  Image quranBackgroundImage;
  /**
   * Canvas-sized off-screen image, so paint only copies the current page instead of redrawing
   * every character.
   */
  private Image bufferImage;
  private Image cursorImage;

  /**
   * start offsets of the pages in the index text
   */
  private Vector pageOffsets = new Vector();

  public Display display;


  MainMenuForm mainMenu;

  
  /**
   * Kept so that reselecting the chapter already shown reuses this screen.
   */
  public SurahScreen surahScreen;

  /**
   * Default Constructor.<BR>
   */
  public ReaderCanvas(Display display,MainMenuForm form)
  {
    this.display =display;
    this.mainMenu = form;
    try
    {
      setCommandListener( this );
      // Menu line spacing is the font height plus a 2-pixel gap.
      lineHeight = smallFont.getHeight() + 2;

      currentItems = mainMenuItems;
      selectedIndex = 0;

      //calculate the layout of the chapter names
      leftMargin = 15;
      // The width of a long sample entry sets the column width, capped so that one column still
      // fits beside the left margin.
      columnWidth = titleFont.stringWidth( "000. Al-Muzzammil" );//maxi string
      if( columnWidth > getWidth() - leftMargin )
      {
        columnWidth = getWidth() - leftMargin;
      }
      // Example: with a rowHeight of 18 on a 200-pixel-high canvas, rowsPerPage = 11, topMargin =
      // (200 - 198) / 2 = 1, and overallColumns = 10 + 1 = 11, because 114 = 10 × 11 + 4.
      rowHeight = titleFont.getHeight() + 5;//margin distance between strings
      //number of rows per column
      rowsPerPage = getHeight() / rowHeight;
      //set top margin
      topMargin = ( getHeight() - rowsPerPage * rowHeight ) / 2;
      //number of columns per page
      columnsPerPage = getWidth() / ( leftMargin + columnWidth ) ;
      //number of columns needed for the 114 souar
      overallColumns = ( 114 / rowsPerPage ) +
          ( 114 % rowsPerPage == 0 ? 0 : 1 );
      //remember the positions of all pages.
      pageOffsets.addElement( new Integer( 0 ) );
      //-----------
      selectCommand = new Command( "Select.", Command.SCREEN, 0 );
      menuCommand = new Command( "Menu", Command.SCREEN , 1 );
      addCommand( selectCommand );
      addCommand( menuCommand );
      //----------
      //background tiles and cursor image
      quranBackgroundImage = Image.createImage("/quran/data/3");
      cursorImage = Image.createImage("/english/data/0");

      // One extra tile in each direction covers any remainder: a width of 176 gives 7 + 1 = 8
      // tiles, which is 184 pixels.
      background = new TiledLayer(
          ( getWidth()/23)+1
          ,
          ( getHeight()/23)+1
          ,
          quranBackgroundImage
          , 23, 23 );
      // Every cell uses tile 2 of the background image.
      background.fillCells(
          0, 0
          ,
          background.getColumns()
          ,
          background.getRows()
         , 2 );


      background.setPosition( 0, 0 );

      bufferImage = Image.createImage( getWidth(), getHeight() );
      // Must run after rowsPerPage and columnsPerPage are set, because loadIndex uses them to
      // split the pages.
      loadIndex();
    }
    catch( Exception e )
    {
         // A failure here skips every later step, so fields assigned after the failing line stay
         // null.
         e.printStackTrace();
    }
  }

  /**
   * Handle the menu and select commands.
   * @param c  
   * @param s  
   */
  public final void commandAction( Command c, Displayable s )
  {
    if( c == selectCommand )
    {
      if( currentItems[selectedIndex].equals( "Index" ) )
      {
        // Draws the current page into the buffer before grid mode is turned on, so the first paint
        // shows the right page.
        renderLines( ( ( Integer )pageOffsets.elementAt( pageIndex - 1 ) ).intValue(),
                     ( ( Integer )pageOffsets.elementAt( pageIndex ) ).intValue() );
        cursorMode = true;
        currentItems = souarMenuItems;
        repaint();
      }
      //Goto Bookmark selected
      else if( currentItems[selectedIndex].equals( "Goto Bookmark" ) )
      {
          RecordStore rs = null;
          try
          {

              // The store is created if it is missing; record 1 holds the chapter and record 2 the
              // verse, both as decimal text.
              rs = RecordStore.openRecordStore("Bookmark2", true);
              //load bookmark, no bookmark in 1st time
              if (rs.getNumRecords() == 0)
              {
                  //no bookmark present
                  rs.closeRecordStore();
              }
              else
              {
                  
                  int souar = Integer.parseInt(new String(rs.getRecord(1)));
                  int aya = Integer.parseInt(new String(rs.getRecord(2)));
                  
                  rs.closeRecordStore();
                  openPosition(souar,aya);
              }
          }
          catch(Exception e)
          {
              // A missing record or non-numeric text ends up here: the store is closed, then
              // "Index" is selected to show the grid, and the alert is shown on top of it.
              e.printStackTrace();
              try { if( rs != null ) rs.closeRecordStore(); } catch( Exception ce ) {}
              selectedIndex = 0;
              currentItems = mainMenuItems;
              commandAction( selectCommand, this );
              Alert alert = new Alert( "Error" );
              alert.setTimeout( Alert.FOREVER );
              alert.setString( "Bookmark is not set" );
              display.setCurrent( alert, this );
          }
      }
      //Quit selected
      else if( currentItems[selectedIndex].equals( "Quit" ) )
      {
        try
        {
          // English.instance is set only by the English constructor, so when another MIDlet
          // created this canvas the call fails and the catch falls back to the main menu form.
          English.exitApp();
        }
        catch( Exception e )
        {
          mainMenu.deleteAll();
          mainMenu.append( "Press Exit to quit" );
          display.setCurrent( mainMenu );

        }
      }
      //help selected
      else if( currentItems[selectedIndex].equals( "Help" ) )
      {
        Alert alert = new Alert( "Help" );
        alert.setTimeout( Alert.FOREVER );
        alert.setString( "Upotrijebi desnu tipku ili 3 za naprijed " +
                     " , \nUpotrijebi lijevu tipku ili 1 za pomak nazad ." );

        display.setCurrent( alert, this );
      }
      //about selected
      else if( currentItems[selectedIndex].equals( "About" ) )
      {
        Alert alert = new Alert( "About" );
        alert.setTimeout( Alert.FOREVER );
        alert.setString( "MoshafBosanskiPrevod 1.0 by.appmaker.example " +
                     "     E-mail: info@appmaker.example" );
        display.setCurrent( alert, this );
      }
      //open the screen of the selected souar
      else if (currentItems[0].equals("Souar"))
      {
        // The existing screen is reused only if it exists and still shows the chapter under the
        // cursor.
        if (surahNumber == SurahScreen.currentSurah
            &&
            surahScreen!=null)
        {
            display.setCurrent(surahScreen);
        }
        else
        {
            surahScreen = new SurahScreen(this,mainMenu);
            display.setCurrent(surahScreen);
        }
      }
    }
    else if( c == menuCommand )
    {
      // selectedIndex is left unchanged, so the menu reopens on the item chosen last.
      cursorMode = false;
      currentItems = mainMenuItems;
      repaint();
    }
  }

  /**
   * Process user key events.
   */
  public final void keyPressed( int keyCode )
  {
    if( ( keyCode == getKeyCode( Canvas.DOWN )) || (keyCode== -2) )
    {
      if( currentItems == mainMenuItems )
      {
        // Moving past the last menu item wraps to the first.
        if( selectedIndex < currentItems.length - 1 )
        {
          selectedIndex++;
        }
        else
        {
          selectedIndex = 0;
        }
      }
      else if( currentItems == souarMenuItems )
      {
        // Going below the last row wraps to row 1 of the next column; subtracting rowsPerPage
        // first offsets the rowsPerPage that the RIGHT handler adds. Example with 11 rows: from
        // chapter 11 on row 11, DOWN gives 12 on row 12, which resets to row 1 and chapter 1, and
        // RIGHT then makes it 12.
        rowIndex++;
        surahNumber++;
        if( rowIndex > rowsPerPage || surahNumber > 114 )
        {
          rowIndex = 1;
          if( surahNumber > 114 ){ surahNumber = 1; columnIndex = 0; }
          surahNumber -= rowsPerPage;
          keyPressed( getKeyCode( Canvas.RIGHT ) );
        }
      }
      repaint();
    }
    else if( ( keyCode == getKeyCode( Canvas.UP )) || (keyCode== -1 ) )
    {
      if( currentItems == mainMenuItems )
      {
        if( selectedIndex > 0 )
        {
          selectedIndex--;
        }
        else
        {
          selectedIndex = currentItems.length - 1;
        }
      }
      else if( currentItems == souarMenuItems )
      {
        // At chapter 1, UP stays put.
        surahNumber--;
        if( surahNumber < 1 )
        {
          surahNumber = 1;
          return;
        }
        else
        {
          // Going above row 1 wraps to the last row of the previous column. Example with 11 rows:
          // from chapter 12 on row 1, UP gives 11, then 22 on row 11, and LEFT takes it back to
          // 11.
          rowIndex--;
          if( rowIndex < 1 || surahNumber < 1 )
          {
            if( surahNumber < 1 ) surahNumber = 114;
            rowIndex = rowsPerPage;
            surahNumber += rowsPerPage;
            keyPressed( getKeyCode( Canvas.LEFT ) );
          }
        }
      }
      repaint();
    }
    else if( ( keyCode == getKeyCode( Canvas.FIRE )) || (keyCode== -5 ) )
    {
      // The fire key acts as the Select command.
      commandAction( selectCommand, this );
    }
    else if( ( keyCode == getKeyCode( Canvas.LEFT ))
             ||
             (keyCode== Canvas.KEY_NUM1 )
             ||
             (keyCode== -3 )
    )
    {
      // A move that would go below chapter 1 is undone, and the cursor stays where it was.
      overallColumn--;
      surahNumber -= rowsPerPage;
      if( surahNumber < 1 )
      {
        surahNumber += rowsPerPage;
        overallColumn++;
        return;
      }
      columnIndex--;

      // Stepping left past the first column of a page opens the last column of the previous page,
      // or of the last page when already on page 1.
      if( columnIndex < 1 )
      {
        columnIndex = columnsPerPage;
        pageIndex--;
        if( pageIndex < 1 )
          pageIndex = pageOffsets.size() - 1;
        renderLines( ( ( Integer )pageOffsets.elementAt( pageIndex - 1 ) ).intValue(),
                     ( ( Integer )pageOffsets.elementAt( pageIndex ) ).intValue() );
      }
      repaint();
    }
    else if( ( keyCode == getKeyCode( Canvas.RIGHT ))
             ||
             (keyCode == Canvas.KEY_NUM3)
             ||
             (keyCode== -4 )
    )
    {
      // RIGHT does nothing outside grid mode; equals on arrays compares references here.
      if( currentItems.equals( souarMenuItems ) == false )
        return;

      overallColumn++;
      // From chapter 114 or the last column, the cursor wraps to the same row of the first column;
      // the added columnsPerPage forces the page check below to move to the next page.
      if( surahNumber == 114 || overallColumn > overallColumns )
      {
        surahNumber = rowIndex;
        columnIndex += columnsPerPage;
        overallColumn = 1;
      }
      else
        surahNumber += rowsPerPage;

      columnIndex++;
      // When the jump passes 114, the cursor steps back one column and moves down row by row.
      // Example with 11 rows: from 107 on row 8, RIGHT gives 118, back to 107, then 108 through
      // 111 until row 12 resets to row 1, which is chapter 111 at the top of the last column.
      while( surahNumber > 114 )
      {
        surahNumber -= rowsPerPage;
        while( surahNumber < 114 &&
               overallColumn <= overallColumns )
        {
          rowIndex++;
          surahNumber++;
          if( rowIndex > rowsPerPage )
          {
            rowIndex = 1;
            break;
          }
        }
        break;
      }
      // Moving past the last column of a page shows the next page, wrapping to page 1 after the
      // last.
      if( columnIndex > columnsPerPage )
      {
        columnIndex = 1;
        pageIndex++;
        if( pageIndex > pageOffsets.size() - 1 )
          pageIndex = 1;
        renderLines( ( ( Integer )pageOffsets.elementAt( pageIndex - 1 ) ).intValue(),
                     ( ( Integer )pageOffsets.elementAt( pageIndex ) ).intValue() );
      }
      repaint();
    }
  }

  /**
   * Paint the content of the this object on a LCDUI canvas.
   * @param g  
   */
  protected final void paint( Graphics g )
  {
    g.setFont( smallFont );
    // paint the list of tabs with the current one highlighted
    if( cursorMode )
    {
      // The cursor is placed at x = 2 + (columnIndex - 1) × (leftMargin + columnWidth) and y =
      // (rowIndex - 1) × rowHeight + topMargin.
      g.drawImage( bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT );
      //draw the cursor on the top of the
      g.drawImage(
          cursorImage,
          2+(columnIndex-1) * (leftMargin + columnWidth),
          (rowIndex-1) * rowHeight + topMargin
          ,
          Graphics.TOP | Graphics.LEFT
      );
    }
    else
    {
      background.paint( g );
      // The menu is centred vertically as a block, and each item is centred horizontally.
      int y = ( getHeight() -
                currentItems.length * lineHeight ) /
          2;
      for( int i = 0; i < currentItems.length; i++ )
      {
        if( i == selectedIndex )
          g.setColor( 0xff0000 ); // highlight selected item
        else
          g.setColor( 0x000000 );
        g.drawString( currentItems[i],
                      ( getWidth() - smallFont.stringWidth( currentItems[i] ) ) / 2,
                      y, Graphics.TOP | Graphics.LEFT );
        y += lineHeight;
      }
    }
  }

  /**
   * open specific positon for reading souar.aya
   * @param souar The surah index or number
   * @param aya The verse number
   */
  public final void openPosition( int souar, int aya )
  {
    // With selectedIndex at 0 ("Index"), the Select call switches to grid mode; the simulated DOWN
    // and UP presses then walk surahNumber to the requested chapter.
    selectedIndex = 0;
    commandAction( selectCommand, this );
    while( surahNumber < souar )
    {
      keyPressed( getKeyCode( Canvas.DOWN ) );
    }
    while( surahNumber > souar )
    {
      keyPressed( getKeyCode( Canvas.UP ) );
    }
    
    //only recreate the souar screen,
    //if it is not created, or if it is not on the souar clicked
    if (surahScreen == null || surahNumber != SurahScreen.currentSurah)
    {
        surahScreen = new SurahScreen(this,mainMenu);
    }
    // The verse is set on the screen before it is displayed.
    surahScreen.goToAya( aya );
    
    display.setCurrent(surahScreen);
  }

  /**
   * Load the index text and remember where each page starts.
   */
  private void loadIndex()
  {
    // The path is relative to this class's package.
    InputStream is = this.getClass().getResourceAsStream( "data/index" );
    int ch;
    int lineCount = 0, position = 0;
    try
    {
      while( ( ch = is.read() ) != -1 )
      {
        // Carriage returns count lines; once rowsPerPage × columnsPerPage lines have been counted
        // (22 for 11 rows and 2 columns), the next page starts just after that carriage return.
        if( ch == 13 )
          lineCount++;
        if( lineCount == rowsPerPage * columnsPerPage )
        {

          pageOffsets.addElement( new Integer( position + 1 ) );
          lineCount = 0;
        }
        indexText.append( ( char )ch );
        position++;
      }
      is.close();
    }
    catch( Exception e )
    {}
    // The added carriage return is excluded from the last page because that page's end offset is
    // its index and renderLines stops before lastChar.
    indexText.append( '\r' ); // put end-of-file char
    // No extra offset is added when the text ends exactly on a page boundary.
    if( lineCount != 0 )
      pageOffsets.addElement( new Integer( indexText.length() - 1 ) );
  }

  /**
   * Draw a page of the index into the buffer image.
   * @param firstChar  
   * @param lastChar  
   */
  private void renderLines( int firstChar, int lastChar )
  {
    int line = topMargin, ch;
    int columnStart = leftMargin;
    int column = columnStart;
    Graphics g = bufferImage.getGraphics();
    g.setFont( titleFont );
    g.setColor( 0x000000 );
    // Repainting the background first erases the previous page from the buffer.
    background.paint( g );
    for( int i = firstChar; i < lastChar; i++ )
    {
      // When another row would not fit, drawing moves to the top of a new column, shifted right by
      // leftMargin + columnWidth.
      if( line + rowHeight > getHeight() )
      {
        line = topMargin;
        column = columnStart += leftMargin + columnWidth;
      }
      ch = indexText.charAt( i );

      //digits and '.' and '/' in blue
      if(ch>45 && ch<58)
      {
         g.setColor( 0x0000ff );
      }
      else
      {
          g.setColor( 0x000000 );
      }

      g.drawChar( ( char )ch, column, line, Graphics.TOP | Graphics.LEFT );
      // A carriage return is drawn without advancing the column; drawing then moves to the next
      // row at the start of the current column.
      column += ch == 13 ? 0 : titleFont.charWidth( ( char )ch );
      if( ch == 13 )
      {
        line += rowHeight;
        column = columnStart;
      }
    }
  }

}
