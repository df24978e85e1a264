/*
 * End-to-end tests that drive the real game through GameHarness. Each test builds a fresh harness,
 * reaches the menu by tapping the intro, opens a topic in encyclopedia or quiz mode, and checks
 * screens, labels and actors found in the stage tree. RulesTest shares the static helpers: menu()
 * and open() do the navigation, strip() and names() relate strip portraits to catalogue cards, and
 * drop() drags a portrait to a stage point. Wherever possible, expected text and picture names are
 * computed from Cartoteka and TextWidthAlignment; counts such as 7 cards and 19 intro photos are
 * fixed.
 */
package com.cynelia.omsk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** One test for each job of JOBS.md, through the real game. */
class JobsTest {
    /**
     * Atlas regions the game asks for by name; the start test checks that each one is in the
     * skin's atlas.
     */
    static final String[] CODE_REGIONS = {"blank", "window", "fon", "pad-lenta", "pad-text", "menu-pad-title",
        "intro-title-pad", "intro-perforation", "intro-map", "intro-logo", "intro-title", "menu-logo", "menu-copyright",
        "menu-exit", "menu-pad-button", "menu-en", "menu-en-a", "menu-victor", "menu-victor-a", "menu-google",
        "menu-sport", "menu-science", "menu-war", "menu-all", "button-help", "button-close", "button-next",
        "button-to-menu", "button-pass", "title", "labels", "button-lenta-left"};

    /**
     * Taps the middle of the intro, which opens the menu, then renders 30 frames (one second at
     * 1/30 s) so the menu has settled before it is used.
     */
    static GameHarness menu() {
        GameHarness h = new GameHarness().load();
        h.touch(600, 400, 600, 400);
        h.frames(30);
        return h;
    }

    /**
     * Taps the mode button first, then the topic. The cast assumes the topic tap switched to
     * ScreenMain within that one tap frame.
     */
    static ScreenMain open(GameHarness h, String topic, boolean quiz) {
        h.tap(h.button(quiz ? "menu-victor" : "menu-en"));
        h.tap(h.region(topic));
        return (ScreenMain) h.game.getScreen();
    }

    static List<MyActor> strip(GameHarness h) {
        // Strip portraits are the named MyActors whose parent sits directly inside a ScrollPane,
        // that is, in the pane's content group.
        return h.findAll(MyActor.class, a -> a.getName() != null && a.hasParent() && a.getParent().getParent() instanceof ScrollPane);
    }

    /** The given picture name of every card of the topic. */
    static Set<String> names(GameHarness h, int tema, Function<Cartoteka.Card, String> picture) {
        // A set, so cards that share a picture name count once.
        Set<String> names = new HashSet<>();
        for (int id : h.game.getCartoteka().getArray(tema)) names.add(picture.apply(h.game.getCartoteka().getCard(id)));
        return names;
    }

    static Label label(GameHarness h, String style) {
        // Matches by style identity, so the label must use the very LabelStyle object the skin
        // holds under that name.
        return h.find(Label.class, l -> l.getStyle() == Omsk.skin.get(style, Label.LabelStyle.class));
    }

    @Test
    void startShowsLoadingThenBuildsSkinAndOpensIntro() throws Exception {
        GameHarness h = new GameHarness();
        // Renders one frame before loading finishes. The private loadingLabel is read by
        // reflection, and its text must be the loading message followed by a number.
        h.game.render();
        Field f = Omsk.class.getDeclaredField("loadingLabel");
        f.setAccessible(true);
        assertTrue(((Label) f.get(h.game)).getText().toString().matches("Идёт загрузка: \\d+"));

        h.load();
        assertInstanceOf(ScreenIntro.class, h.game.getScreen());
        // Styles the skin must hold after loading: a modal window style with a stage background, a
        // vertical scroll knob, and five named label styles.
        assertNotNull(Omsk.skin.get("modal", Window.WindowStyle.class).stageBackground);
        assertNotNull(Omsk.skin.get(ScrollPane.ScrollPaneStyle.class).vScrollKnob);
        for (String style : new String[]{"articleText", "articleTextMenu", "counter", "error", "timer"})
            assertNotNull(Omsk.skin.get(style, Label.LabelStyle.class));
        BitmapFont bold = Omsk.skin.getFont("ArialBold");
        // The two fonts must differ. ArialBold needs glyphs for Cyrillic upper and lower case
        // including Ё, guillemets, em dash, the numero sign and the hair space U+200A that
        // justification inserts.
        assertTrue(Omsk.skin.getFont("Arial20") != bold);
        for (char c : "Аа Яя Ёё«»—№\u200a".toCharArray()) assertNotNull(bold.getData().getGlyph(c), "glyph " + c);

        TextureAtlas atlas = Omsk.skin.getAtlas();
        for (String name : CODE_REGIONS) assertNotNull(atlas.findRegion(name), name);
        Cartoteka cards = h.game.getCartoteka();
        // All four pictures of every card must also be in the atlas under their names from
        // cards.json.
        for (int id : cards.getArray(-1)) {
            Cartoteka.Card card = cards.getCard(id);
            for (String name : new String[]{card.getBO(), card.getBC(), card.getSC(), card.getSO()})
                assertNotNull(atlas.findRegion(name), name);
        }
    }

