/*
 * Runs one topic's card screen in one of two modes fixed at construction: a browsing mode that
 * only shows a prompt, and a victorina mode that asks the topic's questions one after another. The
 * constructor loads the topic's card ids into questions, copies them into a shuffled answers array
 * for the Lenta, builds the stage and shows card 0. success takes the outcome of an answer. A
 * correct one opens informWindow with the card's help text and pauses the timer. A wrong one
 * counts an error. nextQuestion advances counter and restarts the timer, and after the last card
 * it opens finalWindow with the time, errors and passes.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Экрна с картами
 */

public class ScreenMain implements Screen {
	/**
	 * Card ids of the topic in the order they are asked; counter indexes into this array.
	 */
	private Array<Integer> questions;
	/**
	 * Holds the same ids as questions but shuffled, and is handed to the Lenta so its order need
	 * not match the question order.
	 */
	private Array<Integer> answers;
	
	/**
	 * Zero-based index of the current question; the labels show it as counter+1.
	 */
	private int counter;
	/**
	 * passCounter and errorCounter are shown together in lbErrorCounter as "errors / passes" and
	 * handed to finalWindow at the end.
	 */
	private int passCounter;
	private int errorCounter;
	/**
	 * SC name of the current card, replaced on every new question and read back through
	 * getSmallFotoName.
	 */
	private String smallFotoName;
	private boolean isVictorina;
	
	private Timer timer;
	/**
	 * Seconds counted by the timer task; it stops growing while timer is stopped after a correct
	 * answer.
	 */
	private int timeActivity;
	private Omsk game;
	private Stage stage;
	private Lenta lenta;
	private MyActor bigFoto;
	private Label lbQuestion, lbCounter, lbErrorCounter, lbTimerCounter;
	private MyActor buttonPass;
	private InformWindow informWindow;
	private FinalWindow finalWindow;
	private Label FPS;
	
