package com.zenbedex.feature.cropper;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropWindowMoveHandlerTest {
    // the picture drawn at 0,0 to 200,100; one view pixel is two picture pixels
    private final RectF bounds = new RectF(0, 0, 200, 100);
    private CropWindowState state;

    @Before
    public void setUp() {
        state = new CropWindowState();
        // window at least 30 view px, result at least 40 and at most 160 picture px
        CropOptions options = new CropOptions(30, 40, 160);
        state.setBoundsFrom(options);
        state.setScaleInfo(200, 100, 2, 2);
        state.setCropRect(new RectF(60, 20, 120, 80));
    }

    @Test
    public void touchPointsPickTheHandleOfTheirGridCell() {
        assertEquals(CropWindowMoveHandler.Type.TOP_LEFT, state.createMoveHandler(61, 21).getType());
        assertEquals(CropWindowMoveHandler.Type.CENTER, state.createMoveHandler(90, 50).getType());
        assertEquals(CropWindowMoveHandler.Type.RIGHT, state.createMoveHandler(119, 50).getType());
        assertEquals(CropWindowMoveHandler.Type.BOTTOM_RIGHT, state.createMoveHandler(500, 500).getType());
    }

    @Test
    public void draggingTheCentreMovesTheWindowButKeepsItOnThePicture() {
        CropWindowMoveHandler handler = state.createMoveHandler(90, 50);
        handler.move(100, 45, bounds);
        assertEquals(new RectF(70, 15, 130, 75), state.getCropRect());
        handler.move(400, -100, bounds);
        assertEquals(new RectF(140, 0, 200, 60), state.getCropRect());
    }

    @Test
    public void edgesStopAtThePictureAndTheSizeLimits() {
        // the width may not pass 160 / 2 = 80 view px
        CropWindowMoveHandler right = state.createMoveHandler(119, 50);
        right.move(300, 50, bounds);
        assertEquals(new RectF(60, 20, 140, 80), state.getCropRect());

        // nor drop below the window minimum 30, which beats 40 / 2 = 20
        CropWindowMoveHandler left = state.createMoveHandler(61, 50);
        left.move(200, 50, bounds);
        assertEquals(new RectF(110, 20, 140, 80), state.getCropRect());

        // the top edge stops at the picture's top
        CropWindowMoveHandler top = state.createMoveHandler(125, 21);
        top.move(125, -50, bounds);
        assertEquals(new RectF(110, 0, 140, 80), state.getCropRect());
    }
}
