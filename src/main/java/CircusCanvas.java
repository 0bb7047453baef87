/*
 * Runs a falling-item catching game on a MIDP canvas. The player steps a catcher across eight
 * columns while a separate Dropper thread advances frame indices for a main drop and an optional
 * bonus drop. paint is a state machine: it walks through title, map and greeting screens, then
 * stays in state 8. In state 8 each new Dropper frame is copied into positions and compared
 * against the mode's thresholds by checkMiss and updateScore, which change lives, score and level.
 * The background, player figure and basket are drawn once into an offscreen buffer by drawScene
 * and redrawn by updateScore on level changes; each gameplay frame copies that buffer to the
 * screen first. The flags paused, missed, gameOver, transitioning and dirty are shared by paint,
 * keyPressed, pause and resume, and by the Dropper through its own fields.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas.  Handles keyboard input, and renders the player,
 * the background and the score, on top of which the Dropper paints
 * the falling items.
 */
public class CircusCanvas extends Canvas {

    /**
     * Used for the colour queries in the constructor and to make this canvas current in resume.
     */
    Display display;
	/**
	 * Read once, when the object is built, so groundY, playWidth and the buffer image all stay
	 * fixed to the screen size seen at that moment.
	 */
	int height = getHeight(), width = getWidth();
	/**
	 * smallScreen picks the compact catcher sprites and the top-centre score layout. monochrome
	 * disables the coloured sky and ground, the landmark image and level transitions.
	 * transitioning makes state 2 of paint go on to the congratulation screen instead of jumping
	 * to the map.
	 */
	boolean color, smallScreen = false, monochrome = false, transitioning = false;

	/**
	 * groundHeight is the height of the coloured ground strip above groundY. perspective is 0, or
	 * 2 on small screens, where it pushes the player figure and the peanut down by up to 8 pixels
	 * and shrinks the ground strip. lowRes is only handed to the Dropper.
	 */
	int colorCount,groundHeight = 11, perspective = 0, lowRes = 0;
	/**
	 * targetX and targetY are recomputed every time the map screen is painted.
	 */
	int targetX, targetY, theme = 0; // marker on the world map, and chosen theme
	/**
	 * Run as a thread by resume. Its paused, stopped, cycleStart, secondActive, secondStart,
	 * frameIndex and secondFrameIndex fields are read and written directly from this class.
	 */
	Dropper dropper;
	/**
	 * positions[0] is the last main-drop frame index seen in paint, and positions[1] the last
	 * bonus-drop index. A change in positions[0] is the signal that a new frame has arrived.
	 */
	int[] positions = {2,2};
	/**
	 * columnX holds the left x of each catcher column. Entry 0 stays at 9; entries 1 to 8 are
	 * filled by drawScene as 8 + i*playWidth/8. For a width of 128, playWidth is 111 and
	 * columnX[2] is 8 + 222/8 = 35. column is bounded to 0..7 by keyPressed and starts at 2.
	 */
	int groundY = height-12, columnX[] ={9,0,0,0,0,0,0,0,0},
			playWidth = width-17, column = 2;
	/**
	 * The buffer is allocated at field initialisation with the full screen size; bufferGraphics
	 * draws into it for the whole life of the canvas, until release clears both.
	 */
	Image background = null, basketImage = null, buffer = Image.createImage(width, height) ;
	//offscreen image holding the background of the game screen
	Graphics bufferGraphics = buffer.getGraphics();
	/**
	 * Steps of paint: 0 title, 1 build the scene and start the drops, 2 branch, 3 congratulation,
	 * 4 pause, 5 world map, 6 welcome text, 7 pause and transition cleanup, 8 gameplay. Every
	 * state except 8 moves state forward at the end of the paint that handles it.
	 */
	protected int state = 0;
	/**
	 * Modes 0 and 2 use the low thresholds and the more frequent, shorter peanut. Modes 2 and 3
	 * load a new landmark background at each level change.
	 */
	int mode  = 0 ;
	/**
	 * paused starts true so that the first resume really starts the Dropper thread. dirty asks
	 * state 8 to redraw the playfield. started stays false until the first playfield frame has
	 * been drawn.
	 */
	boolean paused = true, dirty, started = false;
	/**
	 * Set to score at the moment lives reach zero.
	 */
	public int finalScore = 0;
	/**
	 * dropDelay and dropChance are set from the level in updateScore. dropChance is a percentage
	 * used by maybeDropBonus, and peanutTimer counts the frames left before a shown peanut
	 * disappears. thresholds is filled from one of the two arrays below in the constructor.
	 */
	int score,level, lastLevel = 0, dropDelay, lives = 3, dropChance, peanutTimer = 0, roll, thresholds[] = {0,0,0,0,0,0,0,0};
	/**
	 * Frame indices that drive the game. Entries 1, 3 and 5 are the frames at which a drop must be
	 * caught in columns 2, 4 and 6. Entry 7 pays the main-drop bonus and entry 6 the bonus-drop
	 * bonus. Each of entries 0, 2 and 4, less one, is a frame where a bonus drop may start. The
	 * high set is used by modes 1 and 3 and is roughly double the low set.
	 */
	int lowThresholds[] =  {3,6,9,12,15,18,22,23}, highThresholds[] ={6,12,18,24,30,36,45,46};
    /**
     * bonusArmed is set when the main drop is caught in column 6 and pays 10*level when the drop
     * reaches thresholds[7]. bonusPending does the same for the bonus drop at thresholds[6].
     */
    boolean bonusArmed, bonusPending;
    public boolean gameOver = false;
    /**
     * missed freezes the catcher until Up is pressed. peanut means the collectible is showing and
     * can be taken in column 0. bonusDrop means a second drop is in play.
     */
    boolean missed = false, peanut, bonusDrop;
    /**
     * Static, so every canvas instance draws from the same generator.
     */
    static Random random = new Random();


    /**
     * Construct a game screen meant to be displayed at the given display,
     *  for the given game type and theme.
     */
    public CircusCanvas(Display thisDisplay, int gameType, int chosenTheme) {
    	display = thisDisplay;
    	theme = chosenTheme;
        // A display can be colour and still report few colours, so both values are kept.
        color = display.isColor();
        colorCount = display.numColors();
    	mode = gameType;

    	
    	// Treated as monochrome only when the display is not colour and reports fewer than five
    	// colours.
    	if(!(color) && colorCount<5){
    		monochrome = true;
            }

    	
    	// Modes 0 and 2 take the shorter low thresholds and modes 1 and 3 the high ones. The copy
    	// fills all eight entries, so the two source arrays must keep a length of eight.
    	if((mode == 0) || (mode == 2)){
    		for(int index=0; index < 8;index++){
    			thresholds[index] = lowThresholds[index];
    		}}
    	else{
    		for(int index=0; index < 8;index++){
    			thresholds[index] = highThresholds[index];
    		}
    	}
    	
		// determine whether the screen is so small we need to adjust the display
		if (height < 80) {
			// On screens shorter than 80 pixels the ground moves to the bottom edge. perspective 2
			// cuts groundHeight from 11 to 7, and lowRes is set for the Dropper.
			groundY = height;
			perspective = 2;
			groundHeight -=2*perspective;
		    this.smallScreen = true;
		    lowRes = 1;
		} 
		else {
		    this.smallScreen = false;
		}
		// The Dropper gets the ground y pushed down by 4*perspective, 8 pixels on small screens,
		// to match the lowered player figure, and it needs the canvas reference to read and drive
		// this game.
		dropper = new Dropper(this, groundY + 4*perspective, playWidth, mode,monochrome, lowRes);
    }


