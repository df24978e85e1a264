/*
 * Game entry point. create sets up the sprite batch, the card data, three bitmap fonts, the intro
 * music and a loading stage, and queues the texture atlas on an AssetManager. render steps the
 * manager each frame and draws the loading label until the atlas is ready; it then builds the
 * static skin and switches to ScreenIntro. The skin is shared state read by MyActor and Lenta, so
 * it must exist before any screen creates actors from asset names.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class Omsk extends Game {

    /**
     * Virtual screen size used by the FitViewport stages here and in ScreenIntro; the viewport
     * scales this area to the window and letterboxes the rest.
     */
    static final int WIDTH = 1280;
    static final int HEIGHT = 800;

    // Музыка
    Music musicIntro;

    //Стили
    static Skin skin;

    //Переменные и другая хуйня
    private Cartoteka cartoteka;
    private TextureAtlas atlas;
    private SpriteBatch batch;
    private AssetManager manager;

    //2D ассеты
    private Stage stage;
    private Label loadingLabel;
    private boolean isReady = false;

    //Шрифты
    private BitmapFont fontArialBold, fontArial20, fontOptima;

    @Override
    public void create() {
        cartoteka = new Cartoteka();
        batch = new SpriteBatch();

        // Шрифты
        fontArialBold = new BitmapFont(Gdx.files.internal("arial_b24.fnt"));
        fontArial20 = new BitmapFont(Gdx.files.internal("arial_20.fnt"));
        fontOptima = new BitmapFont(Gdx.files.internal("optima28.fnt"));

        // Linear filtering keeps the glyphs smooth when the FitViewport scales the stage.
        fontOptima.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        fontArialBold.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        fontArial20.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Turns on colour markup tags in text drawn with the bold font.
        fontArialBold.getData().markupEnabled = true;

        //Pack
        manager = new AssetManager();
        // The load runs asynchronously; render drives it by calling update.
        manager.load("omsk.pack", TextureAtlas.class);

        // Музыка
        setMusic();

        // Загрузочный экран
        stage = new Stage(new FitViewport(WIDTH, HEIGHT));
        Label.LabelStyle style = new Label.LabelStyle(fontArialBold, Color.valueOf("44310eFF"));
        loadingLabel = new Label("Идёт загрузка:  ", style);
        loadingLabel.setBounds(0, 0, WIDTH, HEIGHT);
        loadingLabel.setAlignment(Align.center);
        stage.addActor(loadingLabel);
    }

    @Override
    public void render() {
        // Game.render draws the current screen. There is none before the atlas is ready, so only
        // the loading stage below is drawn.
        super.render();

        if (!isReady) {
            // update loads one step and returns true once the queue is empty. On that frame the
            // atlas is taken, the skin is built and the intro screen is set, and isReady then
            // shuts off this branch for good.
            if (manager.update()) {
                isReady = true;
                atlas = manager.get("omsk.pack", TextureAtlas.class);

                //Стили, первая инициализация
                setSkin();

                // Инициализация экрана
                setScreen(new ScreenIntro(this));
            }
            // Shows how many assets are still queued, which falls to 0 on the finishing frame.
            loadingLabel.setText("Идёт загрузка: " + manager.getQueuedAssets());

            Gdx.gl.glClearColor(1,1,1,1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
        }
    }

    //Устанавливаем стили
    private void setSkin() {
        // The skin is built on the atlas so that its regions, such as blank and button-lenta-left,
        // can be fetched by name with getRegion.
        skin = new Skin(atlas);

        //Окошки
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = fontArial20;
        // A NinePatch split of 12 left, 13 right, 12 top and 12 bottom pixels keeps the window
        // corners unscaled while the centre stretches.
        windowStyle.background = new NinePatchDrawable(new NinePatch(atlas.findRegion("window"), 12, 13, 12, 12));
        skin.add("default", windowStyle);

        Window.WindowStyle wsModal = new Window.WindowStyle();
        wsModal.titleFont = fontArial20;
        wsModal.background = new NinePatchDrawable(new NinePatch(atlas.findRegion("window"), 12, 13, 12, 12));
        // The modal style adds a tinted blank region as stageBackground, which is drawn over the
        // rest of the stage behind a modal window.
        wsModal.stageBackground = new TextureRegionDrawable(atlas.findRegion("blank")).tint(Color.valueOf("00000080"));
        skin.add("modal", wsModal);

        //ScrollPane
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = new TextureRegionDrawable(atlas.findRegion("blank")).tint(Color.valueOf("32455e80"));
        // A minimum width of 10 makes the vertical bar and knob 10 pixels wide.
        scrollStyle.vScrollKnob.setMinWidth(10f);
        scrollStyle.vScroll = new TextureRegionDrawable(atlas.findRegion("blank")).tint(Color.valueOf("1a5ca280"));
        scrollStyle.vScroll.setMinWidth(10f);
        skin.add("default", scrollStyle);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = fontArialBold;
        labelStyle.fontColor= Color.BLACK;
        skin.add("articleText", labelStyle);

        Label.LabelStyle lsMenu = new Label.LabelStyle();
        lsMenu.font = fontArial20;
        lsMenu.fontColor= Color.BLACK;
        skin.add("articleTextMenu", lsMenu);
        
        Label.LabelStyle lsCounter = new Label.LabelStyle(fontOptima, Color.valueOf("00639e"));
        skin.add("counter", lsCounter);

        Label.LabelStyle lsError = new Label.LabelStyle(fontOptima, Color.valueOf("c77f7f"));
        skin.add("error", lsError);

        Label.LabelStyle lsTimer = new Label.LabelStyle(fontOptima, Color.valueOf("a6bdd4"));
        skin.add("timer", lsTimer);

        // The fonts are registered by name so that screens can fetch them from the skin.
        skin.add("ArialBold", fontArialBold);
        skin.add("Arial20", fontArial20);
    }

    //Устанавливаем музыку
    private void setMusic() {
        musicIntro = Gdx.audio.newMusic(Gdx.files.internal("music/intro.ogg"));
    }

    SpriteBatch getBatch() {
        return batch;
    }

    Cartoteka getCartoteka() {
        return cartoteka;
    }

    @Override
    public void dispose() {
        super.dispose();

        batch.dispose();
        // The atlas and skin exist only once loading has finished, hence the null checks.
        if (atlas != null) atlas.dispose();
        fontArialBold.dispose();
        fontArial20.dispose();
        fontOptima.dispose();
        if (skin != null) skin.dispose();

        musicIntro.dispose();
        stage.dispose();
        manager.dispose();
    }
}
