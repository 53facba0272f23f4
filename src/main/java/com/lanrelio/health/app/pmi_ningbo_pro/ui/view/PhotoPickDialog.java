/*
 * Shows a bottom action sheet with take-photo, pick-photo and cancel buttons in an inner dialog
 * that this instance creates and keeps. Here cancel dismisses the sheet directly, and a tap above
 * the panel always dismisses it. showPhotoMenu builds and shows the latest inner dialog, and
 * hidePhotoMenu dismisses it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class PhotoPickDialog extends Dialog {
	
	/**
	 * Dialog that is actually shown; it is null until showPhotoMenu runs and is replaced on each
	 * call.
	 */
	private PhotoPickDialog dialog = null;

	public PhotoPickDialog(Context context) {
		super(context);
	}

	public PhotoPickDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void showPhotoMenu(Activity context,View.OnClickListener itemsOnClick) { 
		dialog= new PhotoPickDialog(context,R.style.ActionSheetDialogStyle);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        final View menuView = inflater.inflate(R.layout.layout_select_picture_popupmenu, null);		

        //init button
        Button btn_take_photo = (Button) menuView.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = (Button) menuView.findViewById(R.id.btn_pick_photo);
        // Only the two photo buttons reach itemsOnClick; cancel is handled here by dismissing the
        // inner dialog.
        Button btn_cancel = (Button) menuView.findViewById(R.id.btn_cancel);

        //cancel
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  
            	dialog.dismiss();  
            }  
        });  
        //take photo
        btn_take_photo.setOnClickListener(itemsOnClick);
        //pick photo
        btn_pick_photo.setOnClickListener(itemsOnClick);
              
        Window dialogWindow = dialog.getWindow();  
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Bottom gravity, no decor padding and full-width, content-height attributes turn the
        // sheet into a full-width strip at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);			
        //set window parameter
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp); 
        
		dialog.setContentView(menuView);
		//dismiss when touching above the popup list
        menuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {  
                      
                // An ACTION_UP with y above the top of pop_layout landed on the area above the
                // buttons, so the sheet closes. True is returned for every event, so no touch
                // passes through.
                int height = menuView.findViewById(R.id.pop_layout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    if(y<height){  
                    	dialog.dismiss();  
                    }  
                }                  
                return true;  
        	}  
        });	
        dialog.show();

	}
	
	public void hidePhotoMenu() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	

}
