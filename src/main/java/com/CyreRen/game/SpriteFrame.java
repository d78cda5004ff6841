/*
 * Holds two images at one screen position and draws the secondary image when alternate is set,
 * otherwise the primary one.
 */
package com.CyreRen.game;

import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;

public final class SpriteFrame {
    public boolean alternate;
    public int[] bounds = new int[4];
    public Image primaryImage;
    public Image secondaryImage;

    public final void draw() {
        if (this.alternate) {
            Graphics.drawImage(this.secondaryImage, this.bounds[0], this.bounds[1], 20);
            return;
        }
        Graphics.drawImage(this.primaryImage, this.bounds[0], this.bounds[1], 20);
    }

    /**
     * bounds becomes x = index and a fixed y of 412, with the width and height taken only from
     * image1.
     */
    public final void setImages(Image image1, Image image2, int index) {
        this.primaryImage = image1;
        this.secondaryImage = image2;
        this.bounds[0] = index;
        this.bounds[1] = 412;
        this.bounds[2] = image1.getWidth();
        this.bounds[3] = image1.getHeight();
    }
}
