/*
 * Base for drawable game objects. It holds position, anchor, rotation, scale, alpha, width,
 * visibility and a paint, each set through a setter. The base draw only folds alpha into the
 * stored paint's color; PathSprite overrides draw to draw a path.
 */
package com.selvirel.emojitips.views;

import android.graphics.Canvas;
import android.graphics.Paint;

abstract class Sprite {
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    protected int alpha = 255;
    protected Paint paint;
    protected float posX;
    protected float posY;
    protected float rotation;
    protected float scale = 1.0f;
    boolean visible = true;
    protected float width;
    protected GameView gameView;


    public void draw(Canvas canvas, Paint paint) {
        // Apply this sprite's alpha to the stored paint's color
        int color = this.paint.getColor();
        // Alpha 128 on color 0xFF112233 gives 0x80112233. The shift keeps only the low 8 bits of
        // alpha, so 256 becomes 0.
        this.paint.setColor((this.alpha << 24) | (color & 0xFFFFFF));
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setGameView(GameView gameView) {
        this.gameView = gameView;
    }


    /**
     * By default the sprite ignores touches and returns false.
     */
    public boolean onTouch(float eventX, float eventY, int action) {
        return false;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setPos(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    public void setRotate(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setX(float x) {
        this.posX = x;
    }

    public void setY(float y) {
        this.posY = y;
    }
}
