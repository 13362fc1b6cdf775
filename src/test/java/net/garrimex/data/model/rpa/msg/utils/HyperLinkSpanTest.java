/*
 * Tests HyperLinkSpan.render on the link slice of a one-link message. The underline and click
 * spans must cover that slice exactly. A click opens the URL or hands it to a listener, and the
 * link colour follows the agent flag and the source.
 */
package net.garrimex.data.model.rpa.msg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.a.c;
import net.garrimex.config.GarriMexContext;
import net.garrimex.data.model.rpa.msg.base.RichMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HyperLinkSpanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TextView textView = new TextView(app);
    private final RichMessage message = new RichMessage();

    private ClickableSpan render(String data, RichSlicer.OnRichTextEventListener listener) {
        // The holder is bound before setMessageList, as RichMessageTest does in setUp.
        GarriMexContext.getInstance().init(app);
        message.setMessageList(data);
        // Index 1 is the link, because slice 0 is the leading "Open " or "Fill ".
        RichMessage.Slice slice = message.getMessageSlices().get(1);
        HyperLinkSpan.render(textView, message, new SpannableStringBuilder(message.getContent()), slice, listener);
        Spanned text = (Spanned) textView.getText();
        // Only the first span of each type is checked, and it must span exactly the slice's start
        // to end.
        for (Class<?> type : List.of(UnderlineSpan.class, ClickableSpan.class)) {
            Object span = text.getSpans(0, text.length(), type)[0];
            assertEquals(slice.getStart() + ".." + slice.getEnd(), text.getSpanStart(span) + ".." + text.getSpanEnd(span));
        }
        return text.getSpans(0, text.length(), ClickableSpan.class)[0];
    }

    @Test
    public void clickOnLinkOpensUrl() {
        // With a null listener, the click starts an ACTION_VIEW activity, which Robolectric
        // records instead of launching.
        render("Open https://a.example/p now", null).onClick(textView);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://a.example/p", intent.getDataString());
    }

    @Test
    public void listenerGetsFormUrlInsteadOfOpeningIt() {
        List<String> clicked = new ArrayList<>();
        // With a listener, the form's URL without formUrlTitle goes to the listener and no
        // activity starts.
        render("Fill https://f.example/f?a=1&formUrlTitle=Survey", clicked::add).onClick(textView);

        assertEquals(List.of("https://f.example/f?a=1"), clicked);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agentAndSourceTwoLinksTakeTheSecondColour() {
        ClickableSpan span = render("Open https://a.example/p", null);
        TextPaint paint = new TextPaint();
        // The cases in order: source 0 user message, source 2, then an agent message with source
        // 0.
        String[] expected = {c.a_2.j, c.a_2.k, c.a_2.k};
        for (int i = 0; i < 3; i++) {
            message.setSource(i == 1 ? 2 : 0);
            message.setAgentMessage(i == 2);
            // The same span picks up the changed flags here, so updateDrawState reads the message
            // at draw time, not at render.
            span.updateDrawState(paint);
            assertEquals(Color.parseColor(expected[i]), paint.getColor());
        }
    }

    @Test
    public void nullMessageLeavesTextViewAlone() {
        // With a null message and slice, the text view keeps its initial empty text rather than
        // the builder's "x".
        HyperLinkSpan.render(textView, null, new SpannableStringBuilder("x"), null, null);

        assertEquals("", textView.getText().toString());
    }
}
