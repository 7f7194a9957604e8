/*
 * Start screen that creates an app folder on external storage if it is absent and offers four
 * buttons. New file asks for a file type and name in one dialog and, if no file of that name is in
 * the folder, opens the editor through an implicit intent carrying the name. The other buttons
 * open the file explorer, tutorials and about screens by action string. The options menu either
 * closes the activity or starts another instance of it.
 */
package com.obrifen.htmleditorlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

public class MainActivity extends Activity {
    /**
     * extension holds the suffix of the last type picked in the New File dialog; the choice
     * listener writes it and copies it into the text field.
     */
    public String nou,extension;
    
    /** @param savedInstanceState
	 * when activity is created*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); //set no title
        setContentView(R.layout.start);
        //if ObrifenHtmlEdior folder on sd doesn't exist than create it
        File direct = new File(Environment.getExternalStorageDirectory()+"/ObrifenHtmlEditor");
        // mkdir creates only this one folder, directly under the external storage root, and its
        // result is not checked.
        if(!direct.exists())
            direct.mkdir();
        
        //call Buttons from xml
        Button btn1 = findViewById(R.id.nou);
        //when click on new 
        btn1.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                	//show the list of file exstensions
                	final String items[]={"html","php","javascript","xml","css"};
                    // One EditText serves both the type list and the Ok button, so the name read
                    // on Ok is whatever the field holds at that moment.
                    final EditText input = new EditText(MainActivity.this);
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
                    alert.setTitle("New File");
                    // -1 means no type is preselected.
                    alert.setSingleChoiceItems(items,-1,new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int which){
                                  // Picking a type replaces the whole field with the suffix, e.g.
                                  // choosing "php" turns "index" into ".php", so the name must be
                                  // typed in front of it afterwards; any position past 3 maps to
                                  // ".css".
                                  switch(which){
                                       case 0: extension=".html"; break;
                                       case 1: extension=".php"; break;
                                       case 2: extension=".js"; break;
                                       case 3: extension=".xml"; break;
                                       default: extension=".css";
                                   }     
                                  //show in same edittext
                                  input.setText(extension);
                           }
                    });
                    alert.setView(input);
                    alert.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
                    	public void onClick(DialogInterface dialog, int whichButton){
		            		String value=input.getText().toString();//get the file name
		    				// The typed text is the file name as-is under the app folder; the file
		    				// is not created here, only checked for existence.
		    				File newfile = new File(Environment.getExternalStorageDirectory()+"/ObrifenHtmlEditor/"+value);
		    	    		//check whether the file already exists
		    	    		if(newfile.exists()){
		    	    			//if the file already exists show a error
		    	    			AlertDialog.Builder alertmsg=new AlertDialog.Builder(MainActivity.this);
		    	    			alertmsg.setTitle("Error");
		    	    			alertmsg.setMessage("The page that you want to create already exists");
		    	    			alertmsg.setIcon(R.drawable.ic_launcher);
		    	    			alertmsg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		    	        			public void onClick(DialogInterface dialog, int whichButton) {  
		    	            			//nothing
		    	    			    }  
		    	        		});
		    	    			alertmsg.show(); 	    		
		    	    		}
		    	    		else{
		    	    			//if not, go to editor with the new file name
		    	    			Intent intent=new Intent("com.obrifen.htmleditorlite.EDITOR");
		        	    		// The editor receives the file name under "url" and the marker
		        	    		// "unu" under "nr".
		        	    		intent.putExtra("url", value);
		        	    		intent.putExtra("nr", "unu");
		        	    		startActivity(intent);
		    	    		}
		            	}
                    });
                    alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
                    	public void onClick(DialogInterface dialog, int whichButton){
                    		//if cancel is pressed, do nothing
	            		}
                    });
                    alert.show();
                }
            }
        );
        Button btn2 = findViewById(R.id.load);
        //when load is pressed
        btn2.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    // Screens are reached by action string, so each target activity needs a
                    // matching intent filter in the manifest.
                    startActivity(new Intent("com.obrifen.htmleditorlite.EXPLORER"));
                }
            }
        );
        
        Button btn3 = findViewById(R.id.tutorials);
        btn3.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent("com.obrifen.htmleditorlite.TUTORIALS"));
                }
            }
        );
        
        Button btn4 = findViewById(R.id.about);
        btn4.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent("com.obrifen.htmleditorlite.ABOUT"));
                }
            }
        );
    }
    
    //load and add menuXML
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	//creating the options for the menu
    	MenuInflater inflater=getMenuInflater();
    	inflater.inflate(R.menu.menu,menu);
    	return true;
    }
        
    //option select event from menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	switch(item.getItemId()){
    		case R.id.menuExit:
    			// finish closes only this activity.
    			finish();
    			return true;
    		case R.id.menuHelp :
        		// Help starts a new MainActivity on top of the current one.
        		Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
    			return true;
    		default: return false;
    	}
    }
}
