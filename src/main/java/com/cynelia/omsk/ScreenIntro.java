/*
 * Animated intro screen made of a background, a map and logos that pop in one after another, a
 * title bar that slides in, and 19 card images. The card images grow into fixed spots one by one,
 * from the largest to the smallest, over about 13 seconds. The images are picked at random by
 * shuffling the BO names of all the cards. The music starts at construction, and a tap anywhere
 * disposes this screen and opens ScreenMenu.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

class ScreenIntro implements Screen {

    private Omsk game;
    private Stage stage;

    ScreenIntro(final Omsk game) {
        this.game = game;

        stage = new Stage(new FitViewport(Omsk.WIDTH, Omsk.HEIGHT), game.getBatch());
        // touchDown returns true so the stage delivers the matching touchUp to this listener,
        // which leaves the screen.
        stage.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                toNextScreen();
            }
        });

        // Рандомная выборка имён файлов
        Array<String> names = new Array<String>();
        // Takes the BO name of every card. After shuffling, the first fotos.length entries are
        // used, so the card list must hold at least 19 names.
        for (int i = 0; i < game.getCartoteka().getArray(-1).size; i++) {
            names.add(game.getCartoteka().getCard(i).getBO());
        }
        names.shuffle();

        //Фигачим бумажки
        class Foto {
            private int x, y;
            private float s;

            Foto(int x, int y, int size) {
                this.x = x;
                this.y = y;
                // The size becomes a scale relative to 500, so 84 gives 0.168 and 428 gives 0.856.
                this.s = (float)size / 500;
            }
        }

        Foto fotos[] = new Foto[]{
                new Foto(879, 46, 84),
                new Foto(267, 43, 84),
                new Foto(412, 277, 89),
                new Foto(560, 336, 104),
                new Foto(71, 793, 113),
                new Foto(267, 625, 125),
                new Foto(489, 218, 139),
                new Foto(654, 729, 147),
                new Foto(374, 124, 160),
                new Foto(230, 769, 160),
                new Foto(469, 409, 187),
                new Foto(870, 196, 207),
                new Foto(88, 103, 228),
                new Foto(868, 768, 248),
                new Foto(87, 602, 266),
                new Foto(662, 144, 306),
                new Foto(439, 626, 342),
                new Foto(189, 349, 372),
                new Foto(787, 464, 428)
        };

        //Таймеры
        float totalTime = 14;
        float P_FOTO  = 0.5f;
        float P_LOGOS = 0.5f;
        float D_FOTO  = totalTime - 1;
        // D is the step between photo delays: 13 / 19 is about 0.68 seconds.
        float D = D_FOTO / fotos.length;

        float D_TITLE_PAD   = totalTime - 1.5f;
        // The title pad starts sliding at 12.5 s, and the title label pops in at 13 s, together
        // with the first and smallest photo.
        float D_TITLE_LABEL = D_TITLE_PAD + 0.5f;

        float D_MAP         = 2.1f;
        float D_LOGO        = D_MAP + 2.f;
        // The map, menu logo and RGO logo appear at 2.1, 4.1 and 6.1 seconds.
        float D_RGO         = D_LOGO + 2.f;

        stage.addActor(new MyActor(-289, 0, Omsk.WIDTH, Omsk.HEIGHT, "fon"));

        stage.addActor(new MyActor(970, 0, "intro-perforation"));

        //Карта
        MyActor intro;
        stage.addActor(intro = new MyActor(1002, 622, "intro-map"));
        intro.setOrigin(Align.center);
        // The actor is shrunk before show() so it never flashes at full size. The centre origin
        // makes it grow from its middle.
        intro.addAction(Actions.sequence(Actions.hide(), Actions.delay(D_MAP), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1,1,P_LOGOS)));

        //Лого меню
        stage.addActor(intro = new MyActor(1019, 360, 218, 183,"menu-logo"));
        intro.setOrigin(Align.center);
        intro.addAction(Actions.sequence(Actions.hide(), Actions.delay(D_LOGO), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1,1,P_LOGOS)));

        //RGO
        stage.addActor(intro = new MyActor(1019, 92, "intro-logo"));
        intro.setOrigin(Align.center);
        intro.addAction(Actions.sequence(Actions.hide(), Actions.delay(D_RGO), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1,1,P_LOGOS)));

        Group group;
        // The photos go into this group, which is added after the logos and before the title, so
        // the photos draw over the logos and under the title bar.
        stage.addActor(group = new Group());

        stage.addActor(intro = new MyActor(0, 42, 981, 122, "intro-title-pad"));
        intro.setColor(1,1,1,0.6f);
        // The pad starts shifted left by its own width, fully off screen at x -981, and slides
        // back to x 0 in 0.5 s.
        intro.addAction(Actions.sequence(Actions.moveBy(-intro.getWidth(), 0), Actions.delay(D_TITLE_PAD), Actions.moveBy(intro.getWidth(), 0, 0.5f)));

        stage.addActor(intro = new MyActor(163, 42, "intro-title"));
        intro.setOrigin(Align.center);
        intro.addAction(Actions.sequence(Actions.hide(), Actions.delay(D_TITLE_LABEL), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1,1,0.1f)));

        for (int i = 0; i < fotos.length; i++) {
            MyActor foto;
            // Each photo is centred on its point and scaled around its centre.
            group.addActor(foto = new MyActor(names.get(i)));
            foto.setPosition(fotos[i].x, fotos[i].y, Align.center);
            foto.setOrigin(Align.center);
            // Hidden and shrunk to 0.01 first, so it stays invisible through its delay, then it
            // grows to its target scale in 0.5 s.
            foto.addAction(Actions.sequence(Actions.hide(), Actions.scaleTo(0.01f, 0.01f), Actions.delay(D_FOTO), Actions.show(), Actions.scaleTo(fotos[i].s,fotos[i].s,P_FOTO)));
            // Delays fall by D at each step, so the first photo waits 13 s and the last waits
            // about 0.68 s.
            D_FOTO -= D;
        }

        // Музыка
        game.musicIntro.play();
        // The volume is set right after play starts.
        game.musicIntro.setVolume(0.1f);

        //Включаем input
        Gdx.input.setInputProcessor(stage);
    }

    private void toNextScreen() {
        // Выключение
        game.getScreen().dispose();

        // Новый
        game.setScreen(new ScreenMenu(game));
    }

    @Override
    public void show() {}

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1,1,1,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act without a delta uses the frame time, capped at 1/30 s.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the 1280 by 800 world after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {}

    @Override
    public void dispose() {
        stage.dispose();
    }
}
