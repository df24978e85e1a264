/*
 * Builds the modal results window shown at the end of a quiz section, together with the code
 * string it displays. fadeIn fills the single wrapped label with the time, error and skip counts
 * and a freshly generated code, then fades the window in. The menu button fades the window out and
 * hands control to the screen's exitToMenu. The label and the button are direct children of the
 * window, placed by absolute bounds rather than table cells.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public class FinalWindow extends Window {

    private Label title;

    public FinalWindow(final Omsk game, final ScreenMain screen) {
        super("", Omsk.skin, "modal");
        setSize(856, 406);
        setPosition(640, 400, Align.center);
        setClip(false);
        setModal(true);
        top();

        // With padding at zero, the title label spans the whole 856 by 406 window.
        int padding = 0;

        Label.LabelStyle labelStyle = new Label.LabelStyle(Omsk.skin.getFont("ArialBold"), null);
        addActor(title = new Label("", labelStyle));
        title.setBounds(padding, padding * 2, getWidth() - 2 * padding, getHeight() - 3 * padding);
        title.setAlignment(Align.center);
        title.setWrap(true);

        MyActor menu;
        addActor(menu = new MyActor(295, 55, "button-to-menu"));
        menu.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The fade starts first, but exitToMenu runs at once without waiting for the 0.2
                // second animation.
                fadeOut();
                screen.exitToMenu();
                return true;
            }
        });
    }

    public void fadeIn(String time, String error, String pass) {
        // Bracketed hex tags are libGDX font colour markup. Because the text is centred over the
        // whole window, the trailing blank lines push it upward, clear of the menu button near the
        // bottom.
        title.setText("[#4792c2]Поздравляем!\n\n[#000000]Вы прошли этот раздел викторины с результатом:\n\nвремя:[#6abbef] "
                + time + "[#000000] минут; неверных ответов:[#fe2b2b] " + error + " [#000000]; пропущено ответов:[#fe2b2b] " + pass
                + "\n\n[#000000]код выполненного задания:[#6abbef] " + promoGenerate() + "\n\n\n\n");
        this.toFront();
        // Alpha is dropped almost to zero before the window becomes visible, so it fades in from
        // transparent instead of flashing at full opacity.
        addAction(Actions.sequence(Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(0.2f)));
    }

    public void fadeOut() {
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
    }

    private String promoGenerate() {
        //получаем текущее время в миллисекундах
        long time = System.currentTimeMillis();
        //переводим в секунды
        time = time / 1000;
        //вычисляем разницу во времени с опорной датой
        time = time - 1462157146;

        //нарезаем последние 9 цифр в массив
        Integer[] code = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        // The digits of the elapsed seconds are right-aligned into the nine slots, with zeros
        // filling the left; for 12345678 the array becomes 0,1,2,3,4,5,6,7,8.
        String temp = time + "";

        int k = temp.length() - 1;
        int z = 8;
        for (int i = k; i >= 0; i--) {
            code[z] = Integer.parseInt(temp.substring(i, i + 1));
            z--;
        }

        //складываем все для контрольной цифры
        int t = 0;
        for (int i = 0; i < 9; i++) {
            t += code[i];
            System.out.print(code[i]);
        }
        // The check value is the digit sum plus 7, so the example gives 36 + 7 = 43.
        t += 7;
        //делаем строку и разкладываем на части
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(15);

        // The result is the check value, a literal 4, then the nine digits in dash-led groups of
        // three: 434-012-345-678 for the example.
        sb.append(t);
        sb.append("4");
        for (int i = 0; i < 9; i++) {
            if (i % 3 == 0) {
                sb.append("-");
            }
            sb.append(code[i]);
        }
        return String.valueOf(sb);
    }
}
