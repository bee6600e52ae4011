/*
 * Builds TIMMessage objects from SDK elements and checks which Message subclass
 * MessageFactory.getMessage returns for each element type. Text and face elements both give a
 * TextMessage, and a custom element carrying typing data gives a CustomMessage of type TYPING.
 * Only the first element of a mixed message counts, and an empty or null message gives null.
 */
package com.draretia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** MessageFactory: the first element of a message decides which chat row it becomes. */
@RunWith(RobolectricTestRunner.class)
public class MessageFactoryTest {

    /**
     * Adds the elements in argument order, so the first argument becomes the first element; with
     * no arguments the message has no elements at all.
     */
    private static TIMMessage of(TIMElem... elems) {
        TIMMessage m = new TIMMessage();
        for (TIMElem e : elems) m.addElement(e);
        return m;
    }

    @Test
    public void eachElementTypeGivesItsMessageKind() {
        TIMCustomElem typing = new TIMCustomElem();
        // This JSON payload, passed as bytes, is what the factory must map to
        // CustomMessage.Type.TYPING.
        typing.setData("{\"userAction\":14,\"actionParam\":\"EIMAMSG_InputStatus_Ing\"}".getBytes());

        assertTrue(MessageFactory.getMessage(of(new TIMTextElem())) instanceof TextMessage);
        assertTrue(MessageFactory.getMessage(of(new TIMFaceElem())) instanceof TextMessage);
        assertTrue(MessageFactory.getMessage(of(new TIMImageElem())) instanceof ImageMessage);
        assertTrue(MessageFactory.getMessage(of(new TIMSoundElem())) instanceof VoiceMessage);
        assertTrue(MessageFactory.getMessage(of(new TIMVideoElem())) instanceof VideoMessage);
        assertTrue(MessageFactory.getMessage(of(new TIMFileElem())) instanceof FileMessage);
        // A join tip for group g1 with a one-member id list; the values only need to form a valid
        // tips element.
        assertTrue(MessageFactory.getMessage(of(new TIMGroupTipsElem(TIMGroupTipsType.Join, "g1", "群", "u1",
                Collections.singletonList("u2")))) instanceof GroupTipMessage);
        Message custom = MessageFactory.getMessage(of(typing));
        // The cast holds only because the factory returns a CustomMessage for a custom element.
        assertEquals(CustomMessage.Type.TYPING, ((CustomMessage) custom).getType());
    }

    @Test
    public void theFirstElementDecidesAndAMessageWithoutOneGivesNothing() {
        // An image followed by text yields an ImageMessage, so elements after the first do not
        // change the kind.
        assertTrue(MessageFactory.getMessage(of(new TIMImageElem(), new TIMTextElem())) instanceof ImageMessage);
        assertNull(MessageFactory.getMessage(of()));
        // Both an element-less message and a null message give null rather than an exception.
        assertNull(MessageFactory.getMessage(null));
    }
}
