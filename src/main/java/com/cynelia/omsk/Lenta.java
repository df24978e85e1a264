/*
 * Builds a horizontal, scrollable strip of card images with left and right paging buttons. The
 * constructor creates LentaInterior, a ScrollPane whose Table holds one MyActor for each answer
 * card that has a non-empty SC name, and all of these actors carry one shared DragListener. The
 * buttons are then placed on either side of it. Each frame LentaInterior.act enables or disables
 * the buttons from the scroll position, and their change listeners page the pane by one visible
 * width. Update swaps the image of a named actor found in the target group.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class Lenta extends Group {

    //Размеры кадра
    //Тут уточняется из AtlasReg'a или размерности тестуры в пиках
    //Изменяем только с учётом GAP (интервалов)
    private final float FRAME_SIZE_W = 232;
    /**
     * Each cell gets GAP/2 on each side, so one cell is 232 + 4 + 4 = 240 wide, and the 1200-wide
     * interior shows exactly five cards.
     */
    private final float FRAME_SIZE_H = 236;

    private final float GAP = 8;        //Интервал между кадрами (по горизонтали. По вертикали то ==0 :D)

    /**
     * Passed on to the DragListener and searched by Update; it is only stored here, not added to
     * this strip.
     */
    private final Group targetGroup;

    private LentaInterior interior;
    private ImageButton leftButton;
    private ImageButton rightButton;

    /**
     * Начинка скрольпэйна!
     */
    private class LentaInterior extends ScrollPane {
        int cardCounter = 0;
        public LentaInterior(Cartoteka cartoteka, Array<Integer> answers, ScreenMain screen, Group group, boolean isDragging) {
            // Created without a widget; the Table is set once the style is in place.
            super(null);

            // Место
            setBounds(36, 0, 1200, 260);
            // With flick scrolling off, dragging a card does not move the pane, so the drag
            // reaches the card's DragListener; the pane scrolls through its bar, the buttons and
            // the mouse wheel.
            setFlickScroll(false);
            setFadeScrollBars(false);

            // Стиль
            ScrollPaneStyle scrollStyle = new ScrollPaneStyle();

            // Ползунок
            TextureRegion region = Omsk.skin.getRegion("blank");
            Sprite knobSprite = new Sprite(region);
            // SpriteDrawable takes the sprite's size as its minimum size, so the bar and knob are
            // 9 by 20.
            knobSprite.setSize(9, 20);
            knobSprite.setColor(Color.valueOf("2888f7"));
            scrollStyle.hScrollKnob = new SpriteDrawable(knobSprite);

            // Бегунок
            Sprite scrollSprite = new Sprite(region);
            scrollSprite.setSize(9, 20);
            scrollSprite.setColor(Color.valueOf("7eb8fa"));
            scrollStyle.hScroll = new SpriteDrawable(scrollSprite);

            setStyle(scrollStyle);

            // Контент
            Table table = new Table();
            table.align(Align.left | Align.top);
            setWidget(table);

            // One listener instance is shared by every card in the strip.
            DragListener listener = new DragListener(screen, group, isDragging);

            // Добавляем таблицу
            for (int i = 0; i < answers.size; i++) {
                Cartoteka.Card card = cartoteka.getCard(answers.get(i));
                String nameSC = card.getSC();

                // Cards without an SC name get no cell, so the strip can hold fewer actors than
                // there are answers.
                if (!nameSC.equals("")) {
                    MyActor actor = new MyActor(nameSC);
                    table.add(actor).size(FRAME_SIZE_W, FRAME_SIZE_H).padLeft(GAP/2).padRight(GAP/2);
                    // The actor's name is its asset name, which is what Update looks up.
                    actor.setName(nameSC);
                    actor.addListener(listener);
                }
            }
        }

        @Override
        public void act(float v) {
            super.act(v);

            // getMaxX is 0 when all the content fits, and then both buttons stay disabled;
            // otherwise each button is disabled only at its own end of the range.
            if ((getScrollX() <= 0) || (getMaxX() == 0)) {
                leftButton.setDisabled(true);
            } else {
                leftButton.setDisabled(false);
            }

            if ((getScrollX() >= getMaxX()) || (getMaxX() == 0)) {
                rightButton.setDisabled(true);
            } else {
                rightButton.setDisabled(false);
            }
        }
    }

    public Lenta(Cartoteka cartoteka, Array<Integer> answers, ScreenMain screen, Group targetGroup, boolean isDragging) {
        this.targetGroup = targetGroup;
        // The strip spans the full 1280 width; the left button at x 4 (25 wide) and the right
        // button at 1250 sit outside the interior, which runs from 36 to 1236.
        setBounds(0, 0, Omsk.WIDTH, 262);
        addActor(interior = new LentaInterior(cartoteka, answers, screen, targetGroup, isDragging));

        //Left Navigation Button
        ImageButton.ImageButtonStyle ibsLeft = new ImageButton.ImageButtonStyle();
        TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion)Omsk.skin.getRegion("button-lenta-left");
        Sprite sprite = new Sprite(region);

        // The atlas packed this region rotated, so the sprite is turned back upright before it is
        // sized.
        if (region.rotate) {
            sprite.rotate90(true);
        }

        sprite.setSize(25, 106);
        // Copied after setSize, so the dimmed disabled image keeps the same 25 by 106 size.
        Sprite disabledSprite = new Sprite(sprite);
        disabledSprite.setAlpha(0.3f);
        
        ibsLeft.imageUp = new SpriteDrawable(sprite);
        ibsLeft.imageDown = new SpriteDrawable(sprite);
        ibsLeft.imageDisabled = new SpriteDrawable(disabledSprite);
        addActor(leftButton = new ImageButton(ibsLeft));
        leftButton.setPosition(4, 66);
        // The scroll starts at 0, so paging left is unavailable at first; act keeps this state
        // current from then on.
        leftButton.setDisabled(true);
        leftButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (!leftButton.isDisabled()) {
                    // Asks the pane to show the rectangle one view width to the left, for example
                    // moving from scrollX 1200 to 0, which pages back five cards; ScrollPane
                    // clamps the result to its range.
                    interior.scrollTo(interior.getScrollX() - interior.getWidth(),0,interior.getWidth(),interior.getHeight());
                }
            }
        });

        //Right Navigation Button
        ImageButton.ImageButtonStyle ibsRight = new ImageButton.ImageButtonStyle();
        
        Sprite mirroredSprite = new Sprite(sprite);
        Sprite mirroredDisabledSprite = new Sprite(sprite);
        mirroredDisabledSprite.setAlpha(0.3f);

        // For a sprite turned by rotate90, a vertical flip of the texture gives the horizontal
        // mirror on screen; an unrotated sprite flips along x.
        if (region.rotate) {
            mirroredSprite.flip(false, true);
            mirroredDisabledSprite.flip(false, true);
        } else {
            mirroredSprite.flip(true, false);
            mirroredDisabledSprite.flip(true, false);
        }
        
        ibsRight.imageUp = new SpriteDrawable(mirroredSprite);
        ibsRight.imageDown = new SpriteDrawable(mirroredSprite);
        ibsRight.imageDisabled = new SpriteDrawable(mirroredDisabledSprite);

        addActor(rightButton = new ImageButton(ibsRight));
        rightButton.setPosition(1250, 66);

        if (interior.getMaxX() == 0) {
            rightButton.setDisabled(true);
        }

        rightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (!rightButton.isDisabled()) {
                    interior.scrollTo(interior.getScrollX() + interior.getWidth(),0,interior.getWidth(),interior.getHeight());
                }
            }
        });

        // Gives the pane scroll focus so that mouse wheel events scroll the strip.
        screen.getStage().setScrollFocus(interior);
    }

    public void Update(String oldItem, String newItem) {
        // Only the region changes, not the actor's name, so later calls must still pass the first
        // asset name.
        MyActor item = targetGroup.findActor(oldItem);
        item.setRegion(newItem);
    }
}
