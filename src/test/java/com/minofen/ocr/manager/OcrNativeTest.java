/*
 * Calls OcrNative's private receiveMessage, setCallBackResult and initHandler through reflection,
 * and checks what reaches its listeners and its OCR thread handler. The instance is the shared
 * singleton, so tearDown runs after each test to remove what that test registered. The last test
 * queues an image frame and expects it closed after an engine message and stopThread.
 */
package com.minofen.ocr.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.Image;

import com.minofen.ocr.bean.OCRResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the OCR engine reports (through OcrNative's private entry points) reaches the scan screen
 * as its step names and result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrNativeTest {

    private final OcrNative ocr = OcrNative.getInstance();

    @After
    public void tearDown() {
        ocr.removeOcrReceiveMessageListener(null);
    }

    /**
     * getDeclaredMethod finds private methods declared on OcrNative itself, and setAccessible lets
     * invoke reach them. An exception thrown inside arrives wrapped in InvocationTargetException.
     */
    private void call(String name, Class<?> type, Object arg) throws Exception {
        Method method = OcrNative.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        method.invoke(ocr, arg);
    }

    @Test
    public void engineMessagesBecomeScanSteps() throws Exception {
        List<String> steps = new ArrayList<>();
        ocr.addOcrReceiveMessageListener(steps::add);
        // Eight messages and eight expected steps, compared as one ordered list. The last message,
        // "other", is expected to produce an empty step.
        for (String message : new String[]{"begin", "ORTH", "UP", "RESET", "DOWN", "BLUR", "close", "other"}) {
            call("receiveMessage", String.class, message);
        }
        assertEquals(List.of("DSLHKIDCardOperation_BEGIN", "DSLHKIDCardOperation_ORTH", "DSLHKIDCardOperation_RESET",
                "DSLHKIDCardOperation_LEFTDOWN", "DSLHKIDCardOperation_COMPLETE", "DSLHKIDCardOperation_OVERSPEED",
                "DSLHKIDCardOperation_NEAR", ""), steps);
    }

    @Test
    public void resultDescriptionSetsTheResultCode() throws Exception {
        List<String> codes = new ArrayList<>();
        ocr.setOcrNativeBackListener(result -> codes.add(result.getResCode()));
        for (String desc : new String[]{"completed", "FIRST", "Exposure", "LOST", "unknown"}) {
            OCRResult result = new OCRResult();
            result.setDesc(desc);
            // Every result starts with code 9. The four known descriptions are expected to
            // overwrite it with 0 to 3, "completed" giving 0, while "unknown" leaves 9.
            result.setResCode("9");
            call("setCallBackResult", OCRResult.class, result);
        }
        assertEquals(List.of("0", "1", "2", "3", "9"), codes);
    }

    @Test
    public void aQueuedImageFrameDroppedByAnEngineMessageIsClosed() throws Exception {
        Method initHandler = OcrNative.class.getDeclaredMethod("initHandler");
        initHandler.setAccessible(true);
        // initHandler has to run first so that getOcrThreadHandler returns a handler to queue on.
        initHandler.invoke(ocr);
        boolean[] closed = {false};
        // Only close matters, since it records that the frame was released. The other methods
        // return fixed zeros.
        Image image = new Image() {
            @Override public int getFormat() { return 0; }
            @Override public int getWidth() { return 0; }
            @Override public int getHeight() { return 0; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[0]; }
            @Override public void close() { closed[0] = true; }
        };
        // The one-minute delay keeps the frame queued, so it cannot be consumed normally and is
        // closed only if it is dropped.
        ocr.getOcrThreadHandler().sendMessageDelayed(ocr.getOcrThreadHandler().obtainMessage(0, image), 60_000);

        call("receiveMessage", String.class, "BEGIN");
        ocr.stopThread();

        assertTrue(closed[0]);
    }
}
