/*
 * Shows a bottom action sheet with take-photo, pick-photo and cancel buttons. The sheet is a
 * second dialog that this instance creates and keeps in a field, so this instance acts as a
 * controller and is not shown itself. showPhotoMenu builds and shows the inner dialog, and
 * hidePhotoMenu dismisses it. setCanceledOnTouchOutside only stores a flag, which the sheet's
 * touch listener reads when a tap lands above the button panel.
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

public class CancelablePhotoPickDialog extends Dialog {
	
	/**
	 * Dialog that is actually shown; it is null until showPhotoMenu runs and is replaced by a
	 * fresh one on each call.
	 */
	private CancelablePhotoPickDialog dialog = null;
	public boolean cancelOnTouchOutside = true;

	public CancelablePhotoPickDialog(Context context) {
		super(context);
	}

	public CancelablePhotoPickDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * All three buttons, cancel included, report to itemsOnClick, so the caller must close the
	 * sheet itself, for example via hidePhotoMenu, when cancel is tapped.
	 */
	public void showPhotoMenu(Activity context,View.OnClickListener itemsOnClick) { 
		dialog= new CancelablePhotoPickDialog(context,R.style.ActionSheetDialogStyle);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        final View menuView = inflater.inflate(R.layout.layout_select_picture_popupmenu, null);		

        //init button
        Button btn_take_photo = (Button) menuView.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = (Button) menuView.findViewById(R.id.btn_pick_photo);
        Button btn_cancel = (Button) menuView.findViewById(R.id.btn_cancel);

        //cancel
        btn_cancel.setOnClickListener(itemsOnClick);  
        //take photo
        btn_take_photo.setOnClickListener(itemsOnClick);
        //pick photo
        btn_pick_photo.setOnClickListener(itemsOnClick);
              
        Window dialogWindow = dialog.getWindow();  
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus a MATCH_PARENT width makes the sheet span the whole screen width
        // at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);			
        //set window parameter
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp); 
        
		dialog.setContentView(menuView);
		//dismiss when touching above the popup list, if allowed
        menuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {  
                      
                // The top of pop_layout marks where the buttons begin, so an ACTION_UP above it
                // counts as an outside tap. The flag is read from this controller at touch time,
                // so a change made after showing still applies.
                int height = menuView.findViewById(R.id.pop_layout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    if(y<height){  
						if (cancelOnTouchOutside)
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

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		this.cancelOnTouchOutside = cancel;
	}
}
