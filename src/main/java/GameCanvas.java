import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main canvas of OtarieGame.
 * The sea lion moves between lanes to catch the falling balls at the marks;
 * missing a mark costs a try. A fish bonus appears now and then.
 * The scenery is drawn once into an off-screen buffer and only redrawn
 * when the level changes. Monochrome displays get black and white images.
 */
public class GameCanvas
        extends Canvas {

    Display display;
    // the game environment measures
    int height = this.getHeight();
    int width = this.getWidth();
    // game timing variables and frame rate
    GameLoop loop;
    int[] lanePos = {2, 2};    // positions of the first and second falling ball
    int groundY = height - 12;
    /**
     * Lane 0 sits at x 11; lanes 1 to 8 are filled in by loadImages from maxX. The keys only move
     * between lanes 0 and 7.
     */
    int[] xPositions = {11, 0, 0, 0, 0, 0, 0, 0, 0}; // xpos of lanes
    /**
     * For example, a 128 pixel wide screen gives maxX 111, and lanes 1 to 8 then land at x 23
     * through 121.
     */
    int maxX = width - 17;            // horizontal span used to spread the lanes
    // the sea lion's lane
    int lane = 2;         // start at the third lane
    // images and off-screen buffer
    Image trainerImage = null;
    Image backgroundImage = null;
    Image basketImage = null;
    Image otarieImage = null;
    /**
     * The buffer is sized from width and height, so these fields must stay declared after the size
     * fields. Java runs field initializers in declaration order.
     */
    Image buffer = Image.createImage(width, height);
    Graphics bufferGraphics = buffer.getGraphics();
    // finite state machine variables
    protected int state = 0;
    int mode = 0;
    boolean paused = true;
    boolean needsRedraw;
    boolean started = false;
    public int finalScore = 0;      // score kept after game over
    int score;                // score counter + multiplier which increases as you go
    int multiplier;             // 1 2 3 4 5 6 7 8 9 10
    /**
     * This starts at 0, which never equals a real level. So in modes 2 and 3 the first updateScore
     * always redraws the scenery once.
     */
    int lastMultiplier = 0;   // check this against multiplier to know which
    // background image to set in updateScore
    boolean colorDisplay;
    int colorCount;
    boolean grayscale = false;
    int frameDelay;            // set by multiplier: get harder as you go
    int triesLeft = 3;
    int secondBallChance;
    int fishTimer = 0;
    int rollValue;
    // mark positions along the fall of a ball
    int[] marks = {0, 0, 0, 0, 0, 0, 0, 0};
    int[] easyMarks = {3, 6, 9, 12, 15, 18, 22, 23};
    int[] hardMarks = {6, 12, 18, 24, 30, 36, 45, 46};

    // indicator boolean flags showing the state of the environment
    boolean firstBonusArmed;
    boolean secondBonusArmed;

    public boolean gameOver = false;      // has the game ended already?
    boolean pressUpPending;
    boolean fishBonus;            // does player have extra points pending?
    boolean secondPending;        // a second ball is falling

    static Random random = new Random();

    /**
     * Starting the game variables and display settings.
     * Paint will take care of the rest...
     */
    public GameCanvas(Display display, int mode) {
        // check out the type of display
        this.display = display;
        this.colorDisplay = display.isColor();
        this.colorCount = display.numColors();
        this.mode = mode;
        // A display counts as grayscale when it is not color and has fewer than 5 levels. It then
        // uses the BW images and a plain white scene.
        if (colorDisplay || colorCount >= 5)
            grayscale = false;    // 5 colors minimum otherwise
        else
            grayscale = true;

        // Modes 0 and 2 use the easy mark spacing and modes 1 and 3 the hard one. Modes 2 and 3
        // also change the scenery per level.
        if (this.mode == 0 || this.mode == 2) {
            for (int i = 0; i < 8; i++) {
                marks[i] = easyMarks[i];
            }
        } else {
            for (int i = 0; i < 8; i++) {
                marks[i] = hardMarks[i];
            }
        }

        // create the looping thread's runnable
        loop = new GameLoop(this, groundY, maxX, this.mode, grayscale);
    }

    /**
     * Draws the current state: splash screen, loading, or the running game.
     */
    protected void paint(Graphics g) {
        // the finite state machine
        switch (state) {
            // initiate
            case 0:
                // cleanup
                g.setColor(0xf7ff20);
                g.fillRect(0, 0, width, height);
                // draw startup screen
                g.setColor(0x0000ff);  // font color
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.drawString("OtarieGame", width / 2, (height / 2) - 5, Graphics.BASELINE | Graphics.HCENTER);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("By Jean Martin", width / 2, (height / 2) + 15, Graphics.BASELINE | Graphics.HCENTER);
                g.drawString("BlueHarborMobile", width / 2, (height / 2) + 27, Graphics.BASELINE | Graphics.HCENTER);
                g.setColor(0x000000);
                g.drawLine(0, 0, width, 0);
                g.drawLine(0, height - 1, width, height - 1);

                // This paint shows the splash, and the repaint asks for a second pass that runs
                // the loading state.
                state++;
                repaint();
                break;
            // load up graphics, reset game data
            case 1:
                loadImages();
                // The state must advance before startGame, because startGame calls repaint. That
                // repaint has to land in the running state, not reload the images.
                state++;
                startGame();
                break;
            // running game
            case 2:
                // check whether a new game has just started
                if (!started) {
                    // On the first running frame the loop restarts from the top with no second
                    // ball. The started flag then lets loop.drawFrame run on later frames.
                    loop.restartFlag = true;
                    loop.secondFrame = 0;
                    loop.restartSecond = true;  // start a new fall
                }

                // check for new ball position
                if (loop.frame != lanePos[0]) {
                    lanePos[0] = loop.frame;   // remember the first ball's position
                    lanePos[1] = loop.secondFrame; // and the second one's
                    rollSecondBall();
                    updateFish();
                    needsRedraw = true;// and check whether to update the screen
                }

                // show lost-try and game over messages
                if (pressUpPending && !gameOver) {
                    g.setColor(0xfd0404);
                    g.fillRoundRect((width / 8) - 1, (height / 2) - 10, (3 * width / 4 + 2), 13, 8, 8);
                    if (grayscale)
                        g.setColor(0xffffff);
                    else
                        g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString(" Press Up (" + triesLeft + ")", width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
                }
                if (gameOver) {
                    g.setColor(0xfd0404);
                    g.fillRoundRect((width / 8) - 1, (height / 2) - 10, (3 * width / 4 + 2), 13, 8, 8);
                    if (grayscale)
                        g.setColor(0xffffff);
                    else
                        g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("Game Over", width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
                }

                // update game screen
                if (needsRedraw && !gameOver && !pressUpPending) {
                    // This is checked before updateScore. A ball at a mark with the sea lion in
                    // the wrong lane costs a try rather than scoring.
                    checkMiss();
                    g.drawImage(buffer, 0, 0, 0);
                    g.drawImage(otarieImage, xPositions[lane], groundY, Graphics.BOTTOM | Graphics.LEFT);
                    if (started) {
                        // run game timer loop
                        loop.drawFrame(g);
                        loop.setDelay(frameDelay);
                    } else
                        started = true;
                    // write score and bonus msg
                    updateScore();

                    g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("Score: " + score, 3 * width / 4 - 4, height - 3, Graphics.BASELINE | Graphics.HCENTER);
                    if (fishBonus) {
                        g.drawString("Fish !!!", (width / 4) - 1, height - 3, Graphics.BASELINE | Graphics.HCENTER);
                    } else {
                        g.drawString("Level: " + multiplier, (width / 4) - 2, height - 3, Graphics.BASELINE | Graphics.HCENTER);
                    }
                    if (fishBonus) {
                        g.setColor(0x86281e);
                        g.fillArc(10, height - 50, 4, 15, 0, 360);
                        g.setColor(0x000000);
                        g.drawLine(1, height - 57, 11, height - 50);
                        g.drawLine(1, height - 58, 11, height - 50);
                        g.drawLine(1, height - 59, 11, height - 51);
                    }
                    g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString(" " + triesLeft, width - 6, 10, Graphics.BASELINE | Graphics.HCENTER);

                    needsRedraw = false;
                }
                if (paused) {
                    g.setColor(0xfd0404);
                    g.fillRoundRect(width / 8, (height / 2) - 10, (3 * width / 4), 13, 8, 8);
                    if (grayscale)
                        g.setColor(0xffffff);
                    else
                        g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("Paused", width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the sea lion between lanes; UP continues after a lost try
     */
    protected void keyPressed(int keyCode) {

        switch (getGameAction(keyCode)) {
            case UP: {
                // UP counts only while a lost try is waiting and the game is not over. It re-arms
                // the loop without a second ball and puts the sea lion back on the middle lane.
                if (pressUpPending && !paused && !gameOver) {
                    loop.secondActive = false;
                    loop.paused = false;
                    pressUpPending = false;
                    lane = 2;     // return the otarie to the main lane (position 3)
                }
                break;
            }
            case LEFT: {
                if (lane > 0 && !paused && !pressUpPending && !gameOver) {
                    lane--;
                    needsRedraw = true;
                }
                break;
            }
            case RIGHT: {
                // The upper bound is 7, so lane 8's x position is never reached by keys.
                if (lane < 7 && !paused && !pressUpPending && !gameOver) {
                    lane++;
                    needsRedraw = true;
                }
                break;
            }
            default:
                break;
        }
        if (lane == 0) {
            repaint();  // lane 0 reaches the fish area, redraw the full screen
        } else {
            // This strip is the band from height - 39 that is 27 pixels high. It matches the light
            // lane band drawn in loadImages, so only the sea lion's row is refreshed.
            repaint(0, height - 39, width, 27);  // otherwise redraw just the lane strip
        }
    }

    protected void keyReleased(int keyCode) {
    }

    /**
     * Function to stop game
     */
    void stopGame() {
        loop.paused = true;
        loop.stopped = true;
        // After this the loop is null, so this canvas can no longer be resumed or repainted in the
        // running state.
        loop = null;
    }

    /**
     * Function to check whether the game is paused
     */
    boolean isPaused() {
        return paused;
    }

    /**
     * Pauses the game loop
     */
    void pauseGame() {
        // It stops the loop so that startGame can launch a fresh thread later.
        if (!paused) {
            paused = true;
            needsRedraw = true;
            loop.paused = true;
            loop.stopped = true;
        }
        repaint();
    }

    /**
     * Function to start game loop
     */
    void startGame() {
        // The guard on paused keeps a running game from getting a second loop thread. Every resume
        // starts a new Thread on the same loop.
        if (paused) {
            paused = false;
            needsRedraw = true;
            display.setCurrent(this);
            new Thread(loop).start();
            // While a lost try is waiting, the loop stays stopped until UP is pressed.
            if (!pressUpPending) {
                loop.paused = false;
            }
        }
        repaint();
    }

    /**
     * Load all drawings and define initial positioning/location parameters
     */
    void loadImages() {
        // complete the off-screen buffer image
        // start from a clean plate
        bufferGraphics.setColor(0xffffff);
        bufferGraphics.fillRect(0, 0, width, height);
        if (!grayscale) {
            bufferGraphics.setColor(0x2f3d6e);
            bufferGraphics.fillRect(0, 0, width, height - 39);
            bufferGraphics.setColor(0xc2fab9);
            bufferGraphics.fillRect(0, height - 39, width, 27);
            bufferGraphics.setColor(0x000000);
            bufferGraphics.drawLine(0, 0, width, 0);
            bufferGraphics.drawLine(0, height - 12, width, height - 12);
            bufferGraphics.drawLine(0, height - 1, width, height - 1);
            try {
                otarieImage = Image.createImage("/Otarie.png");
                trainerImage = Image.createImage("/DompteurN.png");
                basketImage = Image.createImage("/Basket.png");
                backgroundImage = Image.createImage("/2FondTourEiffel.png");
            } catch (IOException e) {
                System.out.println("Error loading Image: " + e.toString());
            }
            if (mode == 2 || mode == 3) {
                try {
                    trainerImage = Image.createImage("/Dompteur.png");
                    backgroundImage = Image.createImage("/1FondNotreDame.png");
                } catch (IOException e) {
                    System.out.println("Error loading Image: " + e.toString());
                }
                bufferGraphics.setColor(0x6699ff);
                bufferGraphics.fillRect(0, 0, width, height - 39);
            }
            bufferGraphics.drawImage(backgroundImage, width / 2, groundY - 27,
                    Graphics.BOTTOM | Graphics.HCENTER);
            bufferGraphics.drawImage(trainerImage, 0, groundY, Graphics.BOTTOM | Graphics.LEFT);
            bufferGraphics.drawImage(basketImage, width, height - 64,
                    Graphics.BOTTOM | Graphics.RIGHT);
            bufferGraphics.setColor(0x000000);
            bufferGraphics.drawLine(width - 2, height - 64, width - 2, height - 12);
            bufferGraphics.setColor(0xffff00);
            bufferGraphics.drawLine(width - 1, height - 64, width - 1, height - 13);
        } else {
            // load graphics of monochrome game
            bufferGraphics.setColor(0x000000);
            bufferGraphics.drawLine(0, 0, width, 0);
            bufferGraphics.drawLine(0, height - 12, width, height - 12);
            bufferGraphics.drawLine(0, height - 1, width, height - 1);
            try {
                otarieImage = Image.createImage("/OtarieBW.png");
                trainerImage = Image.createImage("/DompteurBW.png");
                basketImage = Image.createImage("/BasketBW.png");
            } catch (IOException e) {
                System.out.println("Error loading Image: " + e.toString());
            }
            bufferGraphics.drawImage(trainerImage, 0, groundY, Graphics.BOTTOM | Graphics.LEFT);
            bufferGraphics.drawImage(basketImage, width, height - 64,
                    Graphics.BOTTOM | Graphics.RIGHT);
            bufferGraphics.setColor(0x000000);
            bufferGraphics.drawLine(width - 2, height - 64, width - 2, height - 12);
            bufferGraphics.drawLine(width - 1, height - 64, width - 1, height - 13);
        }

        // set up x-pos of the lanes
        for (int i = 1; i <= 8; i++)
            xPositions[i] = 10 + ((i * maxX) / 8);

        // initialize game data
        needsRedraw = true;
        gameOver = false;
        pressUpPending = false;
        firstBonusArmed = false;
        secondBonusArmed = false;
        fishBonus = false;
        secondPending = false;
        multiplier = 1;
        score = 0;
        secondBallChance = 0;
        frameDelay = 500;   // set lowest game speed

    }

    /**
     * checkMiss() checks whether a falling ball reached a mark while the
     * sea lion was in the wrong lane; that costs a try and sets pressUpPending
     */
    void checkMiss() {
        // Only marks 1, 3 and 5 are checked, and each needs lane 2, 4 or 6 respectively. The
        // pressUpPending guard means one call removes at most one try, even if both balls miss at
        // once.
        if ((((lanePos[0] == marks[1]) && (lane != 2)) ||
                ((lanePos[0] == marks[3]) && (lane != 4)) ||
                ((lanePos[0] == marks[5]) && (lane != 6))) && !(pressUpPending)) {
            triesLeft--;
            pressUpPending = true;
            loop.paused = true;
            loop.restartFlag = true;

            secondPending = false;
            loop.restartSecond = true;
            fishBonus = false;
            // At zero tries the game ends and the score is copied to finalScore. paint then shows
            // Game Over instead of Press Up.
            if (triesLeft == 0) {
                gameOver = true;
                finalScore = score;
            }
        }
        // the second ball can be missed too
        if ((secondPending) &&
                (((lanePos[1] == marks[1]) && (lane != 2)) ||
                        ((lanePos[1] == marks[3]) && (lane != 4)) ||
                        ((lanePos[1] == marks[5]) && (lane != 6)))
                && !(pressUpPending)) {
            triesLeft--;
            pressUpPending = true;
            loop.paused = true;
            loop.restartFlag = true;
            secondPending = false;
            loop.restartSecond = true;
            fishBonus = false;
            if (triesLeft == 0) {
                gameOver = true;
                finalScore = score;
            }
        }// end secondPending
        if (pressUpPending)
            repaint();
    }

    /**
     * This method updates player score after each frame and derives the level,
     * the game speed and the scenery from it.
     */
    void updateScore() {
        // Each catch adds the current level as points. At level 3, for example, three catches in
        // one fall give 9.
        if ((lanePos[0] == marks[1]) && (lane == 2))
            score += multiplier;
        if ((lanePos[0] == marks[3]) && (lane == 4))
            score += multiplier;
        // the third catch arms the basket bonus
        if ((lanePos[0] == marks[5]) && (lane == 6)) {
            score += multiplier;
            // A third-mark catch arms a bonus of 10 times the level. It is paid when the same ball
            // reaches mark 7, or mark 6 for the second ball.
            firstBonusArmed = true;
        }
        if ((lanePos[0] == marks[7]) && firstBonusArmed) {
            score += 10 * multiplier;
            firstBonusArmed = false;
        }
        if (secondPending) {
            if ((lanePos[1] == marks[1]) && (lane == 2))
                score += multiplier;
            if ((lanePos[1] == marks[3]) && (lane == 4))
                score += multiplier;
            if ((lanePos[1] == marks[5]) && (lane == 6)) {
                score += multiplier;
                secondBonusArmed = true;
            }
            if ((lanePos[1] == marks[6]) && secondBonusArmed) {
                score += 10 * multiplier;
                secondBonusArmed = false;
            }
        }
        // reaching lane 0 while the fish is there gives a bonus
        if ((fishBonus) && (lane == 0)) {
            score += (multiplier * 5);
            fishBonus = false;
        }
        // score thresholds of the levels
        if (score < 150) multiplier = 1;
        if ((score > 150) && (score < 1200)) multiplier = 2;
        if ((score > 1200) && (score < 4000)) multiplier = 3;
        if ((score > 4000) && (score < 10000)) multiplier = 4;
        if ((score > 10000) && (score < 17000)) multiplier = 5;
        if ((score > 17000) && (score < 30000)) multiplier = 6;
        if ((score > 30000) && (score < 50000)) multiplier = 7;
        if ((score > 50000) && (score < 90000)) multiplier = 8;
        if ((score > 90000) && (score < 150000)) multiplier = 9;
        if (score > 150000) multiplier = 10;

        // update game speed and chance of a second ball along with the level
        switch (multiplier) {
            case 1:
                frameDelay = 500;
                secondBallChance = 4;
                break;
            case 2:
                frameDelay = 450;
                secondBallChance = 20;
                break;
            case 3:
                frameDelay = 400;
                secondBallChance = 35;
                break;
            case 4:
                frameDelay = 350;
                secondBallChance = 40;
                break;    // chance drops off after 4
            case 5:
                frameDelay = 350;
                secondBallChance = 30;
                break;
            case 6:
                frameDelay = 300;
                secondBallChance = 20;
                break;
            case 7:
                frameDelay = 250;
                secondBallChance = 15;
                break;
            case 8:
                frameDelay = 200;
                secondBallChance = 10;
                break;
            case 9:
                frameDelay = 150;
                secondBallChance = 10;
                break;
            case 10:
                frameDelay = 100;
                secondBallChance = 4;
                break;
            default:
                break;
        } // end switch multiplier update check

        // in color modes 2 and 3, change the scenery when the level changes
        if (((mode == 2) || (mode == 3)) && (multiplier != lastMultiplier) && !grayscale) {
            lastMultiplier = multiplier;
            // each level has its own background image
            switch (lastMultiplier) {
                // Level 1 has no case. Its scenery is the one loaded by loadImages, and the redraw
                // below reuses the current images.
                case 2:
                    try {
                        trainerImage = Image.createImage("/DompteurN.png");
                        backgroundImage = Image.createImage("/2FondTourEiffel.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    bufferGraphics.setColor(0x2f3d6e);
                    bufferGraphics.fillRect(0, 0, width, height - 39);
                    break;
                case 3:
                    try {
                        trainerImage = Image.createImage("/Dompteur.png");
                        backgroundImage = Image.createImage("/3FondTourPise.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    bufferGraphics.setColor(0x6699ff);
                    bufferGraphics.fillRect(0, 0, width, height - 39);
                    break;
                case 4:
                    try {
                        backgroundImage = Image.createImage("/4FondPyramides.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    break;
                case 5:
                    try {
                        backgroundImage = Image.createImage("/5FondMuraille.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    break;
                case 6:
                    try {
                        trainerImage = Image.createImage("/DompteurN.png");
                        backgroundImage = Image.createImage("/6FondOperaSydney.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    bufferGraphics.setColor(0x2f3d6e);
                    bufferGraphics.fillRect(0, 0, width, height - 39);
                    break;
                case 7:
                    try {
                        trainerImage = Image.createImage("/Dompteur.png");
                        backgroundImage = Image.createImage("/7FondMoai.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    bufferGraphics.setColor(0x6699ff);
                    bufferGraphics.fillRect(0, 0, width, height - 39);
                    break;
                case 8:
                    try {
                        backgroundImage = Image.createImage("/8FondStatueLiberte.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    break;
                case 9:
                    try {
                        backgroundImage = Image.createImage("/9FondBigBen.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    break;
                case 10:
                    try {
                        trainerImage = Image.createImage("/DompteurN.png");
                        backgroundImage = Image.createImage("/2FondTourEiffel.png");
                    } catch (IOException e) {
                        System.out.println("Error loading Image: " + e.toString());
                    }
                    bufferGraphics.setColor(0x2f3d6e);
                    bufferGraphics.fillRect(0, 0, width, height - 39);
                    break;
                default:
                    break;
            } // end switch lastMultiplier

            // redraw the scenery, trainer and basket
            bufferGraphics.drawImage(backgroundImage, width / 2, groundY - 27,
                    Graphics.BOTTOM | Graphics.HCENTER);
            bufferGraphics.drawImage(trainerImage, 0, groundY, Graphics.BOTTOM | Graphics.LEFT);
            bufferGraphics.drawImage(basketImage, width, height - 64,
                    Graphics.BOTTOM | Graphics.RIGHT);
            bufferGraphics.setColor(0x000000);
            bufferGraphics.drawLine(width - 2, height - 64, width - 2, height - 12);
            bufferGraphics.setColor(0xffff00);
            bufferGraphics.drawLine(width - 1, height - 64, width - 1, height - 13);

        } // end change game picture

    }

    /**
     * Check whether to release a fish bonus
     */
    void updateFish() {
        // count down a shown fish
        if (fishBonus) {
            fishTimer--;
            if (fishTimer < 1) fishBonus = false;
        }

        if ((mode == 0) || (mode == 2)) {
            if (!fishBonus)   // no fish shown yet
                if (((random.nextInt() >>> 1) % 100) < 5) {
                    fishBonus = true;
                    // The timer counts ball position changes, not milliseconds. The fish stays for
                    // 10 steps here and 20 in the hard modes.
                    fishTimer = 10;
                }
        } else {
            if (!fishBonus)   // no fish shown yet
                if (((random.nextInt() >>> 1) % 100) < 3) {
                    fishBonus = true;
                    fishTimer = 20;
                }
        }
    }


    /**
     * Randomly starts a second falling ball when the first one is just before
     * one of the first, third or fifth marks
     */
    void rollSecondBall() {
        // the second ball is gone once the loop no longer runs it
        if (secondPending && !(loop.secondActive)) {
            secondPending = false;
        }
        // if there isn't a second ball, and we pass by a mark, take chance to spawn one:
        if (!secondPending &&
                ((lanePos[0] == (marks[0] - 1)) ||
                        (lanePos[0] == (marks[2] - 1)) ||
                        (lanePos[0] == (marks[4] - 1)))) {
            rollValue = ((random.nextInt() >>> 1) % 100);
            if (rollValue < secondBallChance) {
                // loop.secondActive is what marks the second ball as live. When the loop clears it, the
                // next call drops secondPending.
                secondPending = true;
                loop.secondActive = true;
                loop.secondFrame = 0;    // insert new ball in game
                loop.restartSecond = true;
                lanePos[1] = 0;
            }
        }
    }

    /**
     * Free up objects for garbage collection:
     */
    void releaseResources() {
        // The loop is stopped before the buffer and images are dropped, so the loop must not paint
        // with them afterwards.
        loop.paused = true;
        loop.stopped = true;
        backgroundImage = null;
        trainerImage = null;
        basketImage = null;
        buffer = null;
        bufferGraphics = null;
    }
}