    @Test
    void introPopsNineteenCardPhotosPlaysMusicAndTapOpensMenu() {
        GameHarness h = new GameHarness().load();
        // 14 seconds of game time. After that exactly 19 big card photos, all different, must be
        // visible, and the 19th found must be scaled to 428/500 = 0.856.
        h.frames(14 * 30);
        Set<String> bo = names(h, -1, Cartoteka.Card::getBO);
        List<MyActor> photos = h.findAll(MyActor.class, a -> bo.contains(a.getRegion().name) && a.isVisible());
        assertEquals(19, photos.size());
        assertEquals(19, photos.stream().map(a -> a.getRegion().name).distinct().count());
        assertEquals(428 / 500f, photos.get(18).getScaleX(), 1e-4);
        verify(h.music).play();

        // A tap near the bottom-left corner switches the intro to the menu within the tap frame.
        h.touch(10, 10, 10, 10);
        assertInstanceOf(ScreenMenu.class, h.game.getScreen());
    }

    @Test
    void menuTogglesModeAndEachTopicOpensItsCards() {
        GameHarness h = menu();
        // The menu article is justified, so it holds hair spaces, and the pad of its buttons sits
        // at x = 260 in its parent.
        assertTrue(label(h, "articleTextMenu").getText().toString().contains("\u200a"));
        assertEquals(260, h.region("menu-pad-button").getParent().getX(), 0.01);
        ImageButton en = h.button("menu-en"), victor = h.button("menu-victor");
        // Encyclopedia mode is checked at first, and the two mode buttons exclude each other.
        assertTrue(en.isChecked());
        h.tap(victor);
        assertTrue(victor.isChecked());
        assertFalse(en.isChecked());

        String[] topics = {"menu-sport", "menu-science", "menu-war", "menu-all"};
        int[] temas = {0, 1, 2, -1};
        for (int i = 0; i < topics.length; i++) {
            // Sport and war open in quiz mode and science and all in encyclopedia mode. Each must
            // list exactly its topic's portraits and show the pass button only in quiz mode.
            boolean quiz = i % 2 == 0;
            open(h, topics[i], quiz);
            assertEquals(names(h, temas[i], Cartoteka.Card::getSC), strip(h).stream().map(Actor::getName).collect(Collectors.toSet()));
            assertEquals(quiz, h.region("button-pass").isVisible());
            h.tap(h.button("button-to-menu"));
            assertInstanceOf(ScreenMenu.class, h.game.getScreen());
            // One second of frames before the next open, so the menu is ready for taps again.
            h.frames(30);
        }
    }

    @Test
    void helpScrollsOpensLinksAndClosingGivesScrollFocusBack() {
        GameHarness h = menu();
        open(h, "menu-sport", false);
        // Opening a topic gives scroll focus to the strip's pane, whose parent is the Lenta.
        Actor stripPane = h.stage().getScrollFocus();
        assertInstanceOf(Lenta.class, stripPane.getParent());

        h.tap(h.button("button-help"));
        h.frames(10);
        HelpWindow help = h.find(HelpWindow.class, w -> true);
        assertTrue(help.isVisible());
        // While help is open, scroll focus moves to a pane inside the help window.
        ScrollPane pane = (ScrollPane) h.stage().getScrollFocus().getParent();
        assertTrue(pane.isDescendantOf(help));
        // A wheel scroll of 100 steps, then 60 frames, must end exactly at getMaxY, so the scroll
        // clamps at the bottom. The second check makes sure the article is taller than the pane.
        h.stage().scrolled(0, 100);
        h.frames(60);
        assertEquals(pane.getMaxY(), pane.getScrollY(), 0.01);
        assertTrue(pane.getMaxY() > 0);

        // Link areas are "blank" region actors inside the help window; the first two open the two
        // partner pages in that order.
        List<MyActor> links = h.findAll(MyActor.class, a -> a.getRegion() != null && a.getRegion().name.equals("blank") && a.isDescendantOf(help));
        h.tap(links.get(0));
        verify(h.net).openURI("http://partner-a.example");
        h.tap(links.get(1));
        verify(h.net).openURI("http://partner-b.example");

        h.tap(h.region("button-close"));
        h.frames(10);
        assertFalse(help.isVisible());
        // Closing help hides it and hands scroll focus back to the same strip pane object.
        assertSame(stripPane, h.stage().getScrollFocus());
    }

