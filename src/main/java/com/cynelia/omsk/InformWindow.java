/*
 * Modal window that pairs a photo with wrapped article text and a next button; releasing the
 * button hides the window and asks the screen for the next question. setFoto and setText change
 * those two children independently of each other.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class InformWindow extends Window {

    MyActor foto;
    Label label;

    public InformWindow(final ScreenMain screen) {
        super("",
                new Window.WindowStyle(Omsk.skin.getFont("ArialBold"),
                        Color.BLACK,
                        new NinePatchDrawable(new NinePatch(Omsk.skin.getRegion("window"), 12, 12, 12, 12))));
        // The tinted stage background darkens everything behind the modal window.
        getStyle().stageBackground = new TextureRegionDrawable(Omsk.skin.getRegion("blank")).tint(Color.valueOf("00000036"));
        setSize(1000, 600);
        setPosition(640, 400, Align.center);
        setClip(false);
        setModal(true);

        addActor(foto = new MyActor());
        foto.setBounds(30, 50, 500, 506);

        addActor(label = new Label("", Omsk.skin, "articleText"));
        label.setBounds(550, 80, 400, 490);

        MyActor close = new MyActor(633, 10, "button-next");
        addActor(close);
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch so that the touchUp below is delivered; without
                // it, the next question would never start.
                return true;

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                //запускаем следующий вопрос
                setVisible(false);
                screen.nextQuestion();
            }
        });

    }

    public void setText(String text) {
        // The 400 width passed for wrapping matches the label width set in the constructor.
        label.setText(TextWidthAlignment.align(text, Omsk.skin.getFont("ArialBold"), 400));
    }

    public void setFoto(String name) {
        foto.setRegion(name);
    }
}
