/*
 * Applies syntax highlighting to editable text by attaching ForegroundColorSpan objects over index
 * ranges. HTML tags are found by scanning for angle-bracket pairs and CSS blocks by brace pairs,
 * while JavaScript and PHP words are found with one large regex alternation per language. Quoted
 * strings are colored only when they sit inside an open tag or in JavaScript, and Extra.checkPhp
 * decides their color. Colors maps either a numeric code or a tag name to one of seven colors. The
 * methods only add spans and remove none.
 */
package com.obrifen.htmleditorlite;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** color text class **/
public class ColorUpdate {
	//helper functions used by the update functions
	Extra extra=new Extra(); 

	/** color HTML file **
	 * @param txt => editor text
	 * @param span => editor text span(editable)
	 * @param start => start update
	 * @param end => end update 
	 * @param Lite => is lite version
	 */
	public void colorHtml(String txt, Spannable span, int start, int end, boolean Lite) {
		String match;
		String s;
		int en, st;

		// Only the slice from start to end is scanned; st and en below are offsets inside that
		// slice and are passed to setSpan without adding start.
		s = txt.substring(start, end);
		if (s.length() > 0 && s.contains("<") && s.contains(">")) {
			st = s.indexOf("<");
			en = s.indexOf(">", st);
			// find all tags from txt, know them and on all the color them
			while (st >= 0 && en >= 0) {
				// The tag name is the text between the brackets, cut at the first space after the
				// "<" if it holds one, so "<a href=x>" yields "a" and "<!-- note -->" yields
				// "!--".
				match = s.substring(st + 1, en);
				if (match.contains(" "))
					match = s.substring(st + 1, s.indexOf(" ", st));
				// When Lite is false the suffix makes every name, e.g. "alite", miss all the named
				// cases below, so every tag falls through to blue.
				if (!Lite)
					match += "lite";
				// Each span covers the whole tag from "<" to ">" inclusive, hence en + 1 as the
				// exclusive end.
				if (match.equalsIgnoreCase("a") || match.equalsIgnoreCase("/a")) // for button a
					span.setSpan(new ForegroundColorSpan(Color.rgb(11, 137, 2)),
							st, en + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if (match.equalsIgnoreCase("form")
						|| match.equalsIgnoreCase("/form")
						|| match.equalsIgnoreCase("input")
						|| match.equalsIgnoreCase("textarea")
						|| match.equalsIgnoreCase("/textarea")
						|| match.equalsIgnoreCase("button")
						|| match.equalsIgnoreCase("/button")) // for form and textarea and button
					span.setSpan(new ForegroundColorSpan(
							Color.rgb(255, 156, 0)), st, en + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if (match.equalsIgnoreCase("img")) // for img
					span.setSpan(new ForegroundColorSpan(Color.MAGENTA), st,
							en + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if (match.equalsIgnoreCase("script")
						|| match.equalsIgnoreCase("/script")
						|| match.equalsIgnoreCase("style")
						|| match.equalsIgnoreCase("/style")) // for script and style tags
					span.setSpan(new ForegroundColorSpan(Color.rgb(188, 0, 9)),
							st, en + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if (match.equalsIgnoreCase("!--")) // for comments
					span.setSpan(new ForegroundColorSpan(Color.LTGRAY), st,
							en + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if (match.equalsIgnoreCase("?php") || match.equals("?")) // for php
					span.setSpan(new ForegroundColorSpan(Color.RED), st, en + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else
					// for all the others
					span.setSpan(new ForegroundColorSpan(Color.BLUE), st,
							en + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The next search starts at the last ">"; with no further "<" st becomes -1, and a
				// "<" with no later ">" makes en -1, either of which ends the loop.
				st = s.indexOf("<", en);
				en = s.indexOf(">", st);// go to start and end of next tag
			}
		}
	}
	
	/** color CSS file **
	 * @param txt => editor text
	 * @param span => editor text span(editable)
	 */
	public void colorCSS(String txt, Spannable span) {
		int en;
	    int st;
	    // braces for css
	    if (txt.length() > 0 && txt.contains("{") && txt.contains("}")) {
	        // Each span runs from a "{" to the first "}" after it, braces included, so
	        // "a{color:red} b{}" gets two blue ranges, 1 to 11 and 14 to 15.
	        st = txt.indexOf("{");
	        en = txt.indexOf("}", st);
	        while (st >= 0 && en >= 0) {
	            span.setSpan(new ForegroundColorSpan(Color.BLUE), st, en + 1,
	                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// set color blue
	            st = txt.indexOf("{", en);
	            en = txt.indexOf("}", st);// go to start and end of next
										// tag
	        }// end while
	    }
	}
	
	/** color javascript setence **/
	public void colorJavascript(Spannable span, int start, String txt) {
		String keyword="break|case|catch|continue|default|delete|do|else|finally|for|function|if|in|instanceof|new|return|switch|this|throw|try|typeof|var|void|while|with";
		String predefined="write|Number|String|UTC|abs|acos|anchor|asin|atan|atan2|big|blink|bold|ceil|charAt|charCodeAt|compile|concat|cos|decodeURI|decodeURIComponent|encodeURI|"+
		"encodeURIComponent|escape|eval|exec|exp|fixed|floor|fontcolor|fontsize|fromCharCode|getDate|getDay|getFullYear|getHours|getMilliseconds|getMinutes|getMonth|"+
		"getSeconds|getTime|getTimezoneOffset|getUTCDate|getUTCDay|getUTCFullYear|getUTCHours|getUTCMilliseconds|getUTCMinutes|getUTCMonth|getUTCSeconds|getYear|"+
		"indexOf|isFinite|isNaN|italics|join|lastIndexOf|link|log|match|max|min|parse|parseFloat|parseInt|pop|pow|push|random|replace|reverse|round|search|setDate|"+
		"setFullYear|setHours|setMilliseconds|setMinutes|setMonth|setSeconds|setTime|setUTCDate|setUTCFullYear|setUTCHours|setUTCMilliseconds|setUTCMinutes|setUTCMonth|"+
		"setUTCSeconds|setYear|shift|sin|slice|small|sort|splice|split|sqrt|strike|sub|substr|substring|sup|tan|test|toDateString|toExponential|toFixed|toGMTString|toISOString|"+
		"toJSON|toLocaleDateString|toLocaleString|toLocaleTimeString|toLowerCase|toPrecision|toString|toTimeString|toUTCString|toUpperCase|unescape|unshift|valueOf";
		// The lists are joined into one alternation with no word boundaries, so a word is also
		// matched inside a longer identifier, and at each position the first alternative that fits
		// wins.
		String others="document|"+keyword+"|"+predefined;
	
		// Match offsets are relative to txt, so start, the position of txt inside the span, is
		// added to each.
		Matcher matcherjs = Pattern.compile(others).matcher(txt);
		while (matcherjs.find()) {
			// This is a substring test on the whole keyword string, not a list lookup, so a
			// predefined name found inside it, such as "tan" within "instanceof", also gets the
			// keyword color.
			if(keyword.contains(matcherjs.group()))			
				span.setSpan(new ForegroundColorSpan(Color.rgb(27,1,162)), start+matcherjs.start(), start+matcherjs.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			else if(matcherjs.group().equals("document"))
				span.setSpan(new ForegroundColorSpan(Color.rgb(162,1,84)), start+matcherjs.start(), start+matcherjs.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			else 
				span.setSpan(new ForegroundColorSpan(Color.rgb(0,217,184)), start+matcherjs.start(), start+matcherjs.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/** color php setence **/
	public void colorPhp(Spannable span, int start, String txt) {
		String keywordphp="__halt_compiler|abstract|and|array|as|break|callable|case|catch|class|clone|const|continue|declare|default|die|do|echo|else|"+
		"elseif|empty|enddeclare|endfor|endforeach|endif|endswitch|endwhile|eval|exit|extends|final|for|foreach|function|global|goto|if|implements|include|"+
		"include_once|instanceof|insteadof|interface|isset|list|namespace|new|or|print|private|protected|public|require|require_once|return|static|switch|throw|trait|try|unset|use|var|while|xor";
		
		String constant="__CLASS__|__DIR__|__FILE__|__FUNCTION__|__LINE__|__METHOD__|__NAMESPACE__|__TRAIT__";
		
		// Variables are "$" followed by optional whitespace and a word, and "<?php" is listed
		// before "<?" so the longer opening tag is matched whole.
		String otherphp=keywordphp+"|"+constant+"|\\$\\s*(\\w+)|<\\?php|<\\?|\\?>"; 
			
		 Matcher  matcherphp = Pattern.compile(otherphp).matcher(txt);
		 while (matcherphp.find()) {
				//variables purple, constants dark red, php tags red, keywords green
				if(matcherphp.group().contains("$"))			
					span.setSpan(new ForegroundColorSpan(Color.rgb(144,36,255)), start+matcherphp.start(), start+matcherphp.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if(matcherphp.group().contains("__"))
					span.setSpan(new ForegroundColorSpan(Color.rgb(124,0,0)), start+matcherphp.start(), start+matcherphp.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else if(matcherphp.group().contains("<?php")||matcherphp.group().contains("<?")||matcherphp.group().contains("?>"))
					span.setSpan(new ForegroundColorSpan(Color.RED), start+matcherphp.start(), start+matcherphp.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else 
					span.setSpan(new ForegroundColorSpan(Color.rgb(11,137,2)), start+matcherphp.start(), start+matcherphp.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
	}
	
	/** to set colors for "" and '' for any file **/
	public void colorQuotes(String txt, Spannable span, int st, int en, String codeType) {
		String word;
		// Matches are found in the slice from st to en and their offsets are passed to Colors
		// unchanged, without adding st.
		String variab = txt.substring(st, en);
		// (?s) lets a quoted string span line breaks, and each lazy group stops at the first
		// closing quote of the same kind.
		Matcher matcher_str = Pattern.compile("(?s)\"(.*?)\"|'(.*?)'").matcher(variab);
		while (matcher_str.find()) {
			word = variab.substring(0, matcher_str.start());
			//check if we are in <tag situation or js and do color
			if (word.lastIndexOf("<") > word.lastIndexOf(">") || codeType.equals("js")) {
				// Code 0 falls to the default blue and code 6 is red, so strings inside a <? ?>
				// block or in JavaScript become blue and other tag values become red.
				if (extra.checkPhp(variab, matcher_str.start(), matcher_str.end()) || codeType.equals("js"))
					Colors(matcher_str.start(),matcher_str.end(),0,span,""); 
				else 
					Colors(matcher_str.start(),matcher_str.end(),6,span,""); 
			}
		}
	}
	
	/** set span color for any word **/
	public void Colors(int st, int en,int color, Spannable span, String tag) {
	    // A non-empty tag overrides the color argument by name, e.g. "img" forces 3; an empty tag
	    // keeps the given code.
	    if (tag.length() > 0) {
	        if (tag.equalsIgnoreCase("a") || tag.equalsIgnoreCase("/a"))
	            color = 1; // for button a
	        else if (tag
	                .equalsIgnoreCase("form")
	                || tag.equalsIgnoreCase("/form")
	                || tag.equalsIgnoreCase("input")
	                || tag.equalsIgnoreCase("textarea")
	                || tag.equalsIgnoreCase("/textarea")
	                || tag.equalsIgnoreCase("button")
	                || tag.equalsIgnoreCase("/button"))
	            color = 2; // for form and textarea and button
	        else if (tag.equalsIgnoreCase("img"))
	            // for img
	            color = 3;
	        else if (tag.equalsIgnoreCase("script")
	                || tag.equalsIgnoreCase("/script")
	                || tag.equalsIgnoreCase("style")
	                || tag.equalsIgnoreCase("/style"))
	            // for script and style
	            color = 4;
	        else if (tag.equalsIgnoreCase("!--"))
	            // for comments
	            color = 5; 
	        else if (tag.equalsIgnoreCase("php")) // for php
	            color = 6; 
	        else
	            // for all the others
	            color = 0; 
	    }
	    // Codes 1 to 6 give green, orange, magenta, dark red, light gray and red, while 0 and any
	    // other number give blue; en is the exclusive end as given, with no + 1.
	    switch (color) {
	    case 1:
	        span.setSpan(new ForegroundColorSpan(Color.rgb(11, 137, 2)), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        break;
	    case 2:
	        span.setSpan(new ForegroundColorSpan(Color.rgb(255, 156, 0)), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        break;
	    case 3:
	        span.setSpan(new ForegroundColorSpan(Color.MAGENTA), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        break;
	    case 4:
	        span.setSpan(new ForegroundColorSpan(Color.rgb(188, 0, 9)), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        break;
	    case 5:
	        span.setSpan(new ForegroundColorSpan(Color.LTGRAY), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        break;
	    case 6:
	        span.setSpan(new ForegroundColorSpan(Color.RED), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        break;
	    default:
	        span.setSpan(new ForegroundColorSpan(Color.BLUE), st, en,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// other html
	        break;
	    }
	}
}
