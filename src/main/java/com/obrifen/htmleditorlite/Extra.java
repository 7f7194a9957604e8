package com.obrifen.htmleditorlite;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *Different functions used by another classes
 **/
public class Extra {
	//Arraylist of string for undo and redo
	ArrayList<String> urAfter=new ArrayList<String>(21);
	/**
	 * urAfter, urBefore and urpos are parallel lists; index i in each describes one edit.
	 */
	ArrayList<String> urBefore=new ArrayList<String>(21);
	ArrayList<Integer> urpos=new ArrayList<Integer>(21);//used to store the position at the edit for editing with keyboard;
	/**
	 * urcursor is the index of the current entry in the three lists.
	 */
	int urcursor=0; 
	
	/**
	 * function that return basic tag from txt <"basic_tag" atributes....>, if we are in <basic_tag situation
	 * @param txt
	 * editor text
	 * @param selection
	 * text selection
	 * @return
	 * basic tag if we in basic tag statement, otherwise empty string
	 */
	public String checkTag(String txt, int selection) {
		String check = ""; 
		if (txt.length()>0&&txt.contains("<")){
			String aux1 = txt.substring(0, selection);
			//start from the last < before the cursor, if any
			aux1 = aux1.substring(Math.max(aux1.lastIndexOf("<"), 0));
	        // A name is returned only once a space follows it: "<a hr" gives "a". With no space,
	        // indexOf gives -1, substring throws, and the result stays "".
	        try {
	        	if (aux1.lastIndexOf("<") > aux1.lastIndexOf(">"))
	        		check = aux1.substring(aux1.lastIndexOf("<") + 1, aux1.indexOf(" "));
	        	
	        } catch (Throwable e) {
	        	e.printStackTrace();
	        }
		} 
		return check;
	}
	
	/**
	 * function that return attribute of tag if "selection" is after "=", inside a quoted value of the tag
	 * @param txt
	 * editor text
	 * @param selection
	 * text selection
	 * @return
	 * tag atribute if we are inside its ' ' or " " value, otherwise empty string
	 */
	public String checkAtrib(String txt, int selection) {
		String check = ""; 
    	String aux1;
    	if (txt.length()>0&&checkInsideQuotes(txt,selection)){
	        try{
	        	// For "<a href=\"x" the slice from the last space is " href=\"x", which gives
	        	// "href". With no "=" after the last space, substring throws and "" is returned.
	        	aux1 = txt.substring(0, selection);
	        	aux1 = aux1.substring(aux1.lastIndexOf(" "));
	        	check = aux1.substring(aux1.lastIndexOf(" ")+1,aux1.lastIndexOf("="));
	        }
	        catch(Throwable e){
	            e.printStackTrace();
	        }
	    }
	    return check;
	}
	
