/*
 * Builds the start menu, where the player picks a mode and then a topic, which opens a ScreenMain.
 * Two checkable buttons in one ButtonGroup set isVictorina. Four animated topic actors read it
 * when touched, dispose this menu and pass a topic index of 0, 1, 2 or -1 with that mode to
 * ScreenMain. The rest is static art, a block of intro text, entrance animations that slide and
 * pop elements in, and buttons for exit, help and an external page.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Стартовый экран
 */

public class ScreenMenu implements Screen {
	private Stage stage;
	/**
	 * Mode handed to ScreenMain. It stays false until the second toggle is chosen, which matches
	 * bEn being checked at start.
	 */
	private boolean isVictorina;

	public ScreenMenu(Omsk game) {
		isVictorina = false;
		stage = new Stage(new FitViewport(Omsk.WIDTH, Omsk.HEIGHT), game.getBatch());
		// фон
		stage.addActor(new MyActor(0,0,Omsk.WIDTH,Omsk.HEIGHT, "fon"));
		// копирайт и лого 
		stage.addActor(new MyActor(1123, 6, "menu-copyright"));
		stage.addActor(new MyActor(45, 540, "menu-logo"));
		// лента
		stage.addActor(new MyActor(0, 208, Omsk.WIDTH, 152, "pad-lenta"));
		// текст
		HelpWindow helpWindow = new HelpWindow(game);
		MyActor padText = new MyActor(334, 522, 947, 254, "pad-text");
		stage.addActor(padText);
		padText.setOrigin(Align.center);
		// With the origin at the centre, an x scale of -1 mirrors the pad horizontally in place.
		padText.setScale(-1, 1);
		Label menuText;
		stage.addActor(menuText = new Label("text",  Omsk.skin, "articleTextMenu"));
		menuText.setBounds(375, 540, 880, 220);
		// The text goes through TextWidthAlignment.align with the Arial20 font and width 880, the
		// same width as the label's bounds.
		menuText.setText(TextWidthAlignment.align("     Люди, вписавшие свои имена в историю нашего города, ходили по тем же омским улицам, что и ты, смотрели на бегущую воду Иртыша, спешили на работу или учёбу, грустили и радовались. Словом, они были обычными людьми. Просто однажды жизнь ставила перед ними трудные, иногда практически невыполнимые задачи, а они, не убегая и не пытаясь переложить ответственность на других, встречали трудности лицом к лицу. И Судьба отступала.\n\n     Знаешь ли ты своих земляков-героев? В основе любого подвига всегда тяжёлый труд и умение побороть себя. Как знать, может придёт время, когда среди имён знаменитых омичей появится и твоё?",  Omsk.skin.getFont("Arial20"), 880));
		// заголовок PAD
		MyActor menuPadTitle;
		stage.addActor(menuPadTitle = new MyActor(-900, 42, 984, 120, "menu-pad-title"));
		// It starts at x -900, so only the last 84 of its 984 pixels are on screen; after 0.8 s it
		// slides to x 0 over 0.6 s.
		menuPadTitle.addAction(Actions.sequence(Actions.delay(0.8f), Actions.moveTo(0, menuPadTitle.getY(), 0.6f, Interpolation.sineOut)));
		// заголовок INTRO
		MyActor introTitle;
		stage.addActor(introTitle = new MyActor(163, 42, "intro-title"));
		introTitle.setOrigin(Align.center);
		// Hidden at first. At 1.6 s, just after the slide above ends at 1.4 s, it shrinks to a
		// tenth, appears and grows back to full size in 0.1 s, popping out from its centre.
		introTitle.addAction(Actions.sequence(Actions.hide(), Actions.delay(1.6f), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1, 1, 0.1f)));
		
