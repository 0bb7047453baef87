/*
 * Animates one or two balls hopping along a row of four arcs across a canvas, using a thread that
 * advances frame counters and a paint routine that draws from them. initPoints fills pointXs and
 * pointYs with the arc path, built from areaWidth, baseY, step and mode. run calls it once, then
 * loops: it bumps frameIndex, requests a repaint and sleeps for frameDelay. drawFrame reads
 * frameIndex, secondFrameIndex and the point arrays that the run thread writes. Modes 1 and 3 use
 * a denser path and half the delay, and filled swaps the three-colour outlined ball for a plain
 * black disc.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class Dropper implements Runnable
{
  
  /**
   * Static, so setFrameDelay on any instance changes the pace of every Dropper; the 500 ms start
   * value is not halved for modes 1 and 3 until setFrameDelay runs.
   */
  static int frameDelay = 500;
  /**
   * Arc end and peak x positions. Slot 0 keeps its initial value and initPoints fills slots 1 to
   * 8, so the arcs span anchors 0-2, 2-4, 4-6 and 6-8, with the odd slots as peaks.
   */
  int[] anchorXs = new int[]{ 11,  0,  0,  0,  0,  0,  0,  0,  0 };

  /**
   * Path x coordinates indexed by frame number; modes 0 and 2 use slots 0 to 23.
   */
  int[] pointXs = new int[]{
          0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
          0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
          0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 };

/**
 * Matching y coordinates, each an offset from baseY shifted by yOffset.
 */
