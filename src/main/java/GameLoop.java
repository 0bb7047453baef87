/*
 * Animates one or two balls hopping along a precomputed arc path across the canvas. buildPath
 * fills pointX and pointY with 24 points (styles 0 and 2) or 47 points (styles 1 and 3), forming
 * four arcs between anchor columns. run advances frame and secondFrame through those indices on
 * its own thread and calls canvas.repaint each tick. The canvas calls drawFrame, which reads the
 * same fields, so frame, secondFrame and the flags are shared between two threads. setDelay
 * depends on style, so it belongs after construction.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Animation loop executed in a separate thread; run()
// is paced by sleep(frameDelay) and calls canvas.repaint().
// drawFrame() draws the current frame.

   class GameLoop implements Runnable {
        /**
         * Static, so every instance shares one pace; setDelay overwrites it.
         */
        static int frameDelay = 500; // milliseconds per frame
        int height;
        int width;
        int step;
        boolean monochrome;
        int style; // board style
        /**
         * Frames below index [0] are drawn with the launch lines; [1] is the last valid index into
         * pointX and pointY. run raises them to 3 and 46 for the denser styles.
         */
        int[] frameLimits = new int[]{2, 23};
        // anchorX co-ordinates used to set up relevant portion of pointX
        int[] anchorX = new int[]{11, 0, 0, 0, 0, 0, 0, 0, 0};
        // co-ordinates of each point along the ball path
        int[] pointX = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        /**
         * Holds 47 points, enough for the denser styles (indices 0 to 46); the other styles use
         * indices 0 to 23.
         */
        int[] pointY = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        public int frame = 0; // public to communicate to Canvas for drawing
        public int secondFrame = 0;
        Graphics pen;
        Canvas canvas;
        /**
         * run clears this on start; the loop ends only when stopped is set while paused is true,
         * because the inner loop never checks stopped.
         */
        public boolean stopped = true;
        public boolean paused = false;
        public boolean restartFlag = true;
        /**
         * Set from outside to launch a second ball; run clears it after one full pass of
         * secondFrame.
         */
        public boolean secondActive = false;
        public boolean restartSecond = true;

        public void setDelay(int delay){
            frameDelay = delay;
            // Example: setDelay(500) gives 250 ms for styles 1 and 3, so a pass over 47 points
            // takes about as long as 24 points at 500 ms.
            if(style == 1 || style == 3) frameDelay /= 2; // twice as many frames
        }

        /**
         * build the x,y co-ordinates of the points along the ball path
         */
        void buildPath(){
            // For styles 0 and 2, i is still 0 when the second loop runs, because the first inner
            // loop was skipped.
            int i = 0;
            for(int row = 1; row <= 8; row++){
                // anchorX[0] stays 11; for width 158, anchorX[1] = 10 + 158/8 = 29 and anchorX[8]
                // = 168. Even anchors are arc ends at height-39, and odd anchors are arc peaks at
                // height-70.
                anchorX[row] = 10 + width * row / 8;
                // For these styles the inner loop sits inside the row loop, so the path is rebuilt
                // eight times; each pass ends with i reset to 0, and the final pass, run once all
                // anchors are set, is the one kept.
                if(style ==1 || style ==3)
                    for( int leg = 0; leg < 7; leg += 2){
                        pointX[i] = anchorX[leg];
                        pointY[i] = height - 39;
                        i++;
                        pointX[i] = anchorX[leg] + 1 * step;
                        pointY[i] = height - 49;
                        i++;
                        pointX[i] = anchorX[leg] + 2 * step;
                        pointY[i] = height - 57;
                        i++;
                        pointX[i] = anchorX[leg] + 3 * step;
                        pointY[i] = height - 64;
                        i++;
                        pointX[i] = anchorX[leg] + 5 * step;
                        pointY[i] = height - 68;
                        i++;
                        pointX[i] = anchorX[leg] + 7 * step;
                        pointY[i] = height - 69;
                        i++;
                        pointX[i] = anchorX[leg + 1];
                        pointY[i] = height - 70;
                        i++;
                        pointX[i] = anchorX[leg + 2] - 7 * step;
                        pointY[i] = height - 69;
                        i++;
                        pointX[i] = anchorX[leg + 2] - 5 * step;
                        pointY[i] = height - 68;
                        i++;
                        pointX[i] = anchorX[leg + 2] - 3 * step;
                        pointY[i] = height - 64;
                        i++;
                        // On the last leg i has reached 46 here, so instead of two rising points a
                        // single point is extrapolated past anchorX[8] at index 46 and i resets.
                        if( i < 46 ){
                            pointX[i] = anchorX[leg + 2] - 2 * step;
                            pointY[i] = height - 57;
                            i++;
                            pointX[i] = anchorX[leg + 2] - 1 * step;
                            pointY[i] = height - 49;
                            i++;
                        } else {
                            pointX[i] = pointX[i-1] + 2*step;
                            pointY[i] = pointY[i-1] + 1;
                            i = 0;  // re-initialize
                        }
                    }
            }
            if(style ==0 || style ==2)
                for( int leg = 0; leg < 7; leg += 2){
                    pointX[i] = anchorX[leg];
                    pointY[i] = height - 39;
                    i++;
                    pointX[i] = anchorX[leg] + 1 * step;
                    pointY[i] = height - 52;
                    i++;
                    pointX[i] = anchorX[leg] + 4 * step;
                    pointY[i] = height - 67;
                    i++;
                    pointX[i] = anchorX[leg + 1];
                    pointY[i] = height - 70;
                    i++;
                    pointX[i] = anchorX[leg + 2] - 4 * step;
                    pointY[i] = height - 67;
                    i++;
                    // On the fourth leg i is 23 here, so the final point at index 23 continues 4
                    // steps beyond the previous one and 4 pixels lower, and i resets.
                    if( i < 23 ){
                        pointX[i] = anchorX[leg + 2] - 1 * step;
                        pointY[i] = height - 52;
                        i++;
                    } else {
                        pointX[i] = pointX[i-1] + 4 * step;
                        pointY[i] = pointY[i-1] + 4;
                        i = 0; // re-initialize
                    }
                }
        }

        GameLoop(Canvas canvas, int height, int width, int style, boolean monochrome) {
            this.height = height;
            this.width = width;
            this.style = style;
            this.monochrome = monochrome;
            // Horizontal unit for points near the anchors; width 158 gives 2, and any width below
            // 79 gives 0, collapsing those points onto the anchors.
            step = width/79;
            this.canvas = canvas;
        }

        public void run() {
            // build the path, then step through the frames until stopped
            buildPath();
            stopped = false;
            // Set after buildPath and before the loop, so frameLimits matches the 47-point path.
            if(style == 1 || style == 3){
                // these styles have more frames
                frameLimits[0] = 3;
                frameLimits[1] = 46;
            }
            while (!stopped) {
               while(! paused) {
                    // A restart goes straight to 0, the first drawn frame, so drawFrame never
                    // reads an index below 0.
                    // After the last index, one tick sets frame to 0 without repainting and the
                    // next tick starts over at 0; for styles 0 and 2 frames run 0 to 23 and then
                    // hold for one tick.
                    if( restartFlag ){
                        frame = 0;
                        restartFlag = false;
                        canvas.repaint();
                    } else if (frame < frameLimits[1]) {
                        frame += 1;
                        canvas.repaint();
                    } else {
                        frame = 0;
                        restartFlag = true;
                    }
                    try {
                        Thread.sleep(frameDelay); // pace the frames
                    }
                    catch (InterruptedException e) {
                    }
                    // secondFrame advances once per tick, after the sleep, with no repaint of its
                    // own; it shows at the next main repaint.
                    if(secondActive){
                        if( restartSecond ){
                            secondFrame = 0;
                            restartSecond = false;
                        } else if (secondFrame < frameLimits[1]) {
                            secondFrame += 1;
                        } else {
                            secondFrame = 0;
                            restartSecond = true;
                            // The second ball finishes after one pass and must be reactivated from
                            // outside; restartSecond makes that next pass begin at 0.
                            secondActive = false;
                        }
                    }
                }
                // Reached while paused; repaints repeat with no sleep between them until paused is
                // cleared, and stopped is checked only here.
                canvas.repaint();
            }
        }

        /**
         * Draws the main ball and, if active, the second ball at their path points as 11-pixel
         * circles; monochrome swaps yellow for black. During the first frameLimits[0] frames the
         * ball is drawn 5 pixels higher, with three lines from the left edge near height-44 to it.
         */
        void drawFrame(Graphics pen) {

            if(! monochrome){
                if(frame < frameLimits[0]){
                    // ball near the start of the path, with three lines to it
                    pen.setColor(0xF7FF20);  // yellow
                    pen.fillArc(pointX[frame]-4, pointY[frame]-5, 11, 11, 0, 360);
                    pen.setColor(0x000000);  // black
                    pen.drawLine(1, height - 46, pointX[frame]-1, pointY[frame] + 5);
                    pen.drawLine(1, height - 44, pointX[frame]-1, pointY[frame] + 4);
                    pen.drawLine(1, height - 42, pointX[frame]-1, pointY[frame] + 3);
                } else {
                    // ball further along the path
                    pen.setColor(0xF7FF20);  // yellow
                    pen.fillArc(pointX[frame]-4, pointY[frame], 11, 11, 0, 360);
                }
                // draw the second ball if active
                if(secondActive){
                    if(secondFrame < frameLimits[0]){
                        pen.setColor(0xF7FF20);  // yellow
                        pen.fillArc(pointX[secondFrame]-4, pointY[secondFrame]-5, 11, 11, 0, 360);
                        pen.setColor(0x000000);  // black
                        pen.drawLine(1, height - 46, pointX[secondFrame]-1, pointY[secondFrame] + 5);
                        pen.drawLine(1, height - 44, pointX[secondFrame]-1, pointY[secondFrame] + 4);
                        pen.drawLine(1, height - 42, pointX[secondFrame]-1, pointY[secondFrame] + 3);
                    } else {
                        pen.setColor(0xF7FF20);  // yellow
                        pen.fillArc(pointX[secondFrame]-4, pointY[secondFrame], 11, 11, 0, 360);
                    }
                }
            } else {
                // Same geometry as the colour branch; black is already set, so the lines need
                // no colour change.
                if(frame < frameLimits[0]){
                    // ball near the start of the path, with three lines to it
                    pen.setColor(0x000000);  // black
                    pen.fillArc(pointX[frame]-4, pointY[frame]-5, 11, 11, 0, 360);
                    pen.drawLine(1, height - 46, pointX[frame]-1, pointY[frame] + 5);
                    pen.drawLine(1, height - 44, pointX[frame]-1, pointY[frame] + 4);
                    pen.drawLine(1, height - 42, pointX[frame]-1, pointY[frame] + 3);
                } else {
                    // ball further along the path
                    pen.setColor(0x000000);  // black
                    pen.fillArc(pointX[frame]-4, pointY[frame], 11, 11, 0, 360);
                }
                // draw the second ball if active
                if(secondActive){
                    if(secondFrame < frameLimits[0]){
                        pen.setColor(0x000000);  // black
                        pen.fillArc(pointX[secondFrame]-4, pointY[secondFrame]-5, 11, 11, 0, 360);
                        pen.drawLine(1, height - 46, pointX[secondFrame]-1, pointY[secondFrame] + 5);
                        pen.drawLine(1, height - 44, pointX[secondFrame]-1, pointY[secondFrame] + 4);
                        pen.drawLine(1, height - 42, pointX[secondFrame]-1, pointY[secondFrame] + 3);
                    } else {
                        pen.setColor(0x000000);  // black
                        pen.fillArc(pointX[secondFrame]-4, pointY[secondFrame], 11, 11, 0, 360);
                    }
                }
            }
        }
   }

// end of GameLoop.java
