/*
 * Builds an ImageButton from two named skin regions, the up and pressed images, and reuses the
 * pressed image as the checked state when isCheckBox is true.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class Fuctions {

    public static ImageButton createButton(String textureNameUp,
                                           String textureNameDown,
                                           boolean isCheckBox) {

        // The cast requires both skin regions to come from a texture atlas; any other region type
        // throws ClassCastException.
        TextureAtlas.AtlasRegion atlasRegionUp = (TextureAtlas.AtlasRegion) Omsk.skin.getRegion(textureNameUp);
        TextureAtlas.AtlasRegion atlasRegionDown = (TextureAtlas.AtlasRegion) Omsk.skin.getRegion(textureNameDown);

        Sprite up = new Sprite(atlasRegionUp);
        Sprite down = new Sprite(atlasRegionDown);

        // Regions stored rotated in the atlas are turned back 90 degrees and get their width and
        // height swapped, so the button draws upright at its real size.
        if (atlasRegionUp.rotate) {
            up.rotate90(true);
            up.setSize(up.getHeight(), up.getWidth());
        }
        if (atlasRegionDown.rotate) {
            down.rotate90(true);
            down.setSize(down.getHeight(), down.getWidth());
        }

        return new ImageButton(new SpriteDrawable(up),
                new SpriteDrawable(down),
                isCheckBox ? new SpriteDrawable(down) : null);
    }
}
