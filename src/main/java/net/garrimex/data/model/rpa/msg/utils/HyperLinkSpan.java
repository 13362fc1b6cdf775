package net.garrimex.data.model.rpa.msg.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import net.garrimex.a.c;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.init.GarriMexSupport;

public class HyperLinkSpan {

    /**
     * Marks the slice range as a clickable, underlined link and sets the text again. Slice offsets
     * must lie within the builder.
     */
    public static void render(TextView tvContent, Message message, SpannableStringBuilder spannableStringBuilder, RichMessage.Slice slice, RichSlicer.OnRichTextEventListener richTextEventListener) {
        if (message == null || tvContent == null) {
            return;
        }

        ClickableSpan urlSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String content = slice.getContent();
                // A supplied listener replaces the default URL handling.
                if (richTextEventListener != null) {
                    richTextEventListener.onUrlClicked(content);
                } else {
                    GarriMexSupport.showUrl(content);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Agent messages and source 2 get a different link color. parseColor throws if the
                // string is not a valid color.
                ds.setColor(Color.parseColor((message.isAgentMessage() || message.getSource() == 2) ? c.a_2.k : c.a_2.j));
            }
        };

        // Inclusive start means text inserted at the slice start joins the span.
        spannableStringBuilder.setSpan(urlSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new UnderlineSpan(), slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableStringBuilder);
    }
}