	/**
	 * function that return true or false, if we are between "" or '' (specially for tag)
	 * @param txt
	 * editor text
	 * @param selection
	 * text selection
	 * @return
	 * true or false
	 */
	public boolean checkInsideQuotes(String txt, int selection){
		int st=-1, en=0;
		Matcher matcher;
		if (txt.length()>0 && selection>0){
			// Quotes only count while the cursor is inside an open tag.
			String tag=checkTag(txt, selection);
			try{
				if (tag!=""){	
					// This keeps the last double-quoted pair that starts before the cursor. The
					// result is true when the cursor lies strictly between its two quotes.
					matcher = Pattern.compile("(?s)\"(.*?)\"").matcher(txt);
					while (matcher.find())
						if(matcher.start()<selection){
							st=matcher.start();
							en=matcher.end();
						}
					if(st<selection&&en>selection)
						return true;
	            	// The bounds are reset before the same test is repeated for single quotes.
	            	st=-1;
	            	en=0;
					matcher = Pattern.compile("(?s)'(.*?)'").matcher(txt);
					while (matcher.find())
						if(matcher.start()<selection){
							st=matcher.start();
							en=matcher.end();
						}
					if(st<selection&&en>selection)
						return true;
					else
						return false;
				}
				else
					return false;
			}
			catch(Throwable e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * function that return true or false, if we are between { and } for braces in css
	 * @param txt
	 * editor text
	 * @param selection
	 * text selection
	 * @return
	 * true or false
	 */
	public boolean checkInsideBraces(String txt, int selection){
		String before=txt.substring(0, selection);
		if(txt.contains("{")&&txt.contains("}")){
			// Compares the last { before the cursor with the first } at or after it.
			if(before.lastIndexOf("{")<txt.indexOf("}",selection))
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * function that return "null" if there is no < before the cursor or the last one is followed by a space,
	 * empty string right after <, or the tag typed so far when we are in <tag_statement
	 * @param txt
	 * editor text
	 * @param selection
	 * editor selection
	 * @return
	 * depding of case
	 */
	public String checkForTagTime(String txt,int selection){
		// The result is the string "null", not a null reference: "<di" gives "di", "<" gives "",
		// and "<div c" gives "null".
		String check = "null"; 
		String aux1 = txt.substring(0,selection);
		if (aux1.length()>0&&aux1.contains("<")) {
			aux1 = aux1.substring(aux1.lastIndexOf("<"));
			if (aux1.contains(" "))
				check = "null";
			else if (aux1.length() == 1)
				check = "";
			else
				check = aux1.substring(1,aux1.length());
		}
		return check;
	}
	
	/**
	 * function that return true or false depending if the range start..end is inside a <? ?> block or not
	 * @param txt
	 * editor text
	 * @param start
	 * range start
	 * @param end
	 * range end
	 * @return
	 * true or false
	 */
	public boolean checkPhp(String txt, int start, int end) {
		boolean ok = false;
		Matcher matcher = Pattern.compile("(?s)<\\?(.*?)\\?>").matcher(txt);
		while (matcher.find()){
			// The 2 skips the "<?" and "?>" delimiters, so the range must lie strictly inside the
			// block. Later blocks reset ok until one encloses the range.
			if (matcher.start()+2 < start && matcher.end()-2 > end) {
				ok = true;
				break;
			} else {
				ok = false;
			}
		}
		return ok;
	}
	
	public void addUndoRedo(CharSequence after, CharSequence before,int pos){//add new next when editing
    	// At most 20 entries are kept; once there are 20, the oldest is dropped first.
    	if (urpos.size()>=20){ //remove one array from top when we reach 20
    		urAfter.remove(0);
    		urBefore.remove(0);
    		urpos.remove(0);
    	}
    	// Entries after urcursor, which form the redo history, are discarded before the new edit
    	// is appended.
    	for(int i=urpos.size()-1;i>urcursor;i--){
    		urAfter.remove(i);
    		urBefore.remove(i);
    		urpos.remove(i);
    	}
    	urAfter.add(after.toString());
    	urBefore.add(before.toString());
    	urpos.add(pos);
    	urcursor=urpos.size()-1;
    }
	
	/**
	 * function that return last tag to close, and name
	 * @param txt
	 * editor text
	 * @return
	 * close tag name or empty string
	 */
	public String closeTag(String txt){
		String list="",tag="";
		boolean cont=true;
		try{
			// Runs only when the text ends after a complete tag, that is, when the last > comes
			// after the last <.
			if (txt.length() > 0 && txt.contains("<") && txt.contains(">") && txt.lastIndexOf(">")>txt.lastIndexOf("<")) {
		        Matcher matcher = Pattern.compile("<(.*?)>").matcher(txt);
				 while (matcher.find()){//find all tags and get the name on list
					 // Names containing meta, !DOCTYPE, input, img, ? or link are skipped, since
					 // they take no closing tag. Each kept name is prepended, so the list runs
					 // newest first.
					 if (!matcher.group(1).contains("meta")&&!matcher.group(1).contains("!DOCTYPE")&&!matcher.group(1).contains("input")&&
							 !matcher.group(1).contains("img")&&!matcher.group(1).contains("?")&&!matcher.group(1).contains("?php")&&!matcher.group(1).contains("link")){
						if (matcher.group(1).contains(" "))
							list=matcher.group(1).substring(0,matcher.group(1).indexOf(" "))+","+list;
						else
							list=matcher.group(1)+","+list;
					 }
				}
				//If there are close tags remove pairs of open/close
				list=list.substring(0,list.length()-1);
				String array[]=list.split(",");
				// For "<div><p></p>" the array is [/p, p, div]. Each "/x" is removed together with
				// the opening tag right after it, leaving [div], so the result is "div".
				if (array[0].startsWith("/")){
					while(cont){
						int in=array.length;
						cont=false;
						for (int i=0;i<array.length;i++)
							if (array[i].startsWith("/"))
								in=i;
							else if (i-in==1){
								cont=true;
								break;
							}
						if (cont)
							array=deleteItem(array,in);
						if (array.length==0)
							break;
					}
					if(array.length>0 && (!array[0].startsWith("/")))
						tag= array[0];
					else 
						tag= "";
				}
				else
					tag=array[0];
			}
		}
		catch(Throwable e) {
    		e.printStackTrace();
    	}
		return tag;
	}
	
	public String[] deleteItem(String list[],int out){
		String result="";
		// Drops list[out] and list[out+1]. With two or fewer items the result stays empty.
		if(list.length>2){
			for(int i=0;i<list.length;i++)
				if(i!=out&&i!=out+1)
					result+=list[i]+",";
			result=result.substring(0,result.length()-1); // delete comma in most right
		}
		if(result!=""){
			return result.split(",");
		}
		// "".split("") yields a single empty element, which closeTag reports as an empty tag.
		return result.split("");
	}
	
	/**
	 * Function that return last word before the cursor position
	 * @param last
	 * text string
	 * @param selection
	 * cursor position
	 * @return last word read
	 */
	public String lastWord(String last,int selection){
		// Only spaces split words, so a newline stays part of the word.
		String aux=last.substring(0, selection);
		if(aux.contains(" "))
			aux=aux.substring(aux.lastIndexOf(" ")+1);
	    return aux;
	}

	/**
	 * Function that return last word before the cursor position for js
	 * @param last
	 * text string
	 * @param selection
	 * cursor position
	 * @return last word read
	 */
	public String lastWordJs(String last,int selection){
		String aux,
			 last_string=last.substring(0, selection);
		if (last_string.contains(" ") || last_string.contains(".")){
			// Splits at whichever of space or dot comes last: "document.wri" gives "wri".
			if (last_string.lastIndexOf(" ") > last_string.lastIndexOf("."))
				aux = last_string.substring(last_string.lastIndexOf(" ")+1);
			else
				aux = last_string.substring(last_string.lastIndexOf(".")+1);
		}
		else
			aux=last_string;
	    return aux;
	}

	/**
	 * function that return last string between "" or '' before the cursor position
	 * @param last
	 * text string
	 * @param selection
	 * cursor position
	 * @return last string
	 */
	public String lastWordValue(String last, int selection){
		String aux,
			   last_string=last.substring(0, selection);
		// If the text has no quote, both indexes are -1 and the whole prefix is returned.
		if (last_string.lastIndexOf('\"') > last_string.lastIndexOf("'"))
			aux = last_string.substring(last_string.lastIndexOf('\"')+1);
		else
			aux = last_string.substring(last_string.lastIndexOf("'")+1);
		return aux;
	}
	
}
