/*
 * A two-button confirmation dialog with optional custom title and body text. A tap on either
 * button is forwarded to a listener that the caller supplies. The layout is inflated and the texts
 * applied in onCreate. Any title or content given to the constructor must already be set by then.
 */
package cn.dalravex.xss.view.design.ImageEdit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;

public class Quit_Dialog extends Dialog implements View.OnClickListener{
    private OnCustomDialogListener customDialogListener;
    private String title;
    private String content;
    Context context;
    
    /**
     * A null title or content keeps the text that the layout itself defines, because onCreate only
     * overwrites non-null values.
     */
    public Quit_Dialog(Context context,String title,String content){
        super(context);
        this.title=title;
        this.content=content;
    }
    
    
    public interface OnCustomDialogListener {
        public void consider();
        public void quit();
    }

    /**
     * Must be called before the user can tap, since onClick calls the listener with no null check.
     */
    public void setOnCustomDialogListener(OnCustomDialogListener customDialogListener){
        this.customDialogListener=customDialogListener;
    }

    
    /**
     * Leaves both title and content null, so the dialog shows the layout's own texts.
     */
    public Quit_Dialog(Context context){
    	super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById lookups, or they find nothing.
        setContentView(R.layout.quit_dialog_editpicture); 
        TextView tv_quit = (TextView) findViewById(R.id.quit_tv_dialog_editpicture); 
        TextView tv_consider = (TextView) findViewById(R.id.consider_tv_dialog_editpicture);
        TextView tv_title = (TextView) findViewById(R.id.title_tv_dialog_editpicture); 
        TextView tv_content = (TextView) findViewById(R.id.content_tv_dialog_editpicture); 

        if(title!=null){
            tv_title.setText(title);
        }
 
        if(content!=null){
        	tv_content.setText(content);
        }

        tv_quit.setOnClickListener(this);
        tv_consider.setOnClickListener(this);
    }


	@Override
	public void onClick(View v) {
		// Neither button dismisses the dialog here, so closing it is left to the listener's
		// consider or quit code.
		switch(v.getId()){
		case R.id.consider_tv_dialog_editpicture:
			customDialogListener.consider();
			break;
		case R.id.quit_tv_dialog_editpicture:
			customDialogListener.quit();
			break;
		}
	}
  

 
}