    @Test
    void rateOpensStorePage() {
        GameHarness h = menu();
        h.tap(h.button("menu-google"));
        // The rate button opens the app's store page through Net.openURI.
        verify(h.net).openURI("https://play.google.com/store/apps/details?id=com.cynelia.omsk.android");
    }

    @Test
    void exitEndsProgram() {
        GameHarness h = menu();
        h.tap(h.button("menu-exit"));
        // Exit goes through Application.exit, which the mock only records.
        verify(h.app).exit();
    }

    @Test
    void encyclopediaPagesStripAndTapOpensArticle() {
        GameHarness h = menu();
        open(h, "menu-science", false);
        Lenta lenta = h.find(Lenta.class, l -> true);
        // Relies on Lenta's child order: the pane, then the left and right page buttons.
        ScrollPane pane = (ScrollPane) lenta.getChildren().get(0);
        ImageButton left = (ImageButton) lenta.getChildren().get(1), right = (ImageButton) lenta.getChildren().get(2);
        // Two frames for layout before the paging buttons' disabled states are read; at the start
        // only left is disabled.
        h.frames(2);
        assertTrue(left.isDisabled());
        assertFalse(right.isDisabled());
        // One right page from the start of the science strip reaches its end, and then only left
        // is enabled; the 60 frames let the smooth scroll finish.
        h.tap(right);
        h.frames(60);
        assertEquals(pane.getMaxX(), pane.getScrollX(), 0.01);
        assertFalse(left.isDisabled());
        assertTrue(right.isDisabled());
        h.tap(left);
        h.frames(60);
        assertEquals(0, pane.getScrollX(), 0.01);
        // A vertical wheel step on the stage scrolls the strip sideways; the opposite step then
        // gets 60 frames to settle before the tap.
        h.stage().scrolled(0, 1);
        assertTrue(pane.getScrollX() > 0);
        h.stage().scrolled(0, -1);
        h.frames(60);

        MyActor portrait = strip(h).get(0);
        h.tap(portrait);
        InformWindow info = h.find(InformWindow.class, w -> true);
        assertTrue(info.isVisible());
        // The card is found through the portrait's actor name, which is its small strip picture
        // name. The window must show the card's big photo and its help text justified to 400 px in
        // ArialBold.
        Cartoteka.Card card = h.game.getCartoteka().getCard(portrait.getName());
        assertEquals(card.getBO(), info.foto.getRegion().name);
        assertEquals(TextWidthAlignment.align(card.getHelp(), Omsk.skin.getFont("ArialBold"), 400).toString(), info.label.getText().toString());
        h.tap(h.region("button-next"));
        assertFalse(info.isVisible());

        h.tap(h.button("button-to-menu"));
        assertInstanceOf(ScreenMenu.class, h.game.getScreen());
    }

    /** Drags the portrait, paging the strip to it first, so that its corner lands at (x, y). */
    static void drop(GameHarness h, String name, float x, float y) {
        // Portraits are found by actor name, which is the card's small strip picture name.
        MyActor portrait = h.find(MyActor.class, a -> name.equals(a.getName()));
        Lenta lenta = h.find(Lenta.class, l -> true);
        h.frames(2);
        // A portrait whose left edge is past x = 1000 is off the visible strip, so the strip is
        // paged right once and given 60 frames before the drag.
        if (portrait.localToStageCoordinates(new Vector2()).x > 1000) {
            h.tap(lenta.getChildren().get(2));
            h.frames(60);
        }
        Vector2 p = portrait.localToStageCoordinates(new Vector2());
        // Grabs 100 px inside the portrait and moves it by the same offset, so its bottom-left
        // corner ends at (x, y).
        h.touch(p.x + 100, p.y + 100, x + 100, y + 100);
    }

