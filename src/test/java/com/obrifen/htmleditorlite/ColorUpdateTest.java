/*
 * Checks the colours ColorUpdate puts on each kind of code by reading back the span over single
 * characters.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUpdateTest {
	private final ColorUpdate color = new ColorUpdate();

	/** the colour of the last span over the character at, or 0 for none */
	private int at(SpannableString text, int at) {
		ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
		return spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
	}

	@Test
	public void htmlTagsTakeTheColourOfTheirKindUpToTheirClosingBracket() {
		String html = "<a href='x'>l</a><form><img src='i'><script><!-- c --><?php ?><p>";
		SpannableString text = new SpannableString(html);
		// With the last argument true, each tag kind gets its own colour. With false, as in the
		// second run below, the same anchor is plain blue.
		color.colorHtml(html, text, 0, html.length(), true);
		assertEquals(Color.rgb(11, 137, 2), at(text, 0));
		// The closing </a> keeps the anchor colour through its '>'. The text between the tags gets
		// no span, as checked further down.
		assertEquals(Color.rgb(11, 137, 2), at(text, html.indexOf("</a>") + 3));
		assertEquals(Color.rgb(255, 156, 0), at(text, html.indexOf("<form>")));
		assertEquals(Color.MAGENTA, at(text, html.indexOf("<img")));
		assertEquals(Color.rgb(188, 0, 9), at(text, html.indexOf("<script>")));
		assertEquals(Color.LTGRAY, at(text, html.indexOf("<!--")));
		// colorHtml colours a <?php tag itself, apart from anything colorPhp adds.
		assertEquals(Color.RED, at(text, html.indexOf("<?php")));
		assertEquals(Color.BLUE, at(text, html.length() - 1));
		assertEquals(0, at(text, html.indexOf(">l<") + 1));

		SpannableString full = new SpannableString(html);
		color.colorHtml(html, full, 0, html.length(), false);
		assertEquals(Color.BLUE, at(full, 0));
	}

	@Test
	public void stringsAreColouredInTagsPhpAndScriptsOnly() {
		String html = "<p class=\"c\">\"out\"<? $a = 'in'; ?>";
		SpannableString text = new SpannableString(html);
		color.colorQuotes(html, text, 0, html.length(), "html");
		// Quotes inside a tag are red and quotes inside PHP are blue. The quoted word between them
		// is plain text and stays uncoloured.
		assertEquals(Color.RED, at(text, html.indexOf("\"c\"")));
		assertEquals(0, at(text, html.indexOf("out")));
		assertEquals(Color.BLUE, at(text, html.indexOf("'in'")));

		String js = "x = \"s\";";
		SpannableString script = new SpannableString(js);
		color.colorQuotes(js, script, 0, js.length(), "js");
		// In js mode strings are coloured too; index 4 is the opening quote of "s".
		assertEquals(Color.BLUE, at(script, 4));
	}

	@Test
	public void phpJavascriptAndCssWordsTakeTheirColours() {
		String php = "<?php echo $ x; __LINE__; ?>";
		SpannableString text = new SpannableString("ab" + php);
		// The offset 2 shifts every span past the "ab" prefix, which stays uncoloured.
		color.colorPhp(text, 2, php);
		assertEquals(Color.RED, at(text, 2));
		assertEquals(Color.rgb(11, 137, 2), at(text, 2 + php.indexOf("echo")));
		// x, following "$ ", still gets the variable colour.
		assertEquals(Color.rgb(144, 36, 255), at(text, 2 + php.indexOf("x")));
		assertEquals(Color.rgb(124, 0, 0), at(text, 2 + php.indexOf("__LINE__")));
		assertEquals(0, at(text, 0));

		String js = "do document.write(x); finally";
		SpannableString script = new SpannableString(js);
		color.colorJavascript(script, 0, js);
		assertEquals(Color.rgb(27, 1, 162), at(script, 0));
		// +7 checks the last letter of "document", so the whole word is covered and not only its
		// start.
		assertEquals(Color.rgb(162, 1, 84), at(script, js.indexOf("document") + 7));
		assertEquals(Color.rgb(0, 217, 184), at(script, js.indexOf("write")));
		assertEquals(Color.rgb(27, 1, 162), at(script, js.length() - 1));

		String css = "p { color: red; } a { }";
		SpannableString sheet = new SpannableString(css);
		color.colorCSS(css, sheet);
		// Selectors stay uncoloured. Everything from { to }, both braces included, is blue, and so
		// is the last } of "a { }".
		assertEquals(0, at(sheet, 0));
		assertEquals(Color.BLUE, at(sheet, css.indexOf("color")));
		assertEquals(Color.BLUE, at(sheet, css.indexOf("}")));
		assertEquals(0, at(sheet, css.indexOf("a")));
		assertEquals(Color.BLUE, at(sheet, css.length() - 1));
	}
}