	public ScreenMain(Omsk game, int tema, boolean isVictorina) {
		// инициализация переменных
		this.questions = new Array<>();
		this.answers = new Array<>();
		this.counter = 0;
		this.game = game;
		this.isVictorina = isVictorina;
		timeActivity = 0;
		timer = new Timer();
		// Ticks once per second and turns seconds into mm:ss, so 125 gives min 2 and sec 5, shown
		// as 02:05. It also runs in browsing mode, where winTimer stays hidden.
		timer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				timeActivity++;
				int sec = timeActivity %60;
				int min = timeActivity /60;
				lbTimerCounter.setText(String.format("%02d:%02d", min, sec));
			}
		}, 0, 1);
		
		// The array must hold at least one id, because questions.get(0) is read just below.
		questions = game.getCartoteka().getArray(tema);
		for (int i=0; i < questions.size; i++) {
			answers.add(questions.get(i));
		}
		answers.shuffle();
		String bigFotoName =	game.getCartoteka().getCard(questions.get(0)).getBC();
		String textQuestion =	game.getCartoteka().getCard(questions.get(0)).getQuestion();
		smallFotoName = 		game.getCartoteka().getCard(questions.get(0)).getSC();
		
		// FitViewport keeps the Omsk.WIDTH by Omsk.HEIGHT layout and letterboxes it when the
		// window has another aspect ratio.
		stage = new Stage(new FitViewport(Omsk.WIDTH, Omsk.HEIGHT), game.getBatch());
		
		// фон
		stage.addActor(new MyActor(0,0,Omsk.WIDTH,Omsk.HEIGHT, "fon"));
		stage.addActor(new MyActor(783,740, "title")); // заголовок
		stage.addActor(new MyActor(0, 48, Omsk.WIDTH, 152, "pad-lenta")); // лента
		stage.addActor(new MyActor(0, 303, 1216, 425, "pad-text")); // pad 
		HelpWindow helpWindow = new HelpWindow(game); // окно помощи
		
		// Таймер
		Window winTimer;
		stage.addActor(winTimer = new Window("", Omsk.skin));
		winTimer.setBounds(490, 730, 367, 56);
		winTimer.defaults().padTop(10).width(120);	
		winTimer.setMovable(false);
		winTimer.setKeepWithinStage(false);
		// Disabled touch lets clicks on the counter bar pass through to whatever lies under it.
		winTimer.setTouchable(Touchable.disabled);
		
		// лента, создаётся здесь для того чтобы надпись добавилась в самый верх 
		Group groupForLenta = new Group();
		// Covers the whole stage, and disabled touch keeps it from taking input even though it is
		// drawn above the windows added later.
		groupForLenta.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		groupForLenta.setTouchable(Touchable.disabled);
		stage.addActor(lenta = new Lenta(game.getCartoteka(), answers, this, groupForLenta, isVictorina));
		
		winTimer.addActor(new MyActor(20, 33, "labels"));
		// The three counters become table cells in winTimer, one per column, each 120 wide with
		// top padding 10.
		winTimer.add(lbCounter = new Label(counter+1 + " / " + questions.size, Omsk.skin, "counter"));
		winTimer.add(lbErrorCounter = new Label("0" + " / " + "0", Omsk.skin, "error"));
		winTimer.add(lbTimerCounter = new Label("11" + ":" + "42", Omsk.skin, "timer"));
		winTimer.setVisible(false);
		lbCounter.setAlignment(Align.center);
		lbErrorCounter.setAlignment(Align.center);
		lbTimerCounter.setAlignment(Align.center);
		
		// кнопка перехода в меню
		ImageButton bMenu;
		stage.addActor(bMenu = Fuctions.createButton("button-to-menu", "button-to-menu", false));
		bMenu.setPosition(549, 270);
		bMenu.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				exitToMenu();
			}
		});
		
		stage.addActor(buttonPass = new MyActor(846, 270, "button-pass"));
		buttonPass.setVisible(false);
		// Skipping counts as a pass and then moves on exactly as a finished question does.
		buttonPass.addListener(new InputListener() {
			@Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				passCounter++;
				nextQuestion();
				return true;
			}
		});
		
		// текст вопроса
		String text = "Для получения информации о человеке нажмите на его портрет";
		if (isVictorina) {
			text = textQuestion;
			winTimer.setVisible(true);
			buttonPass.setVisible(true);
			// большое фото
			bigFoto = new MyActor(); bigFoto.setBounds(18, 277, 500, 506); stage.addActor(bigFoto);
			// With an empty BC name the actor gets no region here, while nextQuestion falls back
			// to "blank" instead.
			if (!bigFotoName.equals(""))
				bigFoto.setRegion(bigFotoName);
		}
		
		lbQuestion = new Label(TextWidthAlignment.align(text, Omsk.skin.getFont("ArialBold"), 700), Omsk.skin, "articleText");
		stage.addActor(lbQuestion);
		// In victorina mode the question sits left-aligned beside bigFoto; otherwise the prompt is
		// centred across the full width.
		if (isVictorina) {
			lbQuestion.setBounds(553, 336, 710, 365);
			lbQuestion.setAlignment(Align.left);
		} else {
			lbQuestion.setBounds(0, 333, Omsk.WIDTH, 395);
			lbQuestion.setAlignment(Align.center);
		}
			

		// кнопка помощи
		ImageButton bHelp;
		stage.addActor(bHelp = Fuctions.createButton("button-help", "button-help", false));
		bHelp.setPosition(1094, 251);
		bHelp.addListener(new ChangeListener() {
			@Override public void changed(ChangeEvent event, Actor actor) {
				helpWindow.fadeIn();
			}
		});
		
		// окно с информацией о карточке
		informWindow = new InformWindow(this);
		informWindow.setVisible(false);
		stage.addActor(informWindow);
		
		// финальное окно
		finalWindow = new FinalWindow(game, this);
		finalWindow.setVisible(false);
		stage.addActor(finalWindow);
		
		// Added after informWindow and finalWindow, so anything the Lenta puts into this group
		// draws above them but below helpWindow.
		stage.addActor(groupForLenta);
		stage.addActor(helpWindow); // в любом случае добавляем в самый конец, чтобы стать поверх всех
		helpWindow.setVisible(false);
		// Set last, so the stage receives input only once every listener is attached.
		Gdx.input.setInputProcessor(stage);
	}
	
	// вернуть имя малого фото для отображения
	public String getSmallFotoName() { return smallFotoName; }

	public Stage getStage() { return stage; }
	
	public void success(boolean isCorrect) {
		System.out.println(isCorrect ? "Правильно!" : "Неверно!!");
		if (isCorrect) { // правильный ответ
			// Freezes the clock while informWindow shows the card; nextQuestion starts it again.
			timer.stop();
			Cartoteka.Card card = game.getCartoteka().getCard(questions.get(counter));
			String bigFotoName = card.getBO();
			informWindow.setFoto(bigFotoName.equals("") ? "blank" : bigFotoName);
			informWindow.setText(card.getHelp());
			informWindow.setVisible(true);
			// для изменения фото
			String newSmallFotoName = card.getSO();
			// Only a card with a non-empty SO name makes the Lenta update; the old name passed is
			// the current smallFotoName.
			if (!newSmallFotoName.equals(""))
				lenta.Update(smallFotoName, newSmallFotoName);
		} else { // неправильно
			errorIncrement();
		}
	}
	
	// открытие нужной карточки по имени
	public void showCard(String name) {
		// Uses the same informWindow path as a correct answer, but leaves the timer and counters
		// untouched.
		System.out.println(name);
		Cartoteka.Card card = game.getCartoteka().getCard(name);
		String bigFotoName = card.getBO();
		informWindow.setFoto(bigFotoName.equals("") ? "blank" : bigFotoName);
		informWindow.setText(card.getHelp());
		informWindow.setVisible(true);
	}
	
	public void nextQuestion() {
		// The early return also keeps bigFoto, which only victorina mode creates, from being used.
		if (!isVictorina)
			return;
		timer.start();
		counter++;
		// With 10 questions, the tenth advance makes counter 10 and ends the round; exitToFinal
		// then stops the timer that was just started.
		if (counter >= questions.size) {
			exitToFinal();
		} else {
			lbCounter.setText(counter+1 + " / " + questions.size);
			lbErrorCounter.setText(errorCounter + " / " + passCounter);
			Cartoteka.Card card = game.getCartoteka().getCard(questions.get(counter));
			bigFoto.setRegion(card.getBC().equals("") ? "blank" : card.getBC());
			smallFotoName = card.getSC();
			lbQuestion.setText(TextWidthAlignment.align(card.getQuestion(), Omsk.skin.getFont("ArialBold"), 700));		
		}
	}
	
	public void errorIncrement() {
		errorCounter++;
		lbErrorCounter.setText(errorCounter + " / " + passCounter);		
	}
	public void exitToMenu() {
		// Disposes this screen first, which stops the timer and the stage, and then builds the
		// menu.
		game.getScreen().dispose();
		game.setScreen(new ScreenMenu(game));		
	}
	
	private void exitToFinal() {
		timer.stop();
		buttonPass.setVisible(false);
		// Hands over the clock text exactly as the label shows it at that moment.
		finalWindow.fadeIn("" +  lbTimerCounter.getText(), "" + errorCounter, "" + passCounter);
	}
	
	@Override
	public void show() {}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Without an argument, act uses the frame's delta time.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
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
		// Stopping the timer keeps its task from updating the label after the stage is disposed.
		timer.stop();
		stage.dispose();
	}
}
