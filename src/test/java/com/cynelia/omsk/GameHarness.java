/*
 * Runs the real Omsk game without a display so that tests can drive it. The constructor puts
 * headless files and mocks into the static Gdx fields before create(). frames() runs the runnables
 * queued through Application.postRunnable and then renders one frame, and the touch helpers send
 * events straight to whichever InputProcessor the game set last. The find helpers walk the tree of
 * that processor's Stage, so they work only after a screen has made a Stage the input. Because the
 * Gdx fields are static, each new harness replaces the globals of the one before it.
 */
package com.cynelia.omsk;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.mockito.stubbing.Answer;

/**
 * The real Omsk without a display: headless files, mocked GL, audio, input, net and app. Frames are
 * driven by hand at 1/30 s, runnables posted by the Timer run at the next frame, and input goes to
 * the processor the current screen has set, in 1280x800 stage coordinates.
 */
class GameHarness {
    /**
     * One instance for all harnesses; internal paths such as cards.json resolve through it.
     */
    private static final HeadlessFiles FILES = new HeadlessFiles();

    final Omsk game = new Omsk();
    final Application app = mock(Application.class);
    final Net net = mock(Net.class);
    final Music music = mock(Music.class);
    /**
     * Runnables handed to app.postRunnable. Every access is locked, so a post made from another
     * thread cannot race the copy-and-clear in frames().
     */
    private final List<Runnable> posted = new ArrayList<>();
    /**
     * Captured from Gdx.input.setInputProcessor and null until the game sets one, so tap and touch
     * need an open screen.
     */
    private InputProcessor input;

    GameHarness() {
        // Loads the libGDX native libraries, which asset decoding needs even though GL is mocked.
        GdxNativesLoader.load();
        Gdx.files = FILES;
        Gdx.app = app;
        Gdx.net = net;
        // Fixed 1280x800 size and a 1/30 s delta, so each render call advances game time by 1/30 s
        // and 30 frames make one second.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return Omsk.WIDTH; }
            @Override public int getHeight() { return Omsk.HEIGHT; }
            @Override public float getDeltaTime() { return 1 / 30f; }
        };
        Audio audio = mock(Audio.class);
        when(audio.newMusic(any())).thenReturn(music);
        Gdx.audio = audio;
        Input in = mock(Input.class);
        // Records the processor instead of installing it, so the tests deliver events by hand.
        doAnswer(i -> input = i.getArgument(0)).when(in).setInputProcessor(any());
        Gdx.input = in;
        GL20 gl = mock(GL20.class);
        // Nonzero handles make shader and program creation look successful, because 0 is the GL
        // value for no object.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Answers GL status queries by writing 1 into the first slot of the buffer for compile and
        // link status and 0 for any other query, so the shaders built during create() pass their
        // checks.
        Answer<Void> status = i -> {
            int query = i.getArgument(1);
            i.<IntBuffer>getArgument(2).put(0, query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        // Queues the runnable instead of running it; frames() runs the queue at the start of the
        // next frame.
        doAnswer(i -> { synchronized (posted) { posted.add(i.getArgument(0)); } return null; }).when(app).postRunnable(any());
        // Must come after every global above is set, because create() reaches files, GL and audio
        // through them.
        game.create();
    }

    /** Renders until the atlas is loaded and the intro is open. */
    GameHarness load() {
        // Loading spreads over many render calls, so this allows up to 20 s of real time. On
        // timeout it returns anyway and leaves the screen null.
        long end = System.currentTimeMillis() + 20000;
        while (game.getScreen() == null && System.currentTimeMillis() < end) game.render();
        return this;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            List<Runnable> now;
            // Takes a snapshot and clears under the lock, so anything posted while these run waits
            // for the following frame.
            synchronized (posted) { now = new ArrayList<>(posted); posted.clear(); }
            now.forEach(Runnable::run);
            game.render();
        }
    }

    /** Renders frames until the condition holds; fails after three seconds. */
    void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        // The condition is checked before each frame, so a condition that already holds renders
        // nothing. The 10 ms sleep lets wall-clock timers fire between frames.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            frames(1);
        }
    }

    /**
     * Valid only while the input processor is a Stage; otherwise the cast throws.
     */
    Stage stage() { return (Stage) input; }

    void tap(Actor actor) {
        // Takes the actor's centre in stage coordinates. For example, an unscaled 100x50 actor at
        // stage (200, 300) is tapped at (250, 325).
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(p.x, p.y, p.x, p.y);
    }

    /** Presses at (x, y), drags to (toX, toY) and releases there, then renders a frame. */
    void touch(float x, float y, float toX, float toY) {
        // Stage y grows upward and screen y grows downward, so y is flipped: stage y 300 becomes
        // 800 - 300 = 500. Pointer 0 and the left button are used throughout.
        input.touchDown((int) x, (int) (Omsk.HEIGHT - y), 0, Input.Buttons.LEFT);
        input.touchDragged((int) toX, (int) (Omsk.HEIGHT - toY), 0);
        input.touchUp((int) toX, (int) (Omsk.HEIGHT - toY), 0, Input.Buttons.LEFT);
        frames(1);
    }

    <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        // Returns the first match in depth-first order from the stage root, or null when nothing
        // matches.
        List<T> found = findAll(type, test);
        return found.isEmpty() ? null : found.get(0);
    }

    <T extends Actor> List<T> findAll(Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, test, found);
        return found;
    }

    /**
     * Tests an actor before its children and visits the children in their list order, so a parent
     * is found ahead of its descendants.
     */
    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(actor) && test.test(type.cast(actor))) found.add(type.cast(actor));
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, test, found);
    }

    /** The button that Fuctions.createButton made from the given region. */
    ImageButton button(String name) {
        // Matches by texture and UV bounds instead of by identity, because the sprite in the
        // button's style is a different object from the skin's region.
        TextureRegion r = Omsk.skin.getRegion(name);
        return find(ImageButton.class, b -> b.getStyle().imageUp instanceof SpriteDrawable && same(((SpriteDrawable) b.getStyle().imageUp).getSprite(), r));
    }

    private static boolean same(TextureRegion a, TextureRegion b) {
        // Exact float comparison works here because both sides carry the same atlas coordinates.
        return a.getTexture() == b.getTexture() && a.getU() == b.getU() && a.getV() == b.getV() && a.getU2() == b.getU2() && a.getV2() == b.getV2();
    }

    /** The MyActor that draws the given atlas region. */
    MyActor region(String name) {
        // Skips actors that have no region and returns the first depth-first match.
        return find(MyActor.class, a -> a.getRegion() != null && a.getRegion().name.equals(name));
    }
}
