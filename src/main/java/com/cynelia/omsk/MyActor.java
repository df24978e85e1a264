/*
 * Scene2d actor that draws one region of the shared skin atlas, found by asset name and an
 * optional index. It draws with its colour, the parent alpha, its scale and rotation, and an
 * optional horizontal mirror. The constructors and init either size it to the region's pixels or
 * to a given size, and reset clears it so that draw skips it.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyActor extends Actor {

    protected TextureAtlas.AtlasRegion region;
    private boolean isFlip;

    public MyActor() {}

    /**
     * Takes the region's pixel size, swapping width and height when the atlas stored the region
     * rotated, so the actor matches the upright image.
     */
    public MyActor(String asset) {
        setRegion(asset);

        if (region.rotate) {
            setSize(region.getRegionHeight(), region.getRegionWidth());
        } else {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
    }

    public MyActor(float x, float y, String asset) {
        this(asset);
        setPosition(x, y);
    }

    public MyActor(float x, float y, float width, float height, String asset, Color color) {
        this(x,y,width,height,asset,-1);
        this.setColor(color);
    }

    public MyActor(float x, float y, float width, float height, String asset) {
        this(x, y, width, height, asset, -1);
    }

    /**
     * Index -1 looks the region up by name without an index; the given size is used as it is,
     * without the rotation swap.
     */
    public MyActor(float x, float y, float width, float height, String asset, int index) {
        init(x, y, width, height, asset, index);
    }

    public void init(float x, float y, float width, float height, String asset) {
        init(x, y, width, height, asset, -1);
    }

    public void init(float x, float y, String asset) {
        setPosition(x, y);
        setRegion(asset);

        if (region.rotate) {
            setSize(region.getRegionHeight(), region.getRegionWidth());
        } else {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
    }

    public void init(float x, float y, float width, float height, String asset, int index) {
        setPosition(x, y);
        setRegion(asset, index);
        setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;

        Color color = getColor();

        // The tint multiplies the actor's alpha by the parent's, so fading a parent group also
        // fades this actor.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Rotated regions use the clockwise variant so they appear upright; isFlip negates scaleX,
        // which mirrors the image around the origin.
        if (region.rotate)
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                    getHeight(), (isFlip ? -1 : 1) * getScaleX(), getScaleY(), getRotation(),true);
        else
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                    getHeight(), (isFlip ? -1 : 1) * getScaleX(), getScaleY(), getRotation());
    }

    public TextureAtlas.AtlasRegion getRegion() {
        return region;
    }

    public void setRegion(TextureAtlas.AtlasRegion region) {
        this.region = region;
    }

    public void setRegion(TextureAtlas.AtlasRegion region, boolean isFlip) {
        this.region = region;
        this.isFlip = isFlip;
    }

    public void setRegion(String asset, int index, boolean isFlip) {
        this.isFlip = isFlip;
        region = Omsk.skin.getAtlas().findRegion(asset, index);

        // A missing region is logged with its name, plus an underscore and the index when the
        // index is not -1, and is then thrown as a NullPointerException so the caller fails at
        // once.
        if (null == region) {
            Gdx.app.error("", "Нет такого региона: " + asset + (index!=-1?"_"+index:""));
            throw new NullPointerException();
        }
    }

    public void setRegion(String asset) {
        setRegion(asset, -1);
    }

    public void setRegion(String asset, int index) {
        setRegion(asset, index, false);
    }

    /**
     * Leaves the actor with no region and zero size; draw returns early until a region is set
     * again.
     */
    public void reset() {
        region = null;
        isFlip = false;
        setPosition(0, 0);
        setSize(0, 0);
    }
}