		// кнопка выхода
		ImageButton bExit;
		stage.addActor(bExit = Fuctions.createButton("menu-exit", "menu-exit", false));
		bExit.setPosition(1179, 12);
		bExit.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				Gdx.app.exit();
			}
		});
		
		// PAD с кнопками
		int buttonY = 11;
		Group pad = new Group();
		stage.addActor(pad);
		// Starts at x Omsk.WIDTH, just past the right edge, and slides to x 260 after 0.2 s; the
		// buttons below are placed relative to the pad and move with it.
		pad.setBounds(Omsk.WIDTH, 428, 1021, 85);
		pad.addActor(new MyActor("menu-pad-button"));
		pad.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(260, pad.getY(), 0.5f, Interpolation.sineOut)));
		
		// для выбора типа
		ButtonGroup<ImageButton> buttonGroup = new ButtonGroup<>();
		
		ImageButton bEn = Fuctions.createButton("menu-en", "menu-en-a", true);
		pad.addActor(bEn);
		// Both toggles join one ButtonGroup, whose default limit of one checked button makes them
		// exclusive.
		buttonGroup.add(bEn);
		bEn.setPosition(100, buttonY);
		// Checked before its listener is attached, so no change event fires here; the field
		// already starts false.
		bEn.setChecked(true);
		bEn.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				isVictorina = false;
			}
		});
		
		ImageButton bVictor = Fuctions.createButton("menu-victor", "menu-victor-a", true);
		pad.addActor(bVictor);
		buttonGroup.add(bVictor);
		bVictor.setPosition(375, buttonY);
		bVictor.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				isVictorina = true;
			}
		});
		
		// кнопка помощи
		ImageButton bHelp;
		// The listener captures helpWindow, which is built near the top of the constructor and
		// added to the stage only at the end.
		pad.addActor(bHelp = Fuctions.createButton("button-help", "button-help", false));
		// buttonY-19 puts the button at y -8, below the pad's own origin.
		bHelp.setPosition(681, buttonY-19);
		bHelp.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				helpWindow.fadeIn();
			}
		});
		
		// кнопка оценки
		ImageButton bVote;
		pad.addActor(bVote = Fuctions.createButton("menu-google", "menu-google", false));
		bVote.setPosition(772, buttonY);
		bVote.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				// Hands a fixed address to Gdx.net.openURI for the platform to open.
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.cynelia.omsk.android");
			}
		});

		// кнопки спорта, науки, войны и всех
		float angle = 3, start = 1.7f, delayS = 0.1f, delayM = 0.05f, delayF = 7f, rotateDuration = 0.2f;
		int sportY = 174;
		MyActor bSport = new MyActor(145, sportY, "menu-sport");
		stage.addActor(bSport);
		bSport.setOrigin(Align.center);
		// After its start delay, each topic actor tilts -3 degrees over 0.2 s, waits 0.05 s, tilts
		// back and rests 7 s, so one cycle lasts 7.45 s and ends where it began.
		bSport.addAction(Actions.sequence(Actions.delay(start), Actions.forever(Actions.sequence(Actions.rotateBy(-angle, rotateDuration), Actions.delay(delayM), Actions.rotateBy(angle, rotateDuration), Actions.delay(delayF)))));
		bSport.addListener(new InputListener() {
			@Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Disposes this menu before switching. isVictorina is read at the moment of the
				// touch, so the last toggle choice decides the mode.
				game.getScreen().dispose();
				game.setScreen(new ScreenMain(game, 0, isVictorina));
				return true;
			}
		});
		
		MyActor bScience = new MyActor(405, sportY, "menu-science");
		stage.addActor(bScience);
		bScience.setOrigin(Align.center);
		// Start delays stagger the four actors at 1.7, 1.8, 2.0 and 2.1 s.
		bScience.addAction(Actions.sequence(Actions.delay(start+delayS), Actions.forever(Actions.sequence(Actions.rotateBy(-angle, rotateDuration), Actions.delay(delayM), Actions.rotateBy(angle, rotateDuration), Actions.delay(delayF)))));
		bScience.addListener(new InputListener() {
			@Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				game.getScreen().dispose();
				game.setScreen(new ScreenMain(game, 1, isVictorina));
				return true;
			}
		});
		
		MyActor bWar = new MyActor(667, sportY, "menu-war");
		stage.addActor(bWar);
		bWar.setOrigin(Align.center);
		bWar.addAction(Actions.sequence(Actions.delay(start+delayS*3), Actions.forever(Actions.sequence(Actions.rotateBy(-angle, rotateDuration), Actions.delay(delayM), Actions.rotateBy(angle, rotateDuration), Actions.delay(delayF)))));
		bWar.addListener(new InputListener() {
			@Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				game.getScreen().dispose();
				game.setScreen(new ScreenMain(game, 2, isVictorina));
				return true;
			}
		});
		
		MyActor bAll = new MyActor(896, sportY, "menu-all");
		stage.addActor(bAll);
		bAll.setOrigin(Align.center);
		bAll.addAction(Actions.sequence(Actions.delay(start+delayS*4), Actions.forever(Actions.sequence(Actions.rotateBy(-angle, rotateDuration), Actions.delay(delayM), Actions.rotateBy(angle, rotateDuration), Actions.delay(delayF)))));
		bAll.addListener(new InputListener() {
			@Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				game.getScreen().dispose();
				// Passes -1 where the other three actors pass 0, 1 and 2.
				game.setScreen(new ScreenMain(game, -1, isVictorina));
				return true;
			}
		});
		
		stage.addActor(helpWindow); // в любом случае добавляем в самый конец, чтобы стать поверх всех
		helpWindow.setVisible(false);
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void show() {}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the fixed virtual area after each resize.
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
