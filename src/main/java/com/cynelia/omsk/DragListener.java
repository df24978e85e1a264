package com.cynelia.omsk;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * In quiz mode a touched photo is lifted into the drag group, follows the pointer and goes back to
 * its shelf on release. In browse mode a touch only opens the card.
 */
public class DragListener extends InputListener {

    //    целевой прямоугольник
    private final Rectangle rectangle = new Rectangle(18, 277, 500, 506);

    //    переменные для перетаскивания
    private float beginX; //начальная позиция на этажерке
    private float beginY;
    private float beginXLocal; //начальная позиция по значению нажатия
    private float beginYLocal;
    private Group group; //      в какую группу переносим объект на время перетаскивания
    private Group beginParent; // в какую группу вернуть объект
    private Vector2 point = new Vector2();
    private Vector2 cStage = new Vector2();

    private ScreenMain screen;
    private boolean isDragging; //    переменная для отличия режима викторины от просмотра энциклопедии

    public DragListener(ScreenMain screen, Group group, boolean isDragging) {
        this.screen = screen;
        this.group = group;
        this.isDragging = isDragging;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor actor = event.getListenerActor();

        // Returning false here means this listener gets no touchDragged or touchUp for this touch,
        // so no drag state is set up.
        if (!isDragging) {
            screen.showCard(actor.getName());
            return false;
        }

        // This has to run before reparenting, because it records the original parent and the
        // position in that parent's coordinates.
        getInitial(actor, x, y);
        // переносим объект в группу перетаскивания
        group.addActor(actor);
        // Returning true makes this listener receive touchDragged and touchUp for the same
        // pointer.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // объект перетаскивается за указателем
        Actor actor = event.getListenerActor();
        changeCoordinats(actor, x, y);

    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        //чекаем насколько верно положил и вызываем по итогу диалог
        Actor actor = event.getListenerActor();
        // Only the actor's bottom-left corner is tested, in drag-group coordinates. It counts if
        // it lies within x 18..518 and y 277..783.
        boolean inTarget = rectangle.contains(actor.getX(), actor.getY());
        if (inTarget) {
            boolean result = actor.getName().equals(screen.getSmallFotoName());
            screen.success(result);
        }
        // The actor always goes back to the shelf, whether or not the drop counted as an answer.
        setInitial(actor);
    }

    private void getInitial(Actor actor, float x, float y) {
        beginX = actor.getX();
        beginY = actor.getY();
        beginXLocal = x;
        beginYLocal = y;
        beginParent = actor.getParent();
        //        преобразуем за пределами родителя
        cStage = actor.localToStageCoordinates(point.set(0, 0));
        actor.setPosition(cStage.x, cStage.y);

    }

    private void changeCoordinats(Actor actor, float x, float y) {
        // x and y are in the actor's own coordinates, which move with it, so the grabbed point
        // stays under the pointer. Grabbed at (10,20) with the pointer now at (15,18) moves the
        // actor by (5,-2).
        actor.moveBy(x - beginXLocal, y - beginYLocal);

    }

    private void setInitial(Actor actor) {
        //        возвращаемся в начальное положение
        beginParent.addActor(actor);
        actor.setPosition(beginX, beginY);
    }
}