    @Test
    void quizRightDropShowsArticleSwapsPortraitAndNextMovesOn() throws Exception {
        GameHarness h = menu();
        open(h, "menu-war", true);
        Cartoteka cards = h.game.getCartoteka();
        Array<Integer> q = cards.getArray(2);
        Cartoteka.Card first = cards.getCard(q.get(0)), second = cards.getCard(q.get(1));
        Label counter = label(h, "counter"), errors = label(h, "error"), clock = label(h, "timer");
        Label question = label(h, "articleText");
        // Waits for the timer to show one second. By then the first of seven questions is shown,
        // and the error label reads errors / passes as 0 / 0.
        h.until(() -> clock.getText().toString().equals("00:01"));
        assertEquals("1 / 7", counter.getText().toString());
        assertEquals("0 / 0", errors.getText().toString());
        // The 500 px wide picture actor is the question image, and it must be the first card's big
        // question picture.
        assertEquals(first.getBC(), h.find(MyActor.class, a -> a.getRegion() != null && a.getWidth() == 500).getRegion().name);
        assertEquals(TextWidthAlignment.align(first.getQuestion(), Omsk.skin.getFont("ArialBold"), 700).toString(), question.getText().toString());

        // Dropping the right portrait at (100, 300) counts as an answer; RulesTest shows that a
        // drop at (600, 300) counts as nothing.
        drop(h, first.getSC(), 100, 300);
        InformWindow info = h.find(InformWindow.class, w -> true);
        assertTrue(info.isVisible());
        assertEquals(first.getBO(), info.foto.getRegion().name);
        // The portrait keeps its actor name but switches to the card's after-answer picture.
        assertEquals(first.getSO(), h.find(MyActor.class, a -> first.getSC().equals(a.getName())).getRegion().name);
        String paused = clock.getText().toString();
        // With the article open, 1.3 s of real time must leave the timer text unchanged, so the
        // clock pauses while the article shows.
        Thread.sleep(1300);
        h.frames(2);
        assertEquals(paused, clock.getText().toString());

        // Next hides the article, moves the counter to the second card and shows its question; the
        // last wait proves the clock runs again.
        h.tap(h.region("button-next"));
        assertFalse(info.isVisible());
        assertEquals("2 / 7", counter.getText().toString());
        assertEquals(TextWidthAlignment.align(second.getQuestion(), Omsk.skin.getFont("ArialBold"), 700).toString(), question.getText().toString());
        h.until(() -> !paused.equals(clock.getText().toString()));
    }

    @Test
    void justifiesTextToWidthAndKeepsLineBreaks() {
        // Loaded only so that the skin and its fonts exist.
        new GameHarness().load();
        BitmapFont font = Omsk.skin.getFont("ArialBold");
        String text = "Люди, вписавшие свои имена в историю нашего города, ходили по тем же омским улицам, что и ты.\nИ Судьба отступала.";
        // At 300 px width the text must make more than three lines, keep the explicit break after
        // "ты.", fit every line by summed advances, and fill the first line to within two
        // hair-space advances of the width.
        String[] lines = TextWidthAlignment.align(text, font, 300).toString().split("\n");
        assertTrue(lines.length > 3);
        assertEquals("И Судьба отступала.", lines[lines.length - 1].trim());
        assertTrue(lines[lines.length - 2].endsWith("ты."));
        for (String line : lines) assertTrue(width(font, line) <= 300, line);
        assertTrue(width(font, lines[0]) >= 300 - 2 * font.getData().getGlyph('\u200a').xadvance);
        assertTrue(lines[0].contains("\u200a"));

        // Even when the width fits "Это первая " exactly, the explicit newline ends the line, and
        // the first line gets no padding or trailing space.
        lines = TextWidthAlignment.align("Это первая\nстрока", font, width(font, "Это первая ")).toString().split("\n");
        assertEquals("Это первая", lines[0]);
        assertEquals("строка", lines[1].trim());
    }

    /**
     * Sums xadvance with no kerning. A character without a glyph makes getGlyph return null, and
     * this then throws.
     */
    static int width(BitmapFont font, String line) {
        int w = 0;
        for (char c : line.toCharArray()) w += font.getData().getGlyph(c).xadvance;
        return w;
    }
}
