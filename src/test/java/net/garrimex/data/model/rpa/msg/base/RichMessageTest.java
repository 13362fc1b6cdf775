/*
 * Tests how RichMessage turns message JSON into display text and typed slices. Each test feeds
 * data to setMessageList and then compares getMessageSlices, and each slice's start and end index
 * into getContent. The expected values pin down which type code each kind of text, link and
 * attachment gets, how form titles and file parameters show, and what the quoted and link
 * summaries hold.
 */
package net.garrimex.data.model.rpa.msg.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import net.garrimex.config.GarriMexContext;
import net.garrimex.data.model.rpa.msg.base.RichMessage.Slice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RichMessageTest {

    private static final String CAT = "{url:'https://m.example/cat.png',type:'image'}";
    private static final String CLIP = "{url:'https://m.example/clip.mp4',type:'video'}";

    private final RichMessage message = new RichMessage();

    @Before
    public void setUp() {
        // Binds the shared holder to the Robolectric application before each test.
        GarriMexContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one content object with single-quoted values, which org.json accepts. The text must
     * not contain a single quote, since it is pasted inside '…'.
     */
    private List<Slice> set(String text, String... attachments) {
        message.setMessageList(String.format("{content:{text:'%s',attachments:[%s]}}", text, String.join(",", attachments)));
        return message.getMessageSlices();
    }

    /** Checks each slice's type and the display text it spans. */
    private void assertSlices(String... typeAndText) {
        List<Slice> slices = message.getMessageSlices();
        // Arguments come in type-and-text pairs, so half their count is the expected number of
        // slices.
        assertEquals(typeAndText.length / 2, slices.size());
        for (int i = 0; i < slices.size(); i++) {
            Slice slice = slices.get(i);
            // Joining type and text lets one assertion check both, with the text cut from
            // getContent between the slice's start and end.
            assertEquals(typeAndText[2 * i] + typeAndText[2 * i + 1],
                    slice.getType() + message.getContent().substring(slice.getStart(), slice.getEnd()));
        }
    }

    @Test
    public void splitsTextAndAttachmentsIntoSlices() {
        // The form URL displays its decoded title, "Customer Survey". The file attachment's span
        // gains filename and fileSize parameters, with "+" for the space. Each attachment follows
        // a "\n" slice.
        List<Slice> slices = set("See https://a.example/x and https://f.example/form?id=1&formUrlTitle=Customer%20Survey",
                CAT, CLIP, "{url:'https://m.example/report',filename:'report 2024.pdf',type:'file',size:2048}");

        assertSlices("1", "See ", "6", "https://a.example/x", "1", " and ", "4", "Customer Survey", "1", "\n",
                "2", "https://m.example/cat.png", "1", "\n", "3", "https://m.example/clip.mp4", "1", "\n",
                "5", "https://m.example/report?filename=report+2024.pdf&fileSize=2048");
        // The form slice's content is the URL without formUrlTitle, while its display text is the
        // title.
        assertEquals("https://f.example/form?id=1", slices.get(3).getContent());
        assertEquals("report 2024.pdf", slices.get(9).getFileName());
        // 2048 bytes shows as "2.0 KB".
        assertEquals("2.0 KB", slices.get(9).getFileSize());
        // Slice 5 is the cat image attachment, which has no filename.
        assertNull(slices.get(5).getFileName());
    }

    @Test
    public void summarisesQuotedAndLinkContent() {
        set("Hi https://a.example/x", CAT, CLIP);
        // In the quoted form, the space between "Hi" and the URL is gone, and the attachments
        // appear as [Image] and [Video].
        assertEquals("Hihttps://a.example/x[Image][Video]", message.getQuotedContent());
        // With no form link the link content is empty. The next case shows a form link's URL
        // without formUrlTitle.
        assertEquals("", message.getLinkContent());

        set("https://f.example/f?a=1&formUrlTitle=Form");
        assertEquals("https://f.example/f?a=1", message.getLinkContent());
    }

    @Test
    public void splitsTwoUrlsOnOneLineAndPrefersFormOverAttachment() {
        set("Go https://a.x/1 https://f.x/a?filename=x&fileSize=1&formUrlTitle=My%20Form end");

        // A URL carrying both filename/fileSize and formUrlTitle is treated as a form shown by its
        // title. Two URLs are split at the single space between them.
        assertSlices("1", "Go ", "6", "https://a.x/1", "1", " ", "4", "My Form", "1", " end");
    }

    @Test
    public void mediaUrlKeepsItsQuery() {
        set("https://m.x/a.jpg?sig=1&e=2 ok");
        // A .jpg URL in the text gets the image attachment's code and keeps its whole query,
        // leaving only " ok" after it.
        assertSlices("2", "https://m.x/a.jpg?sig=1&e=2", "1", " ok");
    }

    @Test
    public void attachmentUrlNotFromTheListHasNoName() {
        // A file-style URL typed into the text gets type 5 but no file name.
        assertNull(set("https://a.x/doc?filename=x&fileSize=1").get(0).getFileName());
        assertSlices("5", "https://a.x/doc?filename=x&fileSize=1");
    }

    @Test
    public void plainTextIsOneTextSliceAndRepeatedCallsDoNotDuplicate() {
        // "just {text}" is not valid JSON, so it all becomes one slice. The repeat call must
        // replace the slices, not add to them.
        message.setMessageList("just {text}");
        message.setMessageList("just {text}");

        assertSlices("1", "just {text}");
    }
}
