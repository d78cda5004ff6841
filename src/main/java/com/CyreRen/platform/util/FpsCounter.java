/*
 * Tracks a frame rate by counting ticks and dividing by the real nanoseconds elapsed. It
 * recomputes the rate once every eight ticks, whatever time has actually passed.
 */
package com.CyreRen.platform.util;

import java.text.DecimalFormat;

public final class FpsCounter {
   public static long NANOS_PER_SECOND = 1000000000; // 10 ^ 9

   private long tickAccumulator = 0;
   private long frameCount = 0;
   private double fps = 0.0;

   private DecimalFormat fpsFormat = new DecimalFormat("0.0");
   private long lastTime = System.nanoTime();

    public final void tick() {
        ++frameCount;
        // every tick counts as 1/8 s, so the rate is recomputed every eighth tick
        tickAccumulator += 125000000;
        
        if (tickAccumulator >= NANOS_PER_SECOND) {
            long curTime = System.nanoTime();
            long elapsedTime = curTime - lastTime;
            // Frames per nanosecond scaled to a second; e.g. 8 frames over 100,000,000 ns gives
            // 80.0.
            fps = (double) frameCount / elapsedTime * NANOS_PER_SECOND;

            tickAccumulator = 0;
            frameCount = 0;
            lastTime = curTime;
        }
    }
    
    /**
     * The value is replaced at the next eighth tick.
     */
    public final void setFps(double fps1)
    {
    	fps = fps1;
    }
}