int[] pointYs = new int[]{
          0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
          0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
          0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0 };
  
  /**
   * Frame of the first ball, used by drawFrame as an index into the point arrays; run moves it
   * from 0 up to frameLimits[1] and then restarts.
   */
  public int frameIndex = 0;
  /**
   * Frame of the second ball, advanced only while secondActive is true.
   */
  public int secondFrameIndex = 0;
  Graphics graphics;
  Canvas canvas;
  int baseY;
  int areaWidth;
  /**
   * Horizontal spacing unit for the points near each anchor.
   */
  int step;
  /**
   * Subtracted from the 11-pixel disc diameter in filled mode.
   */
  int shrink = 0;
  int yOffset = 0;
  /**
   * Cycles 1, 2, 3 once per drawFrame call, rotating the three colours among the ball's left,
   * right and centre sections.
   */
  int colorPhase = 1;
  int mode;
  boolean filled;
  /**
   * Index 0: frames below it draw the tail and the ball centred on its point, and later frames
   * draw the ball 5 pixels lower. Index 1: last frame of a cycle. run raises both to 3 and 46 for
   * modes 1 and 3.
   */
  int[] frameLimits = {2,23};
  /**
   * Becomes false once run has built the path; run only returns when this is true while paused is
   * also true, because the inner loop never tests it.
   */
  public boolean stopped = true;
  /**
   * While true, run stops advancing frames.
   */
  public boolean paused = false;
  public boolean cycleStart = true;
  /**
   * Set from outside to launch the second ball; run clears it after one full pass.
   */
  public boolean secondActive = false;
  public boolean secondStart = true;


  /**
   * Halving for modes 1 and 3 (500 becomes 250) keeps their cycle near the length of modes 0 and
   * 2, whose path has about half as many frames.
   */
  public void setFrameDelay(int delay) {
    frameDelay = delay;
    if(mode==1 || mode==3) {
      frameDelay = frameDelay / 2;
    }
  }


  /**
   * Builds four arcs, each rising from an anchor at baseY-37 to a peak of baseY-68 over the next
   * odd anchor, then falling toward the following even anchor. Called once from run, after the
   * constructor has set areaWidth, step and baseY.
   */
  void initPoints()
  {
    int pointIndex = 0;

    for (int anchorNumber=1; anchorNumber <= 8; anchorNumber++)
    {
      // Multiplying before dividing rounds only once: with areaWidth 158, anchor 1 is 10 + 158/8 =
      // 29 and anchor 2 is 10 + 316/8 = 49.
      anchorXs[anchorNumber] = 10 + (anchorNumber * areaWidth / 8);

      // This branch sits inside the anchor loop, so it runs once per anchorNumber, each run
      // starting from the pointIndex the previous one left.
      if ((mode == 1) || (mode == 3))
      {
        // Each arc has 12 points. x offsets are 0, 1, 2, 3, 5 and 7 steps from the left anchor,
        // then the peak, then the mirror image from the right anchor. Points bunch near the ends,
        // where y changes fastest (-37, -47, -55, -62 ...).
        for (int anchorBase=0; anchorBase < 7; anchorBase+=2)
        {
          pointXs[pointIndex] = anchorXs[anchorBase];
          pointYs[pointIndex] = baseY-37+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase] + (1 * step);
          pointYs[pointIndex] = baseY-47+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase] + (2 * step);
          pointYs[pointIndex] = baseY-55+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase] + (3 * step);
          pointYs[pointIndex] = baseY-62+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase] + (5 * step);
          pointYs[pointIndex] = baseY-66+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase] + (7 * step);
          pointYs[pointIndex] = baseY-67+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase+1];
          pointYs[pointIndex] = baseY-68+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase+2] - (7 * step);
          pointYs[pointIndex] = baseY-67+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase+2] - (5 * step);
          pointYs[pointIndex] = baseY-66+yOffset;
          pointIndex++;

          pointXs[pointIndex] = anchorXs[anchorBase+2] - (3 * step);
          pointYs[pointIndex] = baseY-62+yOffset;
          pointIndex++;

          // The first three arcs take all twelve points; on the fourth, pointIndex has reached 46
          // and the final slot is extrapolated instead.
          if(pointIndex<46)
          {
            pointXs[pointIndex] = anchorXs[anchorBase+2] - (2 * step);
            pointYs[pointIndex] = baseY-55+yOffset;
            pointIndex++;

            pointXs[pointIndex] = anchorXs[anchorBase+2] - (1 * step);
            pointYs[pointIndex] = baseY-47+yOffset;
            pointIndex++;
          }
          else
          {
            // last point continues from the previous one, then the index wraps to 0
            pointXs[pointIndex]=pointXs[pointIndex-1]+2*step;
            pointYs[pointIndex]=pointYs[pointIndex-1]+1;
            pointIndex=0;
          }
        }
      }
    }

    // Runs after the anchor loop, so it sees every final anchor value.
    if((mode==0) || (mode==2))
    {
      // Six points per arc: the anchor, 1 and 4 steps right of it, the peak, then 4 and 1 steps
      // left of the next anchor. With step 2 and the anchors above, arc 1 has x 11, 13, 19, 29,
      // 41, 47 and y offsets -37, -50, -65, -68, -65, -50.
      for (int anchorBase=0; anchorBase < 7; anchorBase+=2)
      {
        pointXs[pointIndex] = anchorXs[anchorBase];
        pointYs[pointIndex] = baseY-37+yOffset;
        pointIndex++;

        pointXs[pointIndex] = anchorXs[anchorBase] + (1 * step);
        pointYs[pointIndex] = baseY-50+yOffset;
        pointIndex++;

        pointXs[pointIndex] = anchorXs[anchorBase] + (4 * step);
        pointYs[pointIndex] = baseY-65+yOffset;
        pointIndex++;

        pointXs[pointIndex] = anchorXs[anchorBase+1];
        pointYs[pointIndex] = baseY-68+yOffset;
        pointIndex++;

        pointXs[pointIndex] = anchorXs[anchorBase+2] - (4 * step);
        pointYs[pointIndex] = baseY-65+yOffset;
        pointIndex++;

        // Arcs 1 to 3 reach this check with pointIndex at 5, 11 and 17. Arc 4 reaches 23, so slot
        // 23 becomes the extrapolated last point, giving 24 points for frames 0 to 23.
        if(pointIndex<23)
        {
          pointXs[pointIndex] = anchorXs[anchorBase+2] - (1 * step);
          pointYs[pointIndex] = baseY-50+yOffset;
          pointIndex++;
        }
        else
        {
          // last point continues from the previous one, then the index wraps to 0
          pointXs[pointIndex]=pointXs[pointIndex-1]+4*step;
          pointYs[pointIndex]=pointYs[pointIndex-1]+4;
          pointIndex=0;
        }
      }
    }
  }


  /**
   * Only stores settings; the path is not built until run starts.
   */
  Dropper(Canvas canvas,int y,int areaWidth,int mode,boolean filled,int shrink)
  {
    this.shrink = shrink;
    this.baseY = y;
    this.areaWidth = areaWidth;
    this.mode = mode;
    this.filled = filled;
    // Integer division: areaWidth 158 gives 2, while anything below 79 gives 0 and collapses the
    // offset points onto their anchors' x.
    step=areaWidth/79;
    this.canvas = canvas;
  }


  /**
   * Each tick advances the first ball, requests a repaint, sleeps, then advances the second ball,
   * whose new position appears at the next tick's repaint.
   */
  public void run()
  {
    initPoints();
    stopped = false;

    if ((mode == 1) || (mode == 3))
    {
      // Must match the denser mode 1 and 3 path built by initPoints.
      frameLimits[0] = 3;
      frameLimits[1] = 46;
    }

    while (!stopped)
    {
      // While paused, the outer loop only keeps calling repaint, with no sleep, so the picture
      // holds at the current frames.
      while(!paused)
      {
        // A new cycle starts straight at frame 0 and draws it; frameIndex never holds an index
        // that drawFrame, on the paint thread, cannot read.
        if (cycleStart == true)
        {
          frameIndex = 0;
          cycleStart = false;
          canvas.repaint();
        }
        else if (frameIndex < frameLimits[1])
        {
          frameIndex += 1;
          canvas.repaint();
        }
        else
        {
          // End of cycle: no repaint is requested this tick, so the last frame stays up for one
          // extra delay before the restart draws frame 0.
          frameIndex = 0;
          cycleStart = true;
        }

        // An interrupt only cuts the sleep short; the loop carries on.
        try { Thread.sleep(frameDelay); } catch (InterruptedException ex) {}

        if (secondActive == true)
        {
          // Same start at frame 0 as the first ball.
          if (secondStart == true)
          {
            secondFrameIndex = 0;
            secondStart = false;
          }
          else if (secondFrameIndex < frameLimits[1])
          {
            secondFrameIndex += 1;
          }
          else
          {
            // One pass only: after frame frameLimits[1], the second ball switches itself off until
            // secondActive is set again.
            secondFrameIndex = 0;
            secondStart = true;
            secondActive = false;
          }
        }
      }

      // Reached only while paused.
      canvas.repaint();
    }
  }


  /**
   * The ball centre is pointXs/pointYs at frameIndex. Outlined mode draws three coloured sections
   * inside a black ring of radius 5, and filled mode draws a black disc. The second ball shares
   * colorPhase, so both balls carry the same colours.
   */
  void drawFrame(Graphics g)
  {
    // Advances per call, not per frame, so colours change on every repaint, including repaints
    // while paused; the first call uses phase 2.
    colorPhase += 1;
    if(colorPhase==4){
      colorPhase = 1;
    }

    if (filled == false)
    {
      int x, y;
      x=pointXs[frameIndex];
      y=pointYs[frameIndex];

      // Early frames: ball on the path point, with the tail drawn from the left edge.
      if (frameIndex < frameLimits[0])
      {
        // Left columns; the right and centre sections below take the other two colours, so each
        // phase gives each section a different colour.
        if(colorPhase==1) g.setColor(14157318);
        if(colorPhase==2) g.setColor(16776960);
        if(colorPhase==3) g.setColor(309508);
        g.drawLine(x-4,y-1,x-4,y+1);
        g.drawLine(x-3,y-3,x-3,y+3);
        g.drawLine(x-2,y-3,x-2,y+3);
        g.drawLine(x-1,y-4,x-1,y+4);
        if(colorPhase==1) g.setColor(16776960);
        if(colorPhase==2) g.setColor(309508);
        if(colorPhase==3) g.setColor(14157318);
        g.drawLine(x+4,y-1,x+4,y+1);
        g.drawLine(x+3,y-3,x+3,y+3);
        g.drawLine(x+2,y-3,x+2,y+3);
        g.drawLine(x+1,y-4,x+1,y+4);
        if(colorPhase==1) g.setColor(309508);
        if(colorPhase==2) g.setColor(14157318);
        if(colorPhase==3) g.setColor(16776960);
        g.drawLine(x,y-4,x,y+4);
        g.drawLine(x-1,y-3,x-1,y+3);
        g.drawLine(x+1,y-3,x+1,y+3);
        g.drawLine(x-2,y-1,x-2,y+1);
        g.drawLine(x+2,y-1,x+2,y+1);

        // black
        g.setColor(0);
        // Outline ring, reaching 5 pixels out at the top, bottom and sides.
        g.drawLine(x-1,y-5,x+1,y-5);
        g.drawLine(x-3,y-4,x-2,y-4);
        g.drawLine(x+2,y-4,x+3,y-4);
        g.drawLine(x-4,y-3,x-4,y-2);
        g.drawLine(x+4,y-3,x+4,y-2);
        g.drawLine(x-5,y-1,x-5,y+1);
        g.drawLine(x+5,y-1,x+5,y+1);
        g.drawLine(x-4,y+3,x-4,y+2);
        g.drawLine(x+4,y+3,x+4,y+2);
        g.drawLine(x-3,y+4,x-2,y+4);
        g.drawLine(x+2,y+4,x+3,y+4);
        g.drawLine(x-1,y+5,x+1,y+5);

        // tail
        g.drawLine(1,baseY-46,pointXs[frameIndex]-1,pointYs[frameIndex]+5);
        // The tail lines inherit black from the outline; they run from x 1 at baseY-46, -44 and
        // -42 to just left of the ball.
        g.drawLine(1,baseY-44,pointXs[frameIndex]-1,pointYs[frameIndex]+4);
        g.drawLine(1,baseY-42,pointXs[frameIndex]-1,pointYs[frameIndex]+3);
      }
      else
      {
        // Later frames shift the ball 1 right and 5 down from its path point.
        x=pointXs[frameIndex]+1;
        y=pointYs[frameIndex]+5;
        if(colorPhase==1) g.setColor(14157318);
        if(colorPhase==2) g.setColor(16776960);
        if(colorPhase==3) g.setColor(309508);
        g.drawLine(x-4,y-1,x-4,y+1);
        g.drawLine(x-3,y-3,x-3,y+3);
        g.drawLine(x-2,y-3,x-2,y+3);
        g.drawLine(x-1,y-4,x-1,y+4);
        if(colorPhase==1) g.setColor(16776960);
        if(colorPhase==2) g.setColor(309508);
        if(colorPhase==3) g.setColor(14157318);
        g.drawLine(x+4,y-1,x+4,y+1);
        g.drawLine(x+3,y-3,x+3,y+3);
        g.drawLine(x+2,y-3,x+2,y+3);
        g.drawLine(x+1,y-4,x+1,y+4);
        if(colorPhase==1) g.setColor(309508);
        if(colorPhase==2) g.setColor(14157318);
        if(colorPhase==3) g.setColor(16776960);
        g.drawLine(x,y-4,x,y+4);
        g.drawLine(x-1,y-3,x-1,y+3);
        g.drawLine(x+1,y-3,x+1,y+3);
        g.drawLine(x-2,y-1,x-2,y+1);
        g.drawLine(x+2,y-1,x+2,y+1);

        // black
        g.setColor(0);
        g.drawLine(x-1,y-5,x+1,y-5);
        g.drawLine(x-3,y-4,x-2,y-4);
        g.drawLine(x+2,y-4,x+3,y-4);
        g.drawLine(x-4,y-3,x-4,y-2);
        g.drawLine(x+4,y-3,x+4,y-2);
        g.drawLine(x-5,y-1,x-5,y+1);
        g.drawLine(x+5,y-1,x+5,y+1);
        g.drawLine(x-4,y+3,x-4,y+2);
        g.drawLine(x+4,y+3,x+4,y+2);
        g.drawLine(x-3,y+4,x-2,y+4);
        g.drawLine(x+2,y+4,x+3,y+4);
        g.drawLine(x-1,y+5,x+1,y+5);

      }

      // The second ball is drawn by the same rules, indexed by secondFrameIndex.
      if (secondActive)
      {
        int second_x, second_y;
        second_x=pointXs[secondFrameIndex];
        second_y=pointYs[secondFrameIndex];

        if (secondFrameIndex < frameLimits[0])
        {
          if(colorPhase==1) g.setColor(14157318);
          if(colorPhase==2) g.setColor(16776960);
          if(colorPhase==3) g.setColor(309508);
          g.drawLine(second_x-4,second_y-1,second_x-4,second_y+1);
          g.drawLine(second_x-3,second_y-3,second_x-3,second_y+3);
          g.drawLine(second_x-2,second_y-3,second_x-2,second_y+3);
          g.drawLine(second_x-1,second_y-4,second_x-1,second_y+4);
          if(colorPhase==1) g.setColor(16776960);
          if(colorPhase==2) g.setColor(309508);
          if(colorPhase==3) g.setColor(14157318);
          g.drawLine(second_x+4,second_y-1,second_x+4,second_y+1);
          g.drawLine(second_x+3,second_y-3,second_x+3,second_y+3);
          g.drawLine(second_x+2,second_y-3,second_x+2,second_y+3);
          g.drawLine(second_x+1,second_y-4,second_x+1,second_y+4);
          if(colorPhase==1) g.setColor(309508);
          if(colorPhase==2) g.setColor(14157318);
          if(colorPhase==3) g.setColor(16776960);
          g.drawLine(second_x,second_y-4,second_x,second_y+4);
          g.drawLine(second_x-1,second_y-3,second_x-1,second_y+3);
          g.drawLine(second_x+1,second_y-3,second_x+1,second_y+3);
          g.drawLine(second_x-2,second_y-1,second_x-2,second_y+1);
          g.drawLine(second_x+2,second_y-1,second_x+2,second_y+1);

          // black
          g.setColor(0);
          g.drawLine(second_x-1,second_y-5,second_x+1,second_y-5);
          g.drawLine(second_x-3,second_y-4,second_x-2,second_y-4);
          g.drawLine(second_x+2,second_y-4,second_x+3,second_y-4);
          g.drawLine(second_x-4,second_y-3,second_x-4,second_y-2);
          g.drawLine(second_x+4,second_y-3,second_x+4,second_y-2);
          g.drawLine(second_x-5,second_y-1,second_x-5,second_y+1);
          g.drawLine(second_x+5,second_y-1,second_x+5,second_y+1);
          g.drawLine(second_x-4,second_y+3,second_x-4,second_y+2);
          g.drawLine(second_x+4,second_y+3,second_x+4,second_y+2);
          g.drawLine(second_x-3,second_y+4,second_x-2,second_y+4);
          g.drawLine(second_x+2,second_y+4,second_x+3,second_y+4);
          g.drawLine(second_x-1,second_y+5,second_x+1,second_y+5);

          // tail
          g.setColor(0);
          g.drawLine(1,baseY-46,pointXs[secondFrameIndex]-1,pointYs[secondFrameIndex]+5);
          g.drawLine(1,baseY-44,pointXs[secondFrameIndex]-1,pointYs[secondFrameIndex]+4);
          g.drawLine(1,baseY-42,pointXs[secondFrameIndex]-1,pointYs[secondFrameIndex]+3);
        }
        else
        {
          second_x=pointXs[secondFrameIndex]+1;
          second_y=pointYs[secondFrameIndex]+5;
          if(colorPhase==1) g.setColor(14157318);
          if(colorPhase==2) g.setColor(16776960);
          if(colorPhase==3) g.setColor(309508);
          g.drawLine(second_x-4,second_y-1,second_x-4,second_y+1);
          g.drawLine(second_x-3,second_y-3,second_x-3,second_y+3);
          g.drawLine(second_x-2,second_y-3,second_x-2,second_y+3);
          g.drawLine(second_x-1,second_y-4,second_x-1,second_y+4);
          if(colorPhase==1) g.setColor(16776960);
          if(colorPhase==2) g.setColor(309508);
          if(colorPhase==3) g.setColor(14157318);
          g.drawLine(second_x+4,second_y-1,second_x+4,second_y+1);
          g.drawLine(second_x+3,second_y-3,second_x+3,second_y+3);
          g.drawLine(second_x+2,second_y-3,second_x+2,second_y+3);
          g.drawLine(second_x+1,second_y-4,second_x+1,second_y+4);
          if(colorPhase==1) g.setColor(309508);
          if(colorPhase==2) g.setColor(14157318);
          if(colorPhase==3) g.setColor(16776960);
          g.drawLine(second_x,second_y-4,second_x,second_y+4);
          g.drawLine(second_x-1,second_y-3,second_x-1,second_y+3);
          g.drawLine(second_x+1,second_y-3,second_x+1,second_y+3);
          g.drawLine(second_x-2,second_y-1,second_x-2,second_y+1);
          g.drawLine(second_x+2,second_y-1,second_x+2,second_y+1);

          // black
          g.setColor(0);
          g.drawLine(second_x-1,second_y-5,second_x+1,second_y-5);
          g.drawLine(second_x-3,second_y-4,second_x-2,second_y-4);
          g.drawLine(second_x+2,second_y-4,second_x+3,second_y-4);
          g.drawLine(second_x-4,second_y-3,second_x-4,second_y-2);
          g.drawLine(second_x+4,second_y-3,second_x+4,second_y-2);
          g.drawLine(second_x-5,second_y-1,second_x-5,second_y+1);
          g.drawLine(second_x+5,second_y-1,second_x+5,second_y+1);
          g.drawLine(second_x-4,second_y+3,second_x-4,second_y+2);
          g.drawLine(second_x+4,second_y+3,second_x+4,second_y+2);
          g.drawLine(second_x-3,second_y+4,second_x-2,second_y+4);
          g.drawLine(second_x+2,second_y+4,second_x+3,second_y+4);
          g.drawLine(second_x-1,second_y+5,second_x+1,second_y+5);

        }
      }


    }

    else
    {


      if (frameIndex < frameLimits[0])
      {
        g.setColor(0);
        // fillArc with a 360-degree sweep draws a disc in a square of side 11-shrink, cornered 4
        // left and 5 up of the point; with shrink 0 it spans x-4 to x+6.
        g.fillArc(pointXs[frameIndex]-4,pointYs[frameIndex]-5,11-shrink,11-shrink,0,360);
        // tail
        g.drawLine(1,baseY-46,pointXs[frameIndex]-1,pointYs[frameIndex]+5);
        g.drawLine(1,baseY-44,pointXs[frameIndex]-1,pointYs[frameIndex]+4);
        g.drawLine(1,baseY-42,pointXs[frameIndex]-1,pointYs[frameIndex]+3);
      }
      else
      {
        g.setColor(0);
        // The top edge sits at the point itself, 5 lower than in early frames, matching the shift
        // used in outlined mode.
        g.fillArc(pointXs[frameIndex]-4,pointYs[frameIndex],11-shrink,11-shrink,0,360);
      }

      // # second dropper

      if (secondActive)
      {
        // Same tail and shift rules as the first ball.
        if ( secondFrameIndex < frameLimits[0])
        {
          g.setColor(0);
          g.fillArc(pointXs[secondFrameIndex]-4,pointYs[secondFrameIndex]-5,11-shrink,11-shrink,0,360);
          // tail
          g.drawLine(1,baseY-46,pointXs[secondFrameIndex]-1,pointYs[secondFrameIndex]+5);
          g.drawLine(1,baseY-44,pointXs[secondFrameIndex]-1,pointYs[secondFrameIndex]+4);
          g.drawLine(1,baseY-42,pointXs[secondFrameIndex]-1,pointYs[secondFrameIndex]+3);
        }
        else
        {
          g.setColor(0);
          g.fillArc(pointXs[secondFrameIndex]-4,pointYs[secondFrameIndex],11-shrink,11-shrink,0,360);
        }
      }

    }

  }

}