    /**
     * Each call handles exactly one state. The sleeps below block the painting thread on purpose,
     * so the screen last drawn stays visible for that long.
     */
    protected void paint(Graphics g) {
    	switch(state) {
		// first draw header screen
		case 0:
		    // The title screen is drawn once; the next paint moves on to state 1.
		    g.setColor(0);
		    g.fillRect(0, 0, width, height);
		    g.setColor(0xf7ff20);
		    g.setFont(Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("OTARIE CIRCUS", width / 2, (height / 2) - 12,
			Graphics.HCENTER | Graphics.BASELINE);
		    g.drawString("is starting its", width / 2, height / 2,
			Graphics.HCENTER | Graphics.BASELINE);
		    g.drawString("World tour!", width / 2, (height / 2) + 12,
			Graphics.HCENTER | Graphics.BASELINE);
		    state++;
		    break;
		    // draw initial screen and start the Dropper
		case 1:
		    // drawScene must run before resume, so the buffer and columnX are ready before the
		    // Dropper starts producing frames. State 1 draws nothing itself, so the title text
		    // stays on screen through the two-second sleep.
		    drawScene();
		    resume();
		    try {
		    	Thread.sleep(2000L);}
		    catch (InterruptedException exc) {}
		    state++;
		    break;
		// transition to next level if this is the travelling circus
		case 2:
		    // transitioning is only set by updateScore, when a touring mode reaches a new level.
		    if (transitioning) {
		    	state++;
		    }
		    else {
		    	// Without a transition, the congratulation screen and its wait are skipped, and
		    	// play goes straight to the map.
		    	state = 5;
		    }
		    break;
		
		// Reached only after a level change in modes 2 and 3.
		case 3:
		    g.setColor(0);
		    g.fillRect(0, 0, width, height);
		    g.setColor(0xf7ff20);
		    g.setFont(Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("Congratulation,", width / 2, (height / 2) - 12,
			Graphics.HCENTER | Graphics.BASELINE);
		    g.drawString("it was a succes!", width / 2, height / 2,
			Graphics.HCENTER | Graphics.BASELINE);
		    g.drawString("Let's continue!", width / 2, (height / 2) + 12,
			Graphics.HCENTER | Graphics.BASELINE);
		    state++;
		    break;
		    
		case 4:
		    // Keeps the congratulation text visible before the map is drawn.
		    try {Thread.sleep(2200L);}
		    catch (InterruptedException exc) {}
		    state++;
		    break;
		// show the world map with the route travelled so far
		case 5:
        	// The map image is loaded for each visit and dropped right after drawing, so it does
        	// not stay in memory during play.
        	try {
                background = Image.createImage("/WorldMap.png");}
        	catch(IOException e) {
        	      System.out.println("Error loading Image: " + e.toString());}
		    g.setColor(0);
		    g.fillRect(0, 0, width, height);
		    g.drawImage(background,width/2,height/2,Graphics.HCENTER|Graphics.VCENTER);
		    background = null;
		    g.setColor(0xff0000);
		    // The route grows with the level. Each case redraws every leg up to the current stop,
		    // then a small red cross at targetX and targetY. Levels 1, 2 and 10 show only the
		    // cross at the starting point, and a level outside 1 to 10 draws the map with no
		    // marks.
		    switch(level){
		    case 1:
		    	targetX = (width/2)-4;
		    	targetY = (height/2) -10;
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 2:
		    	targetX = (width/2)-4;
		    	targetY = (height/2) -10;
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 3:
		    	targetX = (width/2);
		    	targetY = (height/2) - 6;
		    	g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 4:
		    	targetX = (width/2)+4;
		    	targetY = (height/2);
		    	g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine((width/2), (height/2) - 6, (width/2) + 4, height/2);
				g.drawLine((width/2) - 4, (height/2) - 10, targetX, targetY);
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 5:
		    	targetX = (width/2)+32;
		    	targetY = (height/2) - 2;
				g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine((width/2), (height/2) - 6, (width/2) + 4, height/2);
				g.drawLine((width/2) + 4, (height/2), (width/2) + 32, (height/2) - 2);
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		 
		    case 6:
		    	targetX = (width/2)+40;
		    	targetY = (height/2) + 20;
				g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine((width/2), (height/2) - 6, (width/2) + 4, height/2);
				g.drawLine((width/2) + 4, (height/2), (width/2) + 32, (height/2) - 2);
				g.drawLine((width/2) + 32, (height/2) - 2, (width/2) + 40, (height/2) + 20);
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		   
		    case 7:
		    	targetX = (width/2)-28;
		    	targetY = (height/2) + 20;
				g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine((width/2), (height/2) - 6, (width/2) + 4, height/2);
				g.drawLine((width/2) + 4, (height/2), (width/2) + 32, (height/2) - 2);
				g.drawLine((width/2) + 32, (height/2) - 2, (width/2) + 40, (height/2) + 20);
				g.drawLine((width/2) + 40, (height/2) + 20, (width/2) - 28, (height/2) + 20);
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 8:
		    	targetX = (width/2)-30;
		    	targetY = (height/2) - 10;
				g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine((width/2), (height/2) - 6, (width/2) + 4, height/2);
				g.drawLine((width/2) + 4, (height/2), (width/2) + 32, (height/2) - 2);
				g.drawLine((width/2) + 32, (height/2) - 2, (width/2) + 40, (height/2) + 20);
				g.drawLine((width/2) + 40, (height/2) + 20, (width/2) - 28, (height/2) + 20);
				g.drawLine((width/2) - 28, (height/2) + 20, (width/2) - 30, (height/2) - 10);
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 9:
		    	targetX = (width/2)-9;
		    	targetY = (height/2) - 12;
				g.drawLine((width/2) - 4, (height/2) - 10, width/2, (height/2) - 6);
				g.drawLine((width/2), (height/2) - 6, (width/2) + 4, height/2);
				g.drawLine((width/2) + 4, (height/2), (width/2) + 32, (height/2) - 2);
				g.drawLine((width/2) + 32, (height/2) - 2, (width/2) + 40, (height/2) + 20);
				g.drawLine((width/2) + 40, (height/2) + 20, (width/2) - 28, (height/2) + 20);
				g.drawLine((width/2) - 28, (height/2) + 20, (width/2) - 30, (height/2) - 10);
				g.drawLine((width/2) - 30, (height/2) - 10, (width/2) - 9, (height/2) - 12);
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    case 10:
		    	targetX = (width/2)-4;
		    	targetY = (height/2) -10;
		    	g.drawLine(targetX, targetY+2, targetX, targetY-2);
				g.drawLine(targetX-2, targetY, targetX+2, targetY);
		    	break;
		    }
		    state++;
		    break;
		    
		case 6:
	    	// Keeps the map visible for 1.8 seconds before the greeting overwrites it.
	    	try {Thread.sleep(1800L);}
	        catch (InterruptedException exc) {}
		    g.setColor(0);
		    g.fillRect(0, 0, width, height);
		    g.setColor(0xf7ff20);
		    g.setFont(Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    // Level 2 puts its own first line where "Welcome" would go, so "Welcome" is skipped
		    // for it.
		    if(level != 2){
		    	g.drawString("Welcome", width / 2, (height / 2) - 9,
		    	Graphics.HCENTER | Graphics.BASELINE);
		    }

		    // The second line names the next stop; it follows the same level order as the map
		    // route above.
		    switch(level){
		    case 1:
		    	g.drawString("to France", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 2:
		    	g.drawString("Night show", width / 2, (height / 2) - 9,
			Graphics.HCENTER | Graphics.BASELINE);
		    	g.drawString("in Paris", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 3:
		    	g.drawString("to Italy", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 4:
		    	g.drawString("to Egypt", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 5:
		    	g.drawString("to China", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 6:
		    	g.drawString("to Australia", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 7:
		    	g.drawString("to Chile", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 8:
		    	g.drawString("to the USA", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 9:
		    	g.drawString("to England", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    case 10:
		    	g.drawString("back to Paris", width / 2, (height / 2)+8,
			Graphics.HCENTER | Graphics.BASELINE);
		    	break;
		    }
		    state++;
		    break;
		
		case 7:
	    	// Keeps the greeting visible before play resumes.
	    	try {Thread.sleep(1300L);}
	        catch (InterruptedException exc) {}
		    // updateScore marks a level change as a miss so that the drops halt during the
		    // screens. This clears that miss without waiting for Up, puts the catcher back in
		    // column 2, and sets started false so that state 8 restarts the drop cycle. When the
		    // game is paused, the miss stays set.
		    if (transitioning) {
		    	// after a level change, remove any bonus drop, restart the
		    	// drop and set the basket at centre
				if (missed && ! paused) {
				    dropper.secondActive = false;
				    dropper.paused = false;
				    missed = false;
				    column = 2;
		    	started = false;
				}
				transitioning = false;
		    }
		    state++;
		    // Forces any repaint queued during the transition to be done before gameplay painting
		    // starts.
		    serviceRepaints(); // flush pending repaints
		    break;

		case 8:
		// Until the first playfield frame is drawn, each gameplay paint asks the Dropper to begin
		// a fresh cycle, with the bonus drop rewound to frame 0.
		if(!started) {
			dropper.cycleStart = true;
			dropper.secondFrameIndex = 0;
			dropper.secondStart = true;
		}

		    // Only a new main-drop frame updates positions and gets a chance at a bonus drop and a
		    // peanut. Paints caused by key presses reuse the old positions.
		    if (dropper.frameIndex != positions[0]) {
			// the drop moved: record the positions and maybe add a
			// bonus drop and a peanut
			positions[0] = dropper.frameIndex;
			positions[1] = dropper.secondFrameIndex;
			maybeDropBonus();
			rollPeanut();
			dirty = true;
		    }		
		    // The banner is painted over whatever is on screen. The playfield block below is
		    // skipped while missed, so the banner stays until Up clears it.
		    if (missed && ! gameOver) {
		    	g.setColor(0xfd0404);
		    	g.fillRoundRect((width / 8) - 1, (height / 2) - 9,
		    			(3 * width / 4) + 2, 12, 8, 8);
		    	if(monochrome){
		    		g.setColor(0xffffff);
		    	}
		    	else{
		    		g.setColor(0);
		    		}
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM,
		    		Font.STYLE_BOLD, Font.SIZE_SMALL));
		    	g.drawString(" Press Up ", width / 2, height / 2,
		    		Graphics.HCENTER | Graphics.BASELINE);
		    }
		    // Game over uses the same red banner with a larger font. The playfield is not redrawn
		    // afterwards, so this is the last game image.
		    if (gameOver) {
		    	g.setColor(0xfd0404);
		    	g.fillRoundRect((width / 8) - 1, (height / 2) - 9,
		    			(3 * width / 4) + 2, 12, 8, 8);
		    	if(monochrome){
		    		g.setColor(0xffffff);
		    	}
		    	else{
		    		g.setColor(0);
		    		}
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM,
		    		Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString("Game Over", width / 2, height / 2,
				    Graphics.HCENTER | Graphics.BASELINE);
		    }


		    // draw background, player, drops, score, level and number of
		    // lives remaining
		    if (dirty && ! gameOver && ! missed) {
		    	// The whole block runs when dirty was set, no miss or game over was recorded, and
		    	// it still completes this frame even when checkMiss has just recorded a miss.
		    	// checkMiss's own repaint then brings up the "Press Up" banner.
		    	checkMiss();
		    	// Copying the prepared buffer over the whole screen erases the previous catcher
		    	// and drops before they are drawn again.
		    	g.drawImage(buffer, 0, 0, 0); // restore background
		    	// The catcher sprite for the chosen theme is drawn from the column's left x,
		    	// rising up to about 27 pixels above groundY on large screens. A theme outside 0
		    	// to 2 draws no catcher at all.
		    	if(!smallScreen){
		    		switch(theme){
		    		case 0:
				    	g.setColor(0);
				    	g.fillRect(columnX[column]+2,groundY - 17, 6,12);
						g.fillRect(columnX[column]+1,groundY - 5, 13,2);
						g.fillRect(columnX[column]+6,groundY - 3, 10,3);
						g.fillRect(columnX[column]+8,groundY - 10, 3,5);
						
						
						g.fillRect(columnX[column]+3,groundY - 21, 5,4);
						g.fillRect(columnX[column]+4,groundY - 23, 4,2);
						
						g.drawLine(columnX[column]+1,groundY, columnX[column]+1,groundY - 3);
						g.drawLine(columnX[column]+2,groundY, columnX[column]+2,groundY - 3);
						g.drawLine(columnX[column]+4,groundY - 3, columnX[column]+5,groundY - 3);
						g.drawLine(columnX[column]+5,groundY - 2, columnX[column]+5,groundY - 2);
						
						g.drawLine(columnX[column]+8,groundY - 11, columnX[column]+8,groundY - 13);
						g.drawLine(columnX[column]+9,groundY - 11, columnX[column]+9,groundY - 11);
					
						g.drawLine(columnX[column]+11,groundY - 6, columnX[column]+11,groundY - 8);
						g.drawLine(columnX[column]+12,groundY - 6, columnX[column]+12,groundY - 7);
						g.drawLine(columnX[column]+14,groundY - 4, columnX[column]+14,groundY - 4);
						
						g.drawLine(columnX[column]+4,groundY - 24, columnX[column]+6,groundY - 24);
						g.drawLine(columnX[column]+4,groundY - 25, columnX[column]+5,groundY - 25);
						
						g.setColor(0x6f6f6f);
						g.drawLine(columnX[column]+1,groundY - 8, columnX[column]+1,groundY - 15);
						g.drawLine(columnX[column]+3,groundY - 22, columnX[column]+3,groundY - 27);
						g.drawLine(columnX[column]+4,groundY - 27, columnX[column]+5,groundY - 26);
						g.drawLine(columnX[column]+8,groundY - 22, columnX[column]+8,groundY - 19);
						g.drawLine(columnX[column]+8,groundY - 14, columnX[column]+8,groundY - 14);
						
						g.drawLine(columnX[column]+11,groundY - 9, columnX[column]+12,groundY - 8);
						g.drawLine(columnX[column]+13,groundY - 6, columnX[column]+15,groundY - 4);
						
						
						g.drawLine(columnX[column]+4,groundY - 2, columnX[column]+5,groundY - 1);
						
						g.setColor(0x484848);
						g.drawLine(columnX[column]+3,groundY - 24, columnX[column]+3,groundY - 25);
						g.drawLine(columnX[column]+4,groundY - 26, columnX[column]+4,groundY - 26);
						g.drawLine(columnX[column]+6,groundY - 25, columnX[column]+7,groundY - 24);
						
						g.drawLine(columnX[column]+8,groundY - 20, columnX[column]+8,groundY - 21);
						g.drawLine(columnX[column]+2,groundY - 18, columnX[column]+2,groundY -18);
						
						g.drawLine(columnX[column]+1,groundY - 10, columnX[column]+1,groundY - 13);
						g.drawLine(columnX[column]+3,groundY - 3, columnX[column]+3,groundY - 3);
						break;
		    		case 1:
		    			g.setColor(0x3E62A4);
		    			g.fillRect(columnX[column]+4,groundY -7, 8,3);
		    			g.fillRect(columnX[column]+5,groundY - 4, 3,2);
		    			
		    			g.fillRect(columnX[column]+9,groundY - 22, 6,15);
		    			g.fillRect(columnX[column]+15,groundY - 13, 4,4);
		    			g.fillRect(columnX[column]+15,groundY - 18, 2,5);
		    			
		    			g.fillRect(columnX[column]+4,groundY - 24, 9,2);
		    			
		    			g.fillRect(columnX[column]+7,groundY - 17, 2,3);
		    			g.fillRect(columnX[column]+7,groundY - 22, 2,4);
		    			
		    			g.drawLine(columnX[column]+6,groundY - 22, columnX[column]+18,groundY -9);
		    		
		    			g.drawLine(columnX[column]+3,groundY - 25, columnX[column]+9,groundY -25);
		    			
		    			g.drawLine(columnX[column]+2,groundY - 26, columnX[column]+3,groundY -26);
		    			
		    			g.drawLine(columnX[column]+12,groundY - 7, columnX[column]+12,groundY -7);
		    			
		    			g.drawLine(columnX[column]+6,groundY - 14, columnX[column]+6,groundY -15);
		    			
		    			
		    			g.setColor(0);
		    			g.drawLine(columnX[column]+1,groundY - 26, columnX[column]+7,groundY -20);
		    			g.drawLine(columnX[column]+1,groundY - 27, columnX[column]+3,groundY -27);
		    			g.drawLine(columnX[column]+4,groundY - 26, columnX[column]+9,groundY -26);
		    			g.drawLine(columnX[column]+10,groundY - 25, columnX[column]+11,groundY -25);
		    			g.drawLine(columnX[column]+12,groundY - 24, columnX[column]+14,groundY -22);
		    			g.drawLine(columnX[column]+14,groundY - 21, columnX[column]+15,groundY -20);
		    			g.drawLine(columnX[column]+15,groundY - 19, columnX[column]+16,groundY -18);
		    			g.drawLine(columnX[column]+16,groundY - 17, columnX[column]+16,groundY -16);
		    			g.drawLine(columnX[column]+17,groundY - 15, columnX[column]+17,groundY -14);
		    			
		    			g.drawLine(columnX[column]+18,groundY - 13, columnX[column]+18,groundY -11);
		    			g.drawLine(columnX[column]+19,groundY - 10, columnX[column]+19,groundY -8);
		    			
		    			g.drawLine(columnX[column]+18,groundY - 8, columnX[column]+16,groundY -10);
		    			g.drawLine(columnX[column]+15,groundY - 10, columnX[column]+15,groundY -9);
		    			
		    			g.drawLine(columnX[column]+14,groundY - 8, columnX[column]+11,groundY -5);
		    			g.drawLine(columnX[column]+10,groundY - 5, columnX[column]+9,groundY -5);
		    			
		    			
		    			g.drawLine(columnX[column]+8,groundY - 4, columnX[column]+6,groundY -2);
		    			g.drawLine(columnX[column]+5,groundY - 2, columnX[column]+3,groundY -2);
		    			
		    			g.drawLine(columnX[column]+3,groundY - 1, columnX[column]+3,groundY -1);
		    			g.drawLine(columnX[column]+4,groundY - 3, columnX[column]+4,groundY -6);
		    			
		    			g.drawLine(columnX[column]+3,groundY - 7, columnX[column]+2,groundY -8);
		    			g.drawLine(columnX[column]+3,groundY - 8, columnX[column]+5,groundY -8);
		    			g.drawLine(columnX[column]+6,groundY - 7, columnX[column]+7,groundY -7);
		    			
		    			g.drawLine(columnX[column]+8,groundY - 8, columnX[column]+8,groundY -10);
		    			g.drawLine(columnX[column]+9,groundY - 11, columnX[column]+9,groundY -13);
		    			
		    			g.drawLine(columnX[column]+8,groundY - 14, columnX[column]+7,groundY -14);
		    			g.drawLine(columnX[column]+6,groundY - 13, columnX[column]+5,groundY -13);
		    			
		    			
						g.drawLine(columnX[column]+5,groundY - 14, columnX[column]+5,groundY -15);
						g.drawLine(columnX[column]+6,groundY - 16, columnX[column]+8,groundY -18);
						g.drawLine(columnX[column]+7,groundY - 19, columnX[column]+7,groundY -19);
						
						
						g.drawLine(columnX[column]+7,groundY - 24, columnX[column]+7,groundY -24);
						
						g.setColor(0x5A5A5A);
		    			g.fillRect(columnX[column]+11,groundY - 18, 2,9);
		    			g.fillRect(columnX[column]+10,groundY - 20, 2,3);
		    			
		    			g.drawLine(columnX[column]+9,groundY - 21, columnX[column]+10,groundY -21);
		    			
		    			g.drawLine(columnX[column]+11,groundY - 9, columnX[column]+10,groundY -8);
		    			
		    			break;
		    		case 2:
		    			g.setColor(0xB2B2B2);
		    			g.fillRect(columnX[column]+7,groundY - 24, 8,23);
		    			g.fillRect(columnX[column]+15,groundY - 25, 2,22);
		    			
		    			g.fillRect(columnX[column]+3,groundY - 13, 2,4);
		    			g.fillRect(columnX[column]+5,groundY - 13, 2,2);
		    			
		    			g.fillRect(columnX[column]+2,groundY - 26, 2,8);
		    			
		    			g.fillRect(columnX[column]+4,groundY - 19, 3,2);
		    			g.fillRect(columnX[column]+9,groundY - 26, 8,2);
		    			g.drawLine(columnX[column]+17,groundY - 11, columnX[column]+17,groundY -7);
		    			
		    			g.setColor(0x777777);
		    			g.fillRect(columnX[column]+3,groundY - 15, 4,2);
		    			g.fillRect(columnX[column]+4,groundY - 4, 3,2);
		    			
		    			g.drawLine(columnX[column]+6,groundY - 6, columnX[column]+6,groundY -5);
		    			g.drawLine(columnX[column]+2,groundY - 14, columnX[column]+2,groundY -13);
		    			

		    			g.drawLine(columnX[column]+9,groundY - 19, columnX[column]+14,groundY -19);
		    			g.drawLine(columnX[column]+10,groundY - 20, columnX[column]+13,groundY -20);
		    			g.drawLine(columnX[column]+15,groundY - 18, columnX[column]+15,groundY -20);
		    			g.drawLine(columnX[column]+9,groundY - 23, columnX[column]+10,groundY -23);
		    			g.drawLine(columnX[column]+11,groundY - 22, columnX[column]+11,groundY -22);
		    			
		    			
		    			
		    			g.setColor(0);
		    			g.drawLine(columnX[column]+7,groundY - 3, columnX[column]+7,groundY -10);
		    			g.drawLine(columnX[column]+3,groundY - 2, columnX[column]+8,groundY -2);
		    			g.drawLine(columnX[column]+8,groundY - 1, columnX[column]+14,groundY -1);
		    			g.drawLine(columnX[column]+14,groundY - 2, columnX[column]+17,groundY -5);
		    			g.drawLine(columnX[column]+17,groundY - 6, columnX[column]+18,groundY -7);
		    			g.drawLine(columnX[column]+18,groundY - 8, columnX[column]+18,groundY -11);
		    			
		    			g.drawLine(columnX[column]+17,groundY - 12, columnX[column]+17,groundY -18);
		    			g.drawLine(columnX[column]+17,groundY - 22, columnX[column]+17,groundY -25);
		    			g.drawLine(columnX[column]+16,groundY - 26, columnX[column]+14,groundY -26);
		    			g.drawLine(columnX[column]+13,groundY - 27, columnX[column]+11,groundY -27);
		    			g.drawLine(columnX[column]+10,groundY - 26, columnX[column]+9,groundY -26);
		    			
		    			
		    			g.drawLine(columnX[column]+8,groundY - 25, columnX[column]+7,groundY -24);
		    			g.drawLine(columnX[column]+7,groundY - 23, columnX[column]+6,groundY -22);
		    			g.drawLine(columnX[column]+6,groundY - 21, columnX[column]+6,groundY -20);
		    			g.drawLine(columnX[column]+5,groundY - 20, columnX[column]+4,groundY -20);
		    			g.drawLine(columnX[column]+4,groundY - 21, columnX[column]+4,groundY -26);
		    			g.drawLine(columnX[column]+3,groundY - 27, columnX[column]+2,groundY -27);
		    			
		    			
		    			g.drawLine(columnX[column]+1,groundY - 26, columnX[column]+2,groundY -25);
		    			g.drawLine(columnX[column]+2,groundY - 24, columnX[column]+2,groundY -19);
		    			g.drawLine(columnX[column]+3,groundY - 18, columnX[column]+5,groundY -18);
		    			
		    			
		    			
		    			g.drawLine(columnX[column]+9,groundY - 18, columnX[column]+14,groundY -18);
		    			g.drawLine(columnX[column]+16,groundY - 18, columnX[column]+16,groundY -21);
		    			g.drawLine(columnX[column]+14,groundY - 21, columnX[column]+15,groundY -21);
		    			
		    			
		    			g.drawLine(columnX[column]+8,groundY - 17, columnX[column]+6,groundY -17);
		    			g.drawLine(columnX[column]+6,groundY - 16, columnX[column]+3,groundY -16);
		    			
		    			
		    			
		    			g.drawLine(columnX[column]+7,groundY - 16, columnX[column]+7,groundY -15);
		    			g.drawLine(columnX[column]+2,groundY - 15, columnX[column]+1,groundY -14);
		    			
		    			
		    			g.drawLine(columnX[column]+1,groundY - 13, columnX[column]+1,groundY -11);
		    			g.drawLine(columnX[column]+2,groundY - 12, columnX[column]+2,groundY -9);
		    			g.drawLine(columnX[column]+3,groundY - 9, columnX[column]+5,groundY -9);
		    			
		    			
		    			
		    			g.drawLine(columnX[column]+5,groundY - 10, columnX[column]+5,groundY -11);
		    			g.drawLine(columnX[column]+6,groundY - 11, columnX[column]+9,groundY -11);
		    			
		    			
		    			g.drawLine(columnX[column]+9,groundY - 14, columnX[column]+5,groundY -14);
		    			g.drawLine(columnX[column]+4,groundY - 14, columnX[column]+3,groundY -13);
		    			
		    			
		    			g.drawLine(columnX[column]+9,groundY - 22, columnX[column]+9,groundY -22);
		    			g.drawLine(columnX[column]+3,groundY - 3, columnX[column]+5,groundY -5);
		    			
		    			g.drawLine(columnX[column]+3,groundY - 4, columnX[column]+5,groundY -6);
		    			g.drawLine(columnX[column]+5,groundY - 7, columnX[column]+6,groundY -8);
		    			
		    			
		    			g.drawLine(columnX[column]+6,groundY - 7, columnX[column]+6,groundY -7);
		    			
		    			g.drawLine(columnX[column]+14,groundY - 3, columnX[column]+13,groundY -3);
		    			
		    			
		    			g.drawLine(columnX[column]+8,groundY - 4, columnX[column]+10,groundY -6);
		    			g.drawLine(columnX[column]+8,groundY - 5, columnX[column]+9,groundY -6);
		    			
		    			break;
		    		    
		    		}   				    	               		
		    	}

		    	// The compact sprites rise only about 20 pixels so they fit the shorter layout.
		    	if(smallScreen){
		    		switch(theme){
		    		case 0:
				    	g.setColor(0);
				    	g.fillRect(columnX[column]+1,groundY - 4, 2,4);
				    	g.fillRect(columnX[column]+2,groundY - 12, 5,9);
				    	
						g.fillRect(columnX[column]+3,groundY - 18, 4,6);
						g.fillRect(columnX[column]+5,groundY - 6, 6,6);
						g.fillRect(columnX[column]+10,groundY - 3, 4,3);
						
						g.drawLine(columnX[column]+10,groundY - 5, columnX[column]+10,groundY -4);
						g.drawLine(columnX[column]+4,groundY - 3, columnX[column]+4,groundY -3);
						g.drawLine(columnX[column]+11,groundY - 4, columnX[column]+11,groundY -4);
						g.drawLine(columnX[column]+7,groundY - 10, columnX[column]+7,groundY -7);
						g.drawLine(columnX[column]+8,groundY - 8, columnX[column]+8,groundY -7);
						g.drawLine(columnX[column]+9,groundY - 7, columnX[column]+9,groundY - 7);
						g.drawLine(columnX[column]+4,groundY - 19, columnX[column]+4,groundY -19);
						g.drawLine(columnX[column]+4,groundY - 20, columnX[column]+4,groundY -20);
						g.drawLine(columnX[column]+3,groundY - 20, columnX[column]+3,groundY -18);
						
						g.setColor(0x6f6f6f);
						
						g.drawLine(columnX[column]+1,groundY - 5, columnX[column]+1,groundY - 5);
						g.drawLine(columnX[column]+10,groundY - 6, columnX[column]+13,groundY - 3);
						g.drawLine(columnX[column]+3,groundY - 16, columnX[column]+3,groundY - 18);
						g.drawLine(columnX[column]+7,groundY - 16, columnX[column]+7,groundY - 14);
						
						
						g.setColor(0x484848);
						g.drawLine(columnX[column]+2,groundY - 13, columnX[column]+2,groundY -13);
						g.drawLine(columnX[column]+3,groundY - 18, columnX[column]+3,groundY -18);
						
						g.drawLine(columnX[column]+5,groundY - 19, columnX[column]+6,groundY - 18);
						g.drawLine(columnX[column]+7,groundY - 15, columnX[column]+7,groundY -15);
						break;
		    		case 1:
		    			
		    			g.setColor(0x3E62A4);
		    			g.fillRect(columnX[column]+3,groundY - 6, 7,2);
		    			g.fillRect(columnX[column]+4,groundY - 4, 3,2);
		    			
		    			g.fillRect(columnX[column]+8,groundY - 16, 4,10);
		    			g.drawLine(columnX[column]+4,groundY - 2, columnX[column]+4,groundY -2);
		    			
		    			
		    			g.fillRect(columnX[column]+12,groundY - 14, 2,6);
		    			
		    			g.drawLine(columnX[column]+14,groundY - 9, columnX[column]+14,groundY -10);
		    			g.drawLine(columnX[column]+5,groundY - 10, columnX[column]+7,groundY -12);
		    			
		    			g.fillRect(columnX[column]+3,groundY - 18, 7,2);
		    			g.fillRect(columnX[column]+5,groundY - 16, 2,2);
		    			
		    			g.drawLine(columnX[column]+7,groundY - 16, columnX[column]+7,groundY -11);
		    			g.drawLine(columnX[column]+2,groundY - 19, columnX[column]+3,groundY -19);
		    			
		    			
		    			g.setColor(0);
		    			g.drawLine(columnX[column]+1,groundY - 20, columnX[column]+3,groundY -20);
		    			g.drawLine(columnX[column]+1,groundY - 19, columnX[column]+7,groundY -13);
		    			g.drawLine(columnX[column]+4,groundY - 19, columnX[column]+8,groundY -19);
		    			
		    			g.drawLine(columnX[column]+9,groundY - 18, columnX[column]+13,groundY -14);
		    			g.drawLine(columnX[column]+13,groundY -14, columnX[column]+15,groundY -9);
		    			
		    			
		    			g.drawLine(columnX[column]+15,groundY - 8, columnX[column]+14,groundY -8);
		    			g.drawLine(columnX[column]+13,groundY - 9, columnX[column]+8,groundY -4);
		    			
		    			
		    			g.drawLine(columnX[column]+7,groundY - 4, columnX[column]+5,groundY -2);
		    			
		    			g.drawLine(columnX[column]+1,groundY - 1, columnX[column]+5,groundY -1);
		    			g.drawLine(columnX[column]+3,groundY - 2, columnX[column]+3,groundY -5);
		    			g.drawLine(columnX[column]+2,groundY - 6, columnX[column]+1,groundY -7);
		    			
		    			g.drawLine(columnX[column]+2,groundY - 7, columnX[column]+4,groundY -7);
		    			g.drawLine(columnX[column]+5,groundY - 6, columnX[column]+6,groundY -6);
		    			g.drawLine(columnX[column]+7,groundY - 7, columnX[column]+7,groundY -8);
		    			
		    			
		    			
		    			g.drawLine(columnX[column]+8,groundY - 9, columnX[column]+7,groundY -10);
		    			g.drawLine(columnX[column]+6,groundY - 10, columnX[column]+5,groundY -9);
		    			g.drawLine(columnX[column]+4,groundY - 9, columnX[column]+4,groundY -10);
		    			g.drawLine(columnX[column]+5,groundY - 11, columnX[column]+6,groundY -12);
		    			g.drawLine(columnX[column]+6,groundY - 17, columnX[column]+6,groundY -17);
		    			g.setColor(0x5A5A5A);
		    			g.drawLine(columnX[column]+8,groundY - 15, columnX[column]+10,groundY -13);
		    			g.drawLine(columnX[column]+10,groundY - 12, columnX[column]+10,groundY -9);
		    			
		    			break;
		    		case 2:
		    			g.setColor(0xB2B2B2);
		    			g.fillRect(columnX[column]+7,groundY - 18, 8,16);
		    			g.fillRect(columnX[column]+2,groundY - 19, 2,6);
		    			g.fillRect(columnX[column]+3,groundY - 9, 4,2);
		    			g.drawLine(columnX[column]+9,groundY - 19, columnX[column]+12,groundY -19);
		    			g.drawLine(columnX[column]+4,groundY - 14, columnX[column]+6,groundY -14);
		    			
		    			g.drawLine(columnX[column]+10,groundY - 2, columnX[column]+12,groundY -2);
		    			g.drawLine(columnX[column]+15,groundY - 7, columnX[column]+15,groundY -6);
		    			
		    			g.setColor(0x777777);
		    			g.drawLine(columnX[column]+9,groundY - 18, columnX[column]+10,groundY -18);
		    			g.drawLine(columnX[column]+11,groundY - 17, columnX[column]+11,groundY -17);
		    			g.drawLine(columnX[column]+10,groundY - 14, columnX[column]+12,groundY -14);
		    			g.drawLine(columnX[column]+13,groundY - 15, columnX[column]+13,groundY -13);
		    			g.fillRect(columnX[column]+2,groundY - 11, 5,2);
		    			g.drawLine(columnX[column]+5,groundY - 12, columnX[column]+5,groundY -12);
		    			g.drawLine(columnX[column]+6,groundY - 5, columnX[column]+6,groundY -4);
		    			g.drawLine(columnX[column]+5,groundY - 3, columnX[column]+7,groundY -3);
		    			
		    			g.setColor(0);
		    			g.drawLine(columnX[column]+9,groundY - 20, columnX[column]+12,groundY -20);
		    			g.drawLine(columnX[column]+13,groundY - 19, columnX[column]+14,groundY -19);
		    			g.drawLine(columnX[column]+15,groundY - 18, columnX[column]+15,groundY -16);
		    			g.drawLine(columnX[column]+15,groundY - 13, columnX[column]+15,groundY -8);
		    			g.drawLine(columnX[column]+16,groundY - 7, columnX[column]+16,groundY -6);
		    			g.drawLine(columnX[column]+15,groundY - 5, columnX[column]+15,groundY -4);
		    			g.drawLine(columnX[column]+14,groundY - 15, columnX[column]+14,groundY -13);
		    			g.drawLine(columnX[column]+9,groundY - 13, columnX[column]+12,groundY -13);
		    			g.drawLine(columnX[column]+14,groundY - 3, columnX[column]+12,groundY -3);
		    			g.drawLine(columnX[column]+13,groundY - 2, columnX[column]+13,groundY -2);
		    			g.drawLine(columnX[column]+9,groundY - 1, columnX[column]+12,groundY -1);
		    			g.drawLine(columnX[column]+4,groundY - 2, columnX[column]+7,groundY -2);
		    			
		    			g.fillRect(columnX[column]+8,groundY - 4, 2,3);
		    			g.drawLine(columnX[column]+7,groundY - 7, columnX[column]+7,groundY -4);
		    			
		    			g.drawLine(columnX[column]+4,groundY - 3, columnX[column]+5,groundY -4);
		    			g.drawLine(columnX[column]+4,groundY - 4, columnX[column]+6,groundY -6);
		    			
		    			
		    			g.drawLine(columnX[column]+10,groundY - 5, columnX[column]+10,groundY -5);
		    			g.drawLine(columnX[column]+9,groundY - 8, columnX[column]+5,groundY -8);
		    			g.drawLine(columnX[column]+5,groundY - 7, columnX[column]+2,groundY -7);
		    			
		    			g.drawLine(columnX[column]+4,groundY - 10, columnX[column]+9,groundY -10);
		    			g.drawLine(columnX[column]+1,groundY - 9, columnX[column]+2,groundY -8);
		    			
		    			
		    			g.drawLine(columnX[column]+2,groundY - 9, columnX[column]+3,groundY -9);
		    			g.drawLine(columnX[column]+1,groundY - 10, columnX[column]+2,groundY -11);
		    			g.drawLine(columnX[column]+5,groundY - 13, columnX[column]+7,groundY -11);
		    			
		    			g.drawLine(columnX[column]+6,groundY - 13, columnX[column]+7,groundY -12);
		    			g.drawLine(columnX[column]+6,groundY - 17, columnX[column]+8,groundY -19);
		    			
		    			g.drawLine(columnX[column]+6,groundY - 16, columnX[column]+6,groundY -15);
		    			g.drawLine(columnX[column]+5,groundY - 15, columnX[column]+4,groundY -15);
		    			g.drawLine(columnX[column]+4,groundY - 16, columnX[column]+4,groundY -19);
		    			
		    			g.drawLine(columnX[column]+3,groundY - 20, columnX[column]+2,groundY -20);
		    			
		    			
		    			g.drawLine(columnX[column]+1,groundY - 19, columnX[column]+2,groundY -18);
		    			g.drawLine(columnX[column]+2,groundY - 17, columnX[column]+2,groundY -14);
		    			g.drawLine(columnX[column]+3,groundY - 13, columnX[column]+4,groundY -13);
		    			g.drawLine(columnX[column]+9,groundY - 17, columnX[column]+9,groundY -17);
		    			
		    			break;
		    		}
		    	}
			    // On the first playfield frame after a start, only started is set, so the drops
			    // are first drawn on the following frame.
			    if (started) {
				dropper.drawFrame(g);
		
				// The delay for the next frames comes from the last updateScore call, so a level
				// change takes effect one frame later.
				dropper.setFrameDelay(dropDelay);
			    }
			    else {
			    	started = true;
			    }
			    // Scoring runs after the frame is drawn, so the score and level text below already
			    // include any catch on this frame.
			    updateScore();

		    	// On large screens the bottom strip shows the score on the right and the level or
		    	// the peanut alert on the left. On small screens a single top-centre line shows
		    	// the peanut alert in place of the score. Theme 2 uses different alert words from
		    	// themes 0 and 1.
		    	if(!smallScreen){
		    		if(theme == 2){

		    			g.setColor(0);
		    			g.setFont(Font.getFont(
					    Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		    			g.drawString("Score: " + score, 3 * width / 4 - 4, height - 3,
		    					Graphics.HCENTER | Graphics.BASELINE);
		    			

		    			if (peanut) {
		    			g.drawString("Peanut!!", width / 4 - 1, height - 3,
		    				Graphics.HCENTER | Graphics.BASELINE);
		    			}
		    			else{
						    g.drawString("Level: " + level, width / 4 - 2, height - 3,
								Graphics.HCENTER | Graphics.BASELINE);  
		    			    						
		    			}

		    		}
		    		else{

				    	g.setColor(0);
				    	g.setFont(Font.getFont(
					    Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					    g.drawString("Score: " + score, 3 * width / 4 - 4, height - 3,
						Graphics.HCENTER | Graphics.BASELINE);
					    
						    if (peanut) {
								g.drawString("Fish !!!", width / 4-1, height - 3,
									Graphics.HCENTER | Graphics.BASELINE);
					    		}
						   else{
							
								g.drawString("Level: " + level, width / 4-2, height - 3,
									Graphics.HCENTER | Graphics.BASELINE);  
								
						   		}
		    		}
		    	}
		    	else {
		    		if(theme == 2){

			    		g.setColor(0);
			    		g.setFont(Font.getFont(
			    				Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			    		if(peanut){
			    			
			    			g.drawString("Peanut!!", width / 2, 10,
			    					Graphics.HCENTER | Graphics.BASELINE);
			    			
			    				}
			    		else{
			    			g.drawString("Score: " + score, width / 2, 10,
			    					Graphics.HCENTER | Graphics.BASELINE);
			    			
			    		}
		    			
		    		}
		    		else{
			    		g.setColor(0);
			    		g.setFont(Font.getFont(
			    				Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			    		if(peanut){
			    			
			    			g.drawString("Fish!", width / 2, 10,
			    					Graphics.HCENTER | Graphics.BASELINE);
			    			
			    				}

			    			else{
			    			g.drawString("Score: " + score, width / 2, 10,
			    					Graphics.HCENTER | Graphics.BASELINE);
			    				}
		    			
		    		}
		    	}
				  // The collectible sits just right of the player figure, above column 0, lowered
				  // by 4*perspective like the figure. Theme 2 draws its own shape; the others draw
				  // a fish.
				  if(peanut){
				    	if(theme == 2){
							g.setColor(0xfaeb6c);
							g.fillArc(10, groundY - 38 + 4*perspective, 5,7, 0, 360);
							g.fillArc(10, groundY - 33 + 4*perspective, 5,6, 0, 360);
							g.setColor(0);
							g.drawLine(1, groundY - 45 + 4*perspective,11, groundY - 38 + 4*perspective);
							g.drawLine(1, groundY - 46 + 4*perspective,11, groundY - 38 + 4*perspective);
							g.drawLine(1, groundY - 47 + 4*perspective,11, groundY - 39 + 4*perspective);
							
				    	}
				    	else{
						g.setColor(0xa60707);
						g.fillArc(10, groundY - 38 + 4*perspective, 4,10, 0, 360); // fishbody
						
						g.drawLine(10, groundY - 25 + 4*perspective,14, groundY - 25 + 4*perspective);
						g.drawLine(10, groundY - 25 + 4*perspective,12, groundY - 30 + 4*perspective);
						g.drawLine(14, groundY - 25 + 4*perspective,12, groundY - 30 + 4*perspective);
						g.fillRect(11, groundY - 28 + 4*perspective, 3,4); //fishtail
						
						g.setColor(0);
						
						g.drawLine(1, groundY - 45 + 4*perspective,11, groundY - 38 + 4*perspective); 
						g.drawLine(1, groundY - 46 + 4*perspective,11, groundY - 38 + 4*perspective);
						g.drawLine(1, groundY - 47 + 4*perspective,11, groundY - 39 + 4*perspective);
							
				    	}
		    	}
		    	g.setColor(0);
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    	// The remaining lives are shown in the top-right corner on every playfield frame.
		    	g.drawString(" " + lives, width - 6, 10, 
		    		Graphics.HCENTER | Graphics.BASELINE);
		    	// Cleared only after a full redraw, so a frame skipped by a miss or game over
		    	// keeps dirty set for when play resumes.
		    	dirty = false;
		    }
    		    // The paused banner is drawn on every gameplay paint while paused, whether or not
    		    // the playfield was redrawn.
    		    if (paused) {
		    	g.setColor(0xfd0404);
		    	g.fillRoundRect(width / 8, (height / 2) - 9,
		    			3 * width / 4, 12, 8, 8);
		    	if(monochrome){
		    		g.setColor(0xffffff);
		    	}
		    	else{
		    		g.setColor(0);
		    		}
		    	g.setFont(Font.getFont(Font.FACE_SYSTEM,
		    		Font.STYLE_BOLD, Font.SIZE_SMALL));
		    	g.drawString("Paused", width / 2, height / 2,
		    		Graphics.HCENTER | Graphics.BASELINE);
		    }
		break;
    	}
    } // end 'paint'

    protected void keyPressed(int keyCode) {
	// Game actions let the device map its own keys to UP, LEFT and RIGHT. Any other key only
	// triggers the repaint below.
	switch (getGameAction(keyCode)) {
	// continue after a miss, basket back at centre, unless the game is over
	case Canvas.UP:
	    // Up clears a miss only while play is running and lives remain. The bonus drop is
	    // cancelled and the catcher goes back to column 2 before the Dropper is let go again.
	    if (missed && ! paused && ! gameOver) {
	    	dropper.secondActive = false;
	    	dropper.paused = false;
    		missed = false;
    		column = 2;
    	}
	    break;
	
	case Canvas.LEFT:
	    // Movement is refused while paused, after a miss or after game over. LEFT stops at column
	    // 0.
	    if (column > 0 && ! paused && ! missed && !gameOver) {
	    	column--;
    		dirty = true;
    	}
	    break;
	
	case Canvas.RIGHT:
	    // RIGHT stops at column 7, so column 8 in columnX is never used as a catcher position.
	    if (column < 7 && ! paused && ! missed && !gameOver) {
	    	column++;
    		dirty = true;
    	}
	    break;
	
	default:
	    break;
	}
	// During the transition screens, key presses must not repaint, or the greeting would be
	// replaced by a playfield frame.
	if (! transitioning) {
		// repaint basket after position change
		if (column == 0) {
			// Column 0 repaints the whole screen, since columnX[0] does not follow the column
			// spacing that the clip rectangle below relies on.
			repaint();
		}
		else {
			// The clip starts one column step plus one pixel left of the catcher and spans about
			// three column steps plus 11 pixels, 27 pixels above the ground, so the old and new
			// positions are both redrawn. With playWidth 111 and column 2, this is x 21, width 52.
			repaint(columnX[column] - ((playWidth / 8) + 1), groundY - 27,
		    	(3 * playWidth / 8) + 11, 27);
		}
	}
    }

    /**
     * Key releases do nothing; each press moves the catcher by one column.
     */
    protected void keyReleased(int keyCode) {}


    /**
     * Stop game, halt drops and discard the Dropper
     */
    void stopGame() {
	// After this, dropper is null, so pause, resume, release and gameplay painting must not be
	// called on this canvas again.
	dropper.paused = true;
	dropper.stopped = true;
	dropper = null;
    }

    /**
     * Has this game been suspended?
     */
    boolean isPaused() {
	// Reports this canvas's flag, not the Dropper's.
	return paused;
    }

    /**
     * Suspend/pause game
     */
    void pause() {
	// Runs only once per pause. stopped is set too, so a later resume starts a fresh Dropper
	// thread rather than waking the old one.
	if (! paused) {
	    paused = true;
	    dirty = true;
	    dropper.paused = true;
	    dropper.stopped = true;
	}
	repaint();
    }
    
    // Resume game, ensuring current screen is displayed, and restart
    //  the Dropper thread
    void resume() {
	// Only acts when paused, so a repeated resume does not start a second thread.
	if (paused) {
	    paused = false;
	    dirty = true;
	    // Makes this canvas the shown screen again before play restarts.
	    display.setCurrent(this);
	    // A new thread is started on the same Dropper object at each resume.
	    new Thread(dropper).start();
	    // After a miss, the Dropper stays halted until Up is pressed.
	    if (! missed) {
		dropper.paused = false;
    	}
    }
    repaint();    
    }

    // Initialize new game and redraw background
    void drawScene() {
    	// The buffer is first filled white, which is all the monochrome path keeps behind its
    	// lines and figures.
    	bufferGraphics.setColor(0xffffff);
    	bufferGraphics.fillRect(0, 0, width, height);
    	// On a colour display: dark sky, a ground strip coloured by theme, three black rules, a
    	// landmark image, the player figure at the left edge and the basket at the right edge.
    	if(!monochrome){
    		bufferGraphics.setColor(0x2f3d6e);
    		bufferGraphics.fillRect(0,0,width, groundY - groundHeight);
    		
    		switch(theme){
    		case 0:
    			bufferGraphics.setColor(0xc2fab9);
    			break;
    		case 1:
    			bufferGraphics.setColor(0x036ec0);
    			break;
    		case 2:
    			bufferGraphics.setColor(0xfbfca5);
    			break;
    		
    		
    		}

    		bufferGraphics.fillRect(0,groundY - groundHeight, width, groundHeight);

    		bufferGraphics.setColor(0);
    		bufferGraphics.drawLine(0,0, width,0);
    		bufferGraphics.drawLine(0,groundY, width,groundY);
    		bufferGraphics.drawLine(0,height-1, width,height-1);
            try {
                // The basket image and the default landmark are loaded together. If either fails
                // to load, only a message is printed.
                basketImage = Image.createImage("/Basket.png");
            	background = Image.createImage("/2FondTourEiffel.png");}
        	catch(IOException e) {
        	      System.out.println("Error loading Image: " + e.toString());}
        	// Touring modes start from a different landmark and repaint the sky lighter before it
        	// is drawn. The image is loaded here, before updateScore's first call at level 1 loads
        	// it again.
        	if(mode==2 || mode==3){
            	try {
                    background = Image.createImage("/1FondNotreDame.png");}
            	catch(IOException e) {
            	      System.out.println("Error loading Image: " + e.toString());}
            	bufferGraphics.setColor(0x6699ff);
        		bufferGraphics.fillRect(0,0,width, groundY - groundHeight);
        	}
    		// The landmark is centred and sits on the top edge of the ground strip.
    		bufferGraphics.drawImage(background,width/2,groundY-groundHeight,Graphics.HCENTER|Graphics.BOTTOM);

    		switch(theme){
    		case 0:
    			bufferGraphics.setColor(0x0000ff);
    			break;
    		case 1:
    			bufferGraphics.setColor(0xffe400);
    			break;
    		case 2:
    			bufferGraphics.setColor(0x1fa305);
    			break;
    		}

    		// The player figure is drawn pixel by pixel in a strip eight pixels wide at the left
    		// edge. Its y offsets are scaled by perspective so that it sits lower on small
    		// screens. The same figure is drawn again in the monochrome branch and in updateScore,
    		// so a change must be made in all three places.
    		bufferGraphics.fillRect(0,groundY-14+2*perspective, 8,14-2*perspective); //trunk
    		
    		bufferGraphics.setColor(0xffccff);
    		bufferGraphics.fillRect(0,groundY - 57+4*perspective, 4,7); //arm
    		
    		bufferGraphics.drawLine(4,groundY - 56+4*perspective, 4,groundY - 52+4*perspective); //arm				
			bufferGraphics.drawLine(5,groundY - 55+4*perspective, 5,groundY - 54+4*perspective); //arm
			
			bufferGraphics.setColor(0);
			
			bufferGraphics.fillRect(0,groundY-18+2*perspective, 5,4); //body												
			bufferGraphics.drawLine(8,groundY-1, 8,groundY-13+2*perspective); //leg			
			bufferGraphics.drawLine(8,groundY-13+2*perspective, 6,groundY-15+2*perspective); //leg
			bufferGraphics.drawLine(5,groundY-15+2*perspective, 6,groundY-15+2*perspective); //leg
            
			bufferGraphics.fillRect(0,groundY-43+4*perspective, 7,9-perspective); //trousers
			bufferGraphics.fillRect(0,groundY-47+4*perspective, 5,3);
			
			bufferGraphics.drawLine(0,groundY - 44+4*perspective, 5,groundY - 44+4*perspective); //belt
			bufferGraphics.drawLine(0,groundY - 48+4*perspective, 1,groundY - 48+4*perspective); //arm
			
			bufferGraphics.drawLine(3,groundY - 52+4*perspective, 4,groundY - 52+4*perspective);
			bufferGraphics.drawLine(2,groundY - 53+4*perspective, 2,groundY - 53+4*perspective); //arm
			bufferGraphics.drawLine(2,groundY - 56+4*perspective, 2,groundY - 56+4*perspective); //arm
			
			bufferGraphics.drawLine(0,groundY - 58+4*perspective, 6,groundY - 58+4*perspective); //arm
			bufferGraphics.drawLine(0,groundY - 59+4*perspective, 4,groundY - 59+4*perspective); //arm
			bufferGraphics.drawLine(0,groundY - 60+4*perspective, 3,groundY - 60+4*perspective); //arm
			
			bufferGraphics.setColor(0xff0000);
			bufferGraphics.fillRect(0,groundY-32+3*perspective, 4,14-perspective); //shirt
			bufferGraphics.drawLine(4,groundY-32+3*perspective, 4,groundY-30+3*perspective); //shirt
			bufferGraphics.drawLine(5,groundY-32+3*perspective, 5,groundY-31+3*perspective); //shirt
			
			bufferGraphics.fillRect(0,groundY - 50+4*perspective, 2,2);    //chest
			bufferGraphics.drawLine(2,groundY - 49+4*perspective, 2,groundY - 48+4*perspective); //chest
			
			bufferGraphics.setColor(0x996600);
			bufferGraphics.fillRect(0,groundY - 34+3*perspective, 7,2); //waistcoat
			
			bufferGraphics.setColor(0x666666);
			bufferGraphics.drawLine(7,groundY - 33+3*perspective, 7,groundY - 41+4*perspective); //neck
			bufferGraphics.drawLine(6,groundY - 43+4*perspective, 6,groundY - 43+4*perspective); //neck
			bufferGraphics.drawLine(5,groundY - 45+4*perspective, 5,groundY - 45+4*perspective); //neck
			bufferGraphics.drawLine(4,groundY - 46+4*perspective, 4,groundY - 47+4*perspective); //neck
			bufferGraphics.drawLine(3,groundY - 48+4*perspective, 3,groundY - 48+4*perspective); //neck
			bufferGraphics.drawLine(2,groundY - 50+4*perspective, 2,groundY - 50+4*perspective); //neck
			
			bufferGraphics.setColor(0xcccccc);
			bufferGraphics.drawLine(3,groundY - 19+2*perspective, 3,groundY - 28+3*perspective); //hand
			bufferGraphics.drawLine(3,groundY - 28+3*perspective, 6,groundY - 31+3*perspective); //hand
			bufferGraphics.drawLine(6,groundY - 32+3*perspective, 6,groundY - 32+3*perspective); //hand
			
			// The basket is anchored bottom-right at the screen edge, 48 pixels above the ground
			// less the perspective shift. Two vertical lines then run from there down to the
			// ground line.
			bufferGraphics.drawImage(basketImage,width,groundY - 48+4*perspective, Graphics.BOTTOM|Graphics.RIGHT);
			//draw the food basket
			bufferGraphics.setColor(0);
			bufferGraphics.drawLine(width-2,groundY-48+4*perspective, width-2,groundY);
			//draw the basket 'handle'
			bufferGraphics.setColor(0xffff00);
			bufferGraphics.drawLine(width-1,groundY-48+4*perspective, width-1,groundY-1); //draw the basket 'handle'

    	}
    	else{
    		// Monochrome keeps only the three rules, the figure and the basket. Its lower rule
    		// sits at height-12 whatever groundY is.
    		bufferGraphics.setColor(0);
    		bufferGraphics.drawLine(0,0, width,0);
    		bufferGraphics.drawLine(0,height-12, width,height-12);
    		bufferGraphics.drawLine(0,height-1, width,height-1);
            try {
                basketImage = Image.createImage("/BasketBW.png");
            	}
        	catch(IOException e) {
        	      System.out.println("Error loading Image: " + e.toString());} 
        
    		switch(theme){
    		case 0:
    			bufferGraphics.setColor(0x0000ff);
    			break;
    		case 1:
    			bufferGraphics.setColor(0xffe400);
    			break;
    		case 2:
    			bufferGraphics.setColor(0x1fa305);
    			break;
    		}

    		bufferGraphics.fillRect(0,groundY-14+2*perspective, 8,14-2*perspective); //trunk
    		
    		bufferGraphics.setColor(0xffccff);
    		bufferGraphics.fillRect(0,groundY - 57+4*perspective, 4,7); //arm
    		
    		bufferGraphics.drawLine(4,groundY - 56+4*perspective, 4,groundY - 52+4*perspective); //arm				
			bufferGraphics.drawLine(5,groundY - 55+4*perspective, 5,groundY - 54+4*perspective); //arm
			
			bufferGraphics.setColor(0);
			
			bufferGraphics.fillRect(0,groundY-18+2*perspective, 5,4); //body												
			bufferGraphics.drawLine(8,groundY-1, 8,groundY-13+2*perspective); //leg			
			bufferGraphics.drawLine(8,groundY-13+2*perspective, 6,groundY-15+2*perspective); //leg
			bufferGraphics.drawLine(5,groundY-15+2*perspective, 6,groundY-15+2*perspective); //leg
            
			bufferGraphics.fillRect(0,groundY-43+4*perspective, 7,9-perspective); //trousers
			bufferGraphics.fillRect(0,groundY-47+4*perspective, 5,3);
			
			bufferGraphics.drawLine(0,groundY - 44+4*perspective, 5,groundY - 44+4*perspective); //belt
			bufferGraphics.drawLine(0,groundY - 48+4*perspective, 1,groundY - 48+4*perspective); //arm
			
			bufferGraphics.drawLine(3,groundY - 52+4*perspective, 4,groundY - 52+4*perspective);
			bufferGraphics.drawLine(2,groundY - 53+4*perspective, 2,groundY - 53+4*perspective); //arm
			bufferGraphics.drawLine(2,groundY - 56+4*perspective, 2,groundY - 56+4*perspective); //arm
			
			bufferGraphics.drawLine(0,groundY - 58+4*perspective, 6,groundY - 58+4*perspective); //arm
			bufferGraphics.drawLine(0,groundY - 59+4*perspective, 4,groundY - 59+4*perspective); //arm
			bufferGraphics.drawLine(0,groundY - 60+4*perspective, 3,groundY - 60+4*perspective); //arm
			
			bufferGraphics.setColor(0xff0000);
			bufferGraphics.fillRect(0,groundY-32+3*perspective, 4,14-perspective); //shirt
			bufferGraphics.drawLine(4,groundY-32+3*perspective, 4,groundY-30+3*perspective); //shirt
			bufferGraphics.drawLine(5,groundY-32+3*perspective, 5,groundY-31+3*perspective); //shirt
			
			bufferGraphics.fillRect(0,groundY - 50+4*perspective, 2,2);    //chest
			bufferGraphics.drawLine(2,groundY - 49+4*perspective, 2,groundY - 48+4*perspective); //chest
			
			bufferGraphics.setColor(0x996600);
			bufferGraphics.fillRect(0,groundY - 34+3*perspective, 7,2); //waistcoat
			
			bufferGraphics.setColor(0x666666);
			bufferGraphics.drawLine(6,groundY - 33+3*perspective, 6,groundY - 41+4*perspective); //neck
			bufferGraphics.drawLine(6,groundY - 42+4*perspective, 6,groundY - 43+4*perspective); //neck
			bufferGraphics.drawLine(5,groundY - 45+4*perspective, 5,groundY - 45+4*perspective); //neck
			bufferGraphics.drawLine(4,groundY - 46+4*perspective, 4,groundY - 47+4*perspective); //neck
			bufferGraphics.drawLine(3,groundY - 48+4*perspective, 3,groundY - 48+4*perspective); //neck
			bufferGraphics.drawLine(2,groundY - 50+4*perspective, 2,groundY - 50+4*perspective); //neck
			
			bufferGraphics.setColor(0xcccccc);
			bufferGraphics.drawLine(3,groundY - 19+2*perspective, 3,groundY - 28+3*perspective); //hand
			bufferGraphics.drawLine(3,groundY - 28+3*perspective, 6,groundY - 31+3*perspective); //hand
			bufferGraphics.drawLine(6,groundY - 32+3*perspective, 6,groundY - 32+3*perspective); //hand
    		//draw the food basket
			bufferGraphics.drawImage(basketImage,width,groundY - 48+4*perspective, Graphics.BOTTOM|Graphics.RIGHT);
			bufferGraphics.setColor(0);
			bufferGraphics.drawLine(width-2,groundY-48+4*perspective, width-2,groundY);
			//draw the basket 'handle'
			bufferGraphics.setColor(0xffff00);
			bufferGraphics.drawLine(width-1,groundY-48+4*perspective, width-1,groundY-1); //draw the basket 'handle'
    	
    	}
		

			
    	// Gives the left x of each column. For playWidth 111 this yields 21, 35, 49, 63, 77, 91,
    	// 105 and 119 for entries 1 to 8.
    	for (int i=1; i<=8; i++) {
    		columnX[i] = 8 + (i*playWidth) / 8;
    	}
    	// Resets the round flags so that the first gameplay frame draws a clean playfield.
    	dirty = true;
    	gameOver = false;
    	missed = false;
    	bonusArmed = false;
    	bonusPending = false;
    	peanut = false;
    	bonusDrop = false;
	// Level and score restart here, but lives are not reset; they start at 3 only when the object
	// is built.
	level = 1;
	score = 0;
	dropChance = 0;
	// This delay is only used until the first updateScore call replaces it with the delay for the
	// level.
	dropDelay = 500;
    }

    
    //Game logic for missing the dropped item.
    void checkMiss() {
        	// && binds tighter than ||, so each line pairs one catch frame with its required
        	// column. With the low thresholds, the main drop must be in column 2 at frame 6,
        	// column 4 at frame 12 and column 6 at frame 18.
        	if ((positions[0] == thresholds[1]) && (column != 2) ||
    		    (positions[0] == thresholds[3]) && (column != 4) ||
    		    (positions[0] == thresholds[5]) && (column != 6)) {
        		// The guard costs at most one life per miss, even if both drops miss on the same
        		// frame. It also halts the Dropper and rewinds both drops, and the peanut is lost.
        		if (! missed) {
        			--lives;
        			missed = true;
        			dropper.paused = true;
        			dropper.cycleStart = true;
        			bonusDrop = false;
        			dropper.secondStart = true;
    			peanut = false;
    			// finalScore is captured at the moment of the last life, before any later scoring
    			// could change score.
    			if (lives == 0) {
    				gameOver = true;
    				finalScore = score;
    			}
		    }
        	}
        	// The bonus drop is only checked while it is in play, against the same catch frames
        	// and columns as the main drop.
        	if (bonusDrop && ((positions[1] == thresholds[1]) && (column != 2) ||
    		    (positions[1] == thresholds[3]) && (column != 4) ||
    		    (positions[1] == thresholds[5]) && (column != 6))) {
        		if (! missed) {
        			--lives;
        			missed = true;
        			dropper.paused = true;
        			dropper.cycleStart = true;
        			bonusDrop = false;
        			dropper.secondStart = true;
    			peanut = false;
    			if (lives == 0) {
    				gameOver = true;
    				finalScore = score;
    			}
		    }
        	}

		// Asks at once for a repaint so the banner appears without waiting for the next drop
		// frame.
		if (missed) {
		    repaint(); // paint "Press Up" message at once
		}
    }

    // Update the player's score based on their position and level
    void updateScore() {
	    // Each correct catch on frames thresholds[1], [3] and [5] adds the current level. At level
	    // 2, the three catches give 6 points.
	    if ((positions[0] == thresholds[1]) && (column == 2)) {                                  
	    	score += level;
	    }
	    if ((positions[0] == thresholds[3]) && (column == 4)) {	    
			   score += level;}
	    if ((positions[0] == thresholds[5]) && (column == 6)) {	    	
			   // A catch at the last column arms the end bonus. With the low thresholds, that is
			   // column 6 at frame 18, and the drop then pays 10*level at frame 23.
			   score += level;
			   bonusArmed = true;}
	    // The end bonus is paid once and then disarmed, whatever column the catcher is in by then.
	    if ((positions[0] == thresholds[7]) && bonusArmed) {
		    score += 10*level;
		    bonusArmed = false;
	    }
	    // add score for bonus drops
	    if (bonusDrop) {
		    // The bonus drop scores like the main drop, but its end bonus comes at thresholds[6],
		    // one frame earlier than the main drop's.
		    if ((positions[1] == thresholds[1]) && (column == 2)) {	    	
			   score += level;
			   }
	    if ((positions[1] == thresholds[3]) && (column == 4)) {	    	
			   score += level;}
		
	    if ((positions[1] == thresholds[5]) && (column == 6)) {	    	
			   score += level;
			   bonusPending = true;}
	    if ((positions[1] == thresholds[6]) && bonusPending) {
		    score += 10*level;
		    bonusPending = false;
		    }
	    }
	    // add score for catching the "peanut"
	    if (peanut && (column == 0)) {
		    // The peanut only pays while it is showing and the catcher is in column 0. It gives
		    // 5*level, then disappears.
		    score += 5*level;
		    peanut = false;
	    }
	    
	    
	    
	//LEVEL TRACKER
	    
		if(score < 130){
			// The level comes from score bands with strict bounds. A score of 900 lies between 800
			// and 1800, so it gives level 3.
			level = 1;
		}
	    
		if(score > 130 && score < 800){
			level = 2;
		}
		
		if(score > 800 && score < 1800){
			level = 3;
		}
		
		if(score > 1800 && score < 4500){
			level = 4;
		}
		
		if(score > 4500 && score < 9000){
			level = 5;
		}
		
		if(score > 9000 && score < 17000){
			level = 6;
		}
		
		if(score > 17000 && score < 39000){
			level = 7;
		}
		
		if(score > 39000 && score < 80000){
			level = 8;
		}
		
		if(score > 80000 && score < 160000){
			level = 9;
		}
		
		if(score > 160000){
			level = 10;
		}		
		
		// Higher levels shorten the frame delay from 470 down to 160. The bonus-drop chance rises
		// to 40 at level 4, then falls back to 4 at level 10.
		switch(level){
		case 1:
		    dropDelay = 470;
			dropChance = 4;
			break;
		case 2:
		    dropDelay = 440;
			dropChance = 20;
			break;
		case 3:
		    dropDelay = 400; 
			dropChance = 35;
			break;
		case 4:
			dropDelay = 370;
			dropChance = 40;
			break;
		case 5:
			dropDelay = 350;
			dropChance = 30;
			break;
		case 6:
			dropDelay = 320;
			dropChance = 20;
			break;
		case 7:
	    	dropDelay = 300;
			dropChance = 15;
			break;
    
		case 8:
			dropDelay = 250;
			dropChance = 10;
			break;
		case 9:
			dropDelay = 220;
			dropChance = 10;
			break;    
		case 10:
			dropDelay = 160;
			dropChance = 4;
			break;
			}
		
		// lastLevel starts at 0, so the first call at level 1 only loads that level's landmark
		// into the buffer. Later changes in touring modes on colour screens also start the
		// transition screens.
		if(	(mode == 2 || mode == 3) && level != lastLevel){
			if(!monochrome){
				lastLevel = level;
				// Setting state 3 sends the next paint to the congratulation screen. missed and
				// the halted Dropper stop play, and state 7 clears them. The bonus drop and the
				// peanut are dropped as well.
				if(lastLevel > 1){
					state = 3;
					transitioning = true;
					missed = true;
	    			dropper.paused = true;
					dropper.cycleStart = true;
					bonusDrop = false;
					dropper.secondStart = true;
					peanut = false;
			    
				}
				// Each level loads its landmark. Some cases also repaint the sky above the ground
				// in a day or night colour; on normal screens height-groundHeight-12 equals
				// groundY-groundHeight. Cases without a sky fill draw the new image over the old
				// sky. Levels 3, 5, 7, 8, 9 and 10 also give one extra life.
				switch(lastLevel){
				case 1:
		        	try {
		                background = Image.createImage("/1FondNotreDame.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	bufferGraphics.setColor(0x6699ff);
			    	bufferGraphics.fillRect(0,0,width, height-groundHeight-12);
					break;
			
				case 2:
		        	try {
		                background = Image.createImage("/2FondTourEiffel.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	bufferGraphics.setColor(0x2f3d6e);
			    	bufferGraphics.fillRect(0,0,width, height-groundHeight-12);
					break;
				case 3:
		        	try {
		                background = Image.createImage("/3FondTourPise.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	bufferGraphics.setColor(0x6699ff);
			    	bufferGraphics.fillRect(0,0,width, height-groundHeight-12);
					lives++;
					break;
			
				case 4:
		        	try {
		                background = Image.createImage("/4FondPyramides.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
					break;
				case 5:
		        	try {
		                background = Image.createImage("/5FondMuraille.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	lives++;
					break;
				case 6:
		        	try {
		                background = Image.createImage("/6FondOperaSydney.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	bufferGraphics.setColor(0x2f3d6e);
			    	bufferGraphics.fillRect(0,0,width, height-groundHeight-12);
					break;
				case 7:
		        	try {
		                background = Image.createImage("/7FondMoai.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	bufferGraphics.setColor(0x6699ff);
			    	bufferGraphics.fillRect(0,0,width, height-groundHeight-12);
					lives++;
					break;
				case 8:
		        	try {
		                background = Image.createImage("/8FondStatueLiberte.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
					lives++;
					break;
				case 9:
		        	try {
		                background = Image.createImage("/9FondBigBen.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
					lives++;
					break;
				case 10:
		        	try {
		                background = Image.createImage("/2FondTourEiffel.png");}
		        	catch(IOException e) {
		        	      System.out.println("Error loading Image: " + e.toString());}
			    	bufferGraphics.setColor(0x2f3d6e);
			    	bufferGraphics.fillRect(0,0,width, height-groundHeight-12);
				    lives++;
					break;
					
				}
		    	// The sky fill covers the player figure and the basket, so both are drawn again
		    	// after the new landmark.
		    	bufferGraphics.drawImage(background,width/2,groundY-groundHeight,Graphics.HCENTER|Graphics.BOTTOM);
				switch(theme){
	    		case 0:
	    			bufferGraphics.setColor(0x0000ff);
	    			break;
	    		case 1:
	    			bufferGraphics.setColor(0xffe400);
	    			break;
	    		case 2:
	    			bufferGraphics.setColor(0x1fa305);
	    			break;
	    		}
	
	    		bufferGraphics.fillRect(0,groundY-14+2*perspective, 8,14-2*perspective); //trunk
	    		
	    		bufferGraphics.setColor(0xffccff);
	    		bufferGraphics.fillRect(0,groundY - 57+4*perspective, 4,7); //arm
	    		
	    		bufferGraphics.drawLine(4,groundY - 56+4*perspective, 4,groundY - 52+4*perspective); //arm				
				bufferGraphics.drawLine(5,groundY - 55+4*perspective, 5,groundY - 54+4*perspective); //arm
				
				bufferGraphics.setColor(0);
				
				bufferGraphics.fillRect(0,groundY-18+2*perspective, 5,4); //body												
				bufferGraphics.drawLine(8,groundY-1, 8,groundY-13+2*perspective); //leg			
				bufferGraphics.drawLine(8,groundY-13+2*perspective, 6,groundY-15+2*perspective); //leg
				bufferGraphics.drawLine(5,groundY-15+2*perspective, 6,groundY-15+2*perspective); //leg
	            
				bufferGraphics.fillRect(0,groundY-43+4*perspective, 7,9-perspective); //trousers
				bufferGraphics.fillRect(0,groundY-47+4*perspective, 5,3);
				
				bufferGraphics.drawLine(0,groundY - 44+4*perspective, 5,groundY - 44+4*perspective); //belt
				bufferGraphics.drawLine(0,groundY - 48+4*perspective, 1,groundY - 48+4*perspective); //arm
				
				bufferGraphics.drawLine(3,groundY - 52+4*perspective, 4,groundY - 52+4*perspective);
				bufferGraphics.drawLine(2,groundY - 53+4*perspective, 2,groundY - 53+4*perspective); //arm
				bufferGraphics.drawLine(2,groundY - 56+4*perspective, 2,groundY - 56+4*perspective); //arm
				
				bufferGraphics.drawLine(0,groundY - 58+4*perspective, 6,groundY - 58+4*perspective); //arm
				bufferGraphics.drawLine(0,groundY - 59+4*perspective, 4,groundY - 59+4*perspective); //arm
				bufferGraphics.drawLine(0,groundY - 60+4*perspective, 3,groundY - 60+4*perspective); //arm
				
				bufferGraphics.setColor(0xff0000);
				bufferGraphics.fillRect(0,groundY-32+3*perspective, 4,14-perspective); //shirt
				bufferGraphics.drawLine(4,groundY-32+3*perspective, 4,groundY-30+3*perspective); //shirt
				bufferGraphics.drawLine(5,groundY-32+3*perspective, 5,groundY-31+3*perspective); //shirt
				
				bufferGraphics.fillRect(0,groundY - 50+4*perspective, 2,2);    //chest
				bufferGraphics.drawLine(2,groundY - 49+4*perspective, 2,groundY - 48+4*perspective); //chest
				
				bufferGraphics.setColor(0x996600);
				bufferGraphics.fillRect(0,groundY - 34+3*perspective, 7,2); //waistcoat
				
				bufferGraphics.setColor(0x666666);
				bufferGraphics.drawLine(6,groundY - 33+3*perspective, 6,groundY - 41+4*perspective); //neck
				bufferGraphics.drawLine(6,groundY - 42+4*perspective, 6,groundY - 43+4*perspective); //neck
				bufferGraphics.drawLine(5,groundY - 45+4*perspective, 5,groundY - 45+4*perspective); //neck
				bufferGraphics.drawLine(4,groundY - 46+4*perspective, 4,groundY - 47+4*perspective); //neck
				bufferGraphics.drawLine(3,groundY - 48+4*perspective, 3,groundY - 48+4*perspective); //neck
				bufferGraphics.drawLine(2,groundY - 50+4*perspective, 2,groundY - 50+4*perspective); //neck
				
				bufferGraphics.setColor(0xcccccc);
				bufferGraphics.drawLine(3,groundY - 19+2*perspective, 3,groundY - 28+3*perspective); //hand
				bufferGraphics.drawLine(3,groundY - 28+3*perspective, 6,groundY - 31+3*perspective); //hand
				bufferGraphics.drawLine(6,groundY - 32+3*perspective, 6,groundY - 32+3*perspective); //hand
				
				bufferGraphics.drawImage(basketImage,width,groundY - 48+4*perspective, Graphics.BOTTOM|Graphics.RIGHT);
				//draw the food basket
				bufferGraphics.setColor(0);
				bufferGraphics.drawLine(width-2,groundY-48+4*perspective, width-2,groundY);
				//draw the basket 'handle'
				bufferGraphics.setColor(0xffff00);
				bufferGraphics.drawLine(width-1,groundY-48+4*perspective, width-1,groundY-1); //draw the basket 'handle'
				
				
			}
		}
    }
    
    	/**
    	 * Called once per new drop frame, so peanutTimer counts drop frames. A peanut that expires
    	 * in this call can be rolled again in the same call.
    	 */
    	void rollPeanut() {
		    // If "peanut" is currently drawn, decrement timer to keep track
		    // of how long it stays.  Compare a random number to a 5% or
		    // 3% chance, depending on the mode, to see when "peanut" is
		    // to be added to the drop.
		    if (peanut) {
		    	--peanutTimer;
		    	
		    	if (peanutTimer < 1) {
		    		peanut = false;
		    	}
		    }
		    
		    if((mode == 0) || (mode == 2)){
			    // The unsigned shift makes the random value non-negative, so % 100 gives 0 to 99.
			    // A value below 5 is then 5 of the 100 outcomes. Modes 0 and 2 show the peanut for
			    // 10 frames and the others for 20.
			    if (!peanut && ((random.nextInt() >>> 1) % 100) < 5) {
			    	peanut = true;
			    	peanutTimer = 10;
			    }
		    }
		    else{
			    if (!peanut && ((random.nextInt() >>> 1) % 100) < 3) {
			    	peanut = true;
			    	peanutTimer = 20;
			    }		    	
		    }
		} // end 'rollPeanut'


		void maybeDropBonus() {

		    // When the Dropper reports the second drop finished, bonusDrop is cleared so that
		    // scoring and misses stop checking positions[1].
		    if (bonusDrop && ! dropper.secondActive) {
		    	bonusDrop = false;
		    }
		    // A new bonus drop is rolled only when none is in play, and only one frame before
		    // thresholds[0], [2] or [4]. With the low thresholds, that is frames 2, 8 and 14.
		    if (! bonusDrop &&
				(positions[0] == (thresholds[0] - 1) ||
			 positions[0] == (thresholds[2] - 1) ||
			 positions[0] == (thresholds[4] - 1))){

		    		// The same non-negative 0 to 99 roll as in rollPeanut.
		    		roll = ((random.nextInt() >>> 1) % 100);
				
		    		// A roll below dropChance starts the drop. At level 3, dropChance is 35, so
		    		// rolls 0 to 34 succeed.
		    		if (roll < dropChance) {
			    // start a bonus drop from the top
		    			bonusDrop = true;
		    			dropper.secondActive = true;
		    			dropper.secondFrameIndex = 0;
		    			dropper.secondStart = true;
		    			// positions[1] is reset here so that checkMiss and updateScore do not
		    			// compare a stale index from the previous bonus drop.
		    			positions[1] = 0;
		    		}
		    }
		} 

		/**
		 * Halts the Dropper but keeps the reference. The buffer and its graphics are set to null,
		 * so drawScene and gameplay painting must not run after this.
		 */
		void release() {
			dropper.paused = true;
			dropper.stopped = true;
			// Clearing the image references lets these images be collected once nothing else holds
			// them.
			background = null;
			basketImage = null;
			buffer = null;
			bufferGraphics = null;
			started = false;
			missed = false;
		}
}
