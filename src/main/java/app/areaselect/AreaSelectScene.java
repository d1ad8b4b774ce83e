/*
 * Shows four area buttons and a buy button, and routes input and frames to them. The constructor
 * loads every region from the menu atlas and gives the buy button a fixed size. onResize sizes the
 * area buttons from the viewport width, lays them out and pins the buy button to a corner. onFrame
 * advances each area button's bob, clears the screen and draws all five buttons. Touches go to
 * every button, and clicks come back through onButtonClick, which either picks an area or starts
 * the buy action.
 */
package app.areaselect;

import android.opengl.GLES20;

import app.texture.TextureAtlas;

import app.grid.GridArranger;

import app.main.Platform;

import app.ui.PanelListener;

import app.ui.Button;

import app.store.Store;

import app.core.ActionRunnable;
import app.core.ActivityTracker;
import app.core.GlHelper;

import app.geometry.Dimension;
import app.geometry.Vector2;

import app.drums.BaseDrumScreen;

import app.render2.DeferredAction;
import app.render2.NavigationController;
import app.render2.Renderer;

public class AreaSelectScene extends Renderer<BaseDrumScreen>
        implements PanelListener {
    /**
     * The array order sets the index handed to host.select when a button is clicked.
     */
    public final AreaButton[] buttons = new AreaButton[4];
    public final Store store;
    public final Button buyButton;

    public AreaSelectScene(BaseDrumScreen screen, Store store) {
        super(screen, Dimension.HEIGHT, 1, Anchor.CENTER);
        this.store = store;
        TextureAtlas atlas = screen.getAtlas("menu.png");
        buttons[0] = new AreaButton(this, atlas.findRegion("area_btn_classic"));
        buttons[1] = new AreaButton(this, atlas.findRegion("area_btn_hip_hop"));
        buttons[2] = new AreaButton(this, atlas.findRegion("area_btn_ethnic"));
        buttons[3] = new AreaButton(this, atlas.findRegion("area_btn_jazz"));
        buyButton = new Button(this, atlas.findRegion("area_btn_buy"));
        float aspectRatio = buyButton.region.getAspectRatio();
        // The height is fixed and the width follows the region's aspect ratio; for example, an
        // aspect ratio of 4 gives a half width of 0.1.
        buyButton.halfHeight = 0.025f;
        buyButton.halfWidth = aspectRatio * 0.025f;
    }

    @Override
    public void onButtonClick(Object src) {
        int idx;
        for (int i = 0; i < buttons.length; i++) {
            // Every button's rotation is zeroed before any branch runs, including the buy branch.
            buttons[i].rotation = 0;
        }
        if (src == buttons[0]) {
            idx = 0;
        } else if (src == buttons[1]) {
            idx = 1;
        } else if (src == buttons[2]) {
            idx = 2;
        } else if (src == buttons[3]) {
            idx = 3;
        } else if (src == buyButton) {
            ActivityTracker tracker = Platform.get().view;
            // The action is posted to the tracker's main handler, not run inside this call, and
            // the method then returns without selecting an area.
            ActionRunnable action = new ActionRunnable(tracker, "studio.example.drums_full");
            tracker.mainHandler.post(action);

            // buy
            return;
        } else {
            // A click from any object other than these five buttons fails loudly.
            throw new RuntimeException("Unknown src = " + src);
        }
        host.select(idx);
    }

    @Override
    public void navigate(NavigationController.NavigationTarget target) {
        if (target == NavigationController.NavigationTarget.BACK) {
            // Only BACK is handled, and its action is also posted to the main handler.
            engine.view.mainHandler.post(new DeferredAction(engine.view));
        }
    }

    @Override
    public void onFrame(float time) {
        for (int i = 0; i < buttons.length; i++) {
            AreaButton btn = buttons[i];
            // phase accumulates elapsed time; the angle swings within plus or minus 0.016, one
            // cycle per 2π of time.
            btn.bobAngle = (float) (Math.sin(btn.phase += time) * 0.016f);
        }
        // Clears to opaque black, checking for a GL error after each call.
        GlHelper gl = glState;
        GLES20.glClearColor(0, 0, 0, 1);
        gl.checkError();
        GlHelper gl1 = glState;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        gl1.checkError();
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].draw(shader);
        }
        // The buy button is drawn after the area buttons, and flush then submits the whole batch.
        buyButton.draw(shader);
        shader.flush();
    }

    @Override
    public void onResize() {
        for (int i = 0; i < buttons.length; i++) {
            AreaButton btn = buttons[i];
            // Each button's width is 40% of the viewport width, and its height keeps its aspect
            // ratio; a viewport width of 1 with an aspect ratio of 2 gives half width 0.2 and half
            // height 0.1.
            float width = viewport.getWidth() * 0.4f;
            float aspectRatio = btn.region.getAspectRatio();
            btn.halfHeight = (btn.halfWidth = width * 0.5f) / aspectRatio;
        }
        // The halfWidth and halfHeight values set above must exist before the layout runs.
        GridArranger.arrangeGrid(buttons, viewport, buttons.length / 2, buttons.length / 2, 2);
        // Pinned to the top-right corner.
        buyButton.setRight(viewport.getRight());
        // Placing the center one half height below the top puts the top edge on the viewport's
        // top.
        buyButton.center.y = viewport.getTop() - buyButton.halfHeight;
    }

    @Override
    public void onTouchDown(Vector2 local, int pointerId) {
        // Every press goes to all five buttons, with no early exit.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].touchDown(local, pointerId);
        }
        buyButton.touchDown(local, pointerId);
    }

    @Override
    public void onTouchUp(Vector2 local, int pointerId) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].touchUp(local, pointerId);
        }
        buyButton.touchUp(local, pointerId);
    }
}
