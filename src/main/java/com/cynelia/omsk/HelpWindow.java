/*
 * Shows the app's help text in a modal, scrollable window with a close button and two tappable
 * areas over the web references at the end of the text. The text sits in a Table inside a
 * ScrollPane. The two link actors hang off an empty Table in the row below the text, so they move
 * with it while scrolling. fadeIn and fadeOut work as a pair: fadeIn saves the stage's scroll
 * focus and gives it to the text table, and fadeOut restores the saved focus before hiding the
 * window.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public class HelpWindow extends Window {
    private final String[] help = {"Начиная работу с приложением «ЭТО ОМИЧИ!», нажатием кнопки выберите режим «ЭНЦИКЛОПЕДИЯ» (в этом режиме можно узнать фрагменты биографий людей, чьи судьбы связаны с Омском) " +
            "или «ВИКТОРИНА» (в этом разделе по фрагменту биографии нужно определить человека).\n\n" +
            "Коснитесь выбранного раздела.\n\n" +
            "В режиме «ЭНЦИКЛОПЕДИЯ» в нижней части экрана появится прокручивающаяся лента персон с портретами. После касания портрета выводится экран статьи с крупным портретом и фрагментом биографии выбранной персоны. Для продолжения нужно нажать «ДАЛЕЕ».\n\n" +
            "Для завершения просмотра энциклопедии коснитесь «В ГЛАВНОЕ МЕНЮ».\n\n" +
            "В режиме «ВИКТОРИНА» в нижнюю часть экрана выводится соответствующая лента персон. В верхней части экрана, под индикатором номера вопроса, ошибок и секундомера появляются текст и стандартная картинка вопроса. Ленту персон в нижней части экрана можно «прокручивать». Прочитайте текст вопроса и «перенесите» соответствующую картинку с ленты персоны на Большую картинку ВОПРОСА.\n\n" +
            "Если вы затрудняетесь с ответом — нажмите «ПРОПУСТИТЬ».\n\n" +
            "Чтобы выйти из режима викторины в экран меню, нажмите кнопку «В ГЛАВНОЕ МЕНЮ».\n\n" +
            "После ответа на последний вопрос раздела на экране появляется окно с вашим результатом прохождения викторины и специальный код. Подробности использования этого кода можно узнать на http:\\partner-a.example или www.partner-b.example"};
    private Actor focus;
    private Table table;

    public HelpWindow(Omsk game) {
        super("", Omsk.skin, "modal");

        setSize(1200, 700);
        setPosition(640, 400, Align.center);
        setClip(false);
        setModal(true);
        int padding = 5;
        // The 45 unit top and bottom padding leaves room above the scroll pane for the close
        // button placed near the top-right corner.
        pad(45, padding, 45, padding);
        left().top();

        MyActor buttonClose;
        addActor(buttonClose = new MyActor(1161, 663, "button-close"));
        buttonClose.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                fadeOut();
                return true;
            }
        });

        table = new Table(Omsk.skin);
        table.defaults().left();
        ScrollPane scrollPane = new ScrollPane(table, Omsk.skin);
        // The pane is 1180 wide while the text is laid out to 1100, which leaves space for the
        // scrollbar that setFadeScrollBars(false) keeps permanently shown.
        add(scrollPane).width(1180);
        scrollPane.setFadeScrollBars(false);

        BitmapFont font = Omsk.skin.getFont("ArialBold");
        // The label text is help[0] after TextWidthAlignment.align, called with the same font and
        // a width of 1100.
        table.add(TextWidthAlignment.align(help[0], font, 1100), "articleText").row();

        Table buttonTable = new Table(Omsk.skin);
        table.add(buttonTable).row();

        // области-ссылки поверх адресов в тексте справки
        MyActor link0;
        // These offsets are tied to where the references fall in the laid-out text, so changing
        // the help string, the font or the width means moving both rectangles. buttonTable has no
        // cells, so its children keep these absolute positions.
        buttonTable.addActor(link0 = new MyActor(349, -2, 286, 28, "blank", Color.valueOf("ff000080")));

        MyActor link1;
        buttonTable.addActor(link1 = new MyActor(688, -2, 157, 28, "blank", Color.valueOf("ff000080")));

        table.add("", "articleText");
        link0.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.net.openURI("http://partner-a.example");
                return true;
            }
        });
        link1.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.net.openURI("http://partner-b.example");
                return true;
            }
        });
    }

    public void fadeIn() {
        // getStage() must be non-null here, so the window has to be on a stage before fadeIn is
        // called.
        focus = getStage().getScrollFocus();
        getStage().setScrollFocus(table);
        toFront();
        addAction(Actions.sequence(Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(0.2f)));
    }

    public void fadeOut() {
        // If fadeOut runs without an earlier fadeIn, focus is still null and the stage is left
        // with no scroll focus.
        getStage().setScrollFocus(focus);
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
    }
}
