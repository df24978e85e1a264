/*
 * Tests the catalogue's order and lookup, the quiz's scoring and final result, and
 * TextWidthAlignment's hyphenation rules, using JobsTest's navigation and drag helpers on a fresh
 * GameHarness in each test. The quiz tests use the sport topic, whose first card is the one to
 * answer at the start.
 */
package com.cynelia.omsk;

import static com.cynelia.omsk.JobsTest.drop;
import static com.cynelia.omsk.JobsTest.label;
import static com.cynelia.omsk.JobsTest.menu;
import static com.cynelia.omsk.JobsTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The rules that the quiz and the text justification rest on. */
class RulesTest {

    @Test
    void catalogueListsTopicsInFileOrderAndFindsCardByPortrait() {
        // The catalogue needs only the constructor's create(), not a finished load. The card file
        // must hold three topics of seven cards in order, so topic t has ids 7t to 7t + 6; war
        // (2), for example, is 14 to 20.
        Cartoteka cards = new GameHarness().game.getCartoteka();
        for (int tema = 0; tema < 3; tema++) {
            Array<Integer> ids = cards.getArray(tema);
            assertEquals(7, ids.size);
            for (int i = 0; i < ids.size; i++) assertEquals(tema * 7 + i, ids.get(i));
        }
        Array<Integer> all = cards.getArray(-1);
        assertEquals(21, all.size);
        // Lookup by strip picture name returns the first match, so getting the same object back
        // shows that no two of the 21 cards share that name.
        for (int id : all) assertSame(cards.getCard(id), cards.getCard(cards.getCard(id).getSC()));
    }

    @Test
    void wrongDropAddsErrorAndDropElsewhereCountsNothing() {
        GameHarness h = menu();
        open(h, "menu-sport", true);
        Array<Integer> q = h.game.getCartoteka().getArray(0);
        String right = h.game.getCartoteka().getCard(q.get(0)).getSC();
        String wrong = h.game.getCartoteka().getCard(q.get(1)).getSC();
        InformWindow info = h.find(InformWindow.class, w -> true);
        Label errors = label(h, "error");

        // A wrong portrait dropped on the target adds one error and leaves the article closed.
        drop(h, wrong, 100, 300);
        assertEquals("1 / 0", errors.getText().toString());
        assertFalse(info.isVisible());

        MyActor portrait = h.find(MyActor.class, a -> right.equals(a.getName()));
        // A drop away from the target must leave the right portrait back in the strip at its old
        // position, with its strip picture and no error counted.
        float x = portrait.getX(), y = portrait.getY();
        drop(h, right, 600, 300);
        assertEquals("1 / 0", errors.getText().toString());
        assertFalse(info.isVisible());
        assertInstanceOf(ScrollPane.class, portrait.getParent().getParent());
        assertEquals(x, portrait.getX());
        assertEquals(y, portrait.getY());
        assertEquals(right, portrait.getRegion().name);
    }

    @Test
    void passesToTheLastCardShowFinalWindowWithResultAndCode() {
        GameHarness h = menu();
        open(h, "menu-sport", true);
        Array<Integer> q = h.game.getCartoteka().getArray(0);
        // One wrong answer, then seven passes in all: the first moves to card 2 and counts a pass,
        // and six more go past the last card, which opens the final window and hides the pass
        // button.
        drop(h, h.game.getCartoteka().getCard(q.get(1)).getSC(), 100, 300);
        MyActor pass = h.region("button-pass");
        h.tap(pass);
        assertEquals("2 / 7", label(h, "counter").getText().toString());
        assertEquals("1 / 1", label(h, "error").getText().toString());
        for (int i = 1; i < q.size; i++) h.tap(pass);
        h.frames(10);

        FinalWindow fin = h.find(FinalWindow.class, w -> true);
        assertTrue(fin.isVisible());
        assertFalse(pass.isVisible());
        String text = h.find(Label.class, l -> l.isDescendantOf(fin) && l.getWrap()).getText().toString();
        // The result text carries colour markup: the time as mm:ss, 1 wrong answer and 7 passed.
        assertTrue(text.matches("(?s).*время:\\[#6abbef] \\d\\d:\\d\\d\\[.*неверных ответов:\\[#fe2b2b] 1 .*пропущено ответов:\\[#fe2b2b] 7\\n.*"), text);
        // The code is a lead of digits, a 4, then three groups of three digits, and the lead must
        // equal 7 plus the sum of the nine group digits. For example, groups 123-456-789 sum to
        // 45, so the lead is 52 and the code reads 524-123-456-789.
        Matcher code = Pattern.compile("код выполненного задания:\\[#6abbef] (\\d+)4-(\\d{3})-(\\d{3})-(\\d{3})\\n").matcher(text);
        assertTrue(code.find(), text);
        int sum = 7;
        for (char c : (code.group(2) + code.group(3) + code.group(4)).toCharArray()) sum += c - '0';
        assertEquals(sum, Integer.parseInt(code.group(1)));

        // Here the return to the menu is a region actor found by name, not an ImageButton.
        h.tap(h.region("button-to-menu"));
        assertInstanceOf(ScreenMenu.class, h.game.getScreen());
    }

    @Test
    void hyphenatesAtSyllableBreakButNeverWordWithZeroWidthSpace() {
        new GameHarness().load();
        BitmapFont font = Omsk.skin.getFont("ArialBold");
        String word = "достопримечательность";

        // A width one pixel larger than "Это достопримеча-" forces a hyphenated break at that
        // syllable. Hair spaces added to the first line are removed before comparing.
        String[] lines = TextWidthAlignment.align("Это " + word, font, JobsTest.width(font, "Это достопримеча-") + 1).toString().split("\n");
        assertEquals("Это достопримеча-", lines[0].replace("\u200a", ""));
        assertEquals("тельность", lines[1].trim());

        // A leading zero-width space U+200B keeps the word whole: with room for the entire word
        // plus 5 px, it moves to the next line intact instead of being split.
        lines = TextWidthAlignment.align("Это \u200b" + word, font, JobsTest.width(font, "\u200b" + word) + 5).toString().split("\n");
        assertEquals("Это", lines[0].trim());
        assertEquals("\u200b" + word, lines[1]);

        // At 10 px, narrower than any syllable, a lone word stays whole on one line; a marked word
        // stays whole at 100 px, and each result ends with a newline.
        assertEquals(word + "\n", TextWidthAlignment.align(word, font, 10).toString());
        assertEquals("\u200b" + word + "\n", TextWidthAlignment.align("\u200b" + word, font, 100).toString());
    }
}
