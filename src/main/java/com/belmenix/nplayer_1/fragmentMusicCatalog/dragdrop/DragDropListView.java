package com.belmenix.nplayer_1.fragmentMusicCatalog.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.DragListener;
import unnamed.DropListener;

/**
 * Derives from a ListView and it's purpose is to initiate dragging a list item
 * and handle dropping the item. Actual list item sorting is left for
 * a listener.
 * 
 */
public class DragDropListView extends ListView 
{

	private int dragPointOffset;			// Used by dragger to calculate drag distance
											// Y offset of the point in the list item where user started the dragging
											// (offset from  the top of list item view)

	private boolean isDragging = false;		// True if the list view is currently dragging an item
	/**
	 * Adapter position, not child index. It may be INVALID_POSITION when the press missed every
	 * item.
	 */
	private int dragStartPosition;			// The start position of the item being dragged
	private int dropPosition;				// The final position of the dragged item
	private ImageView dragImageView = null;	// View showing floating drag image

	private DragListener dragListener = null;
	private DropListener dropListener = null;

	int dragHandleWidth = 0;				// Width of the drag handle in list item

	/**
	 * Creates the list view and computes the drag handle width
	 */
	public DragDropListView(Context context, AttributeSet attrs) 
	{	
		super(context, attrs); 
		
		float density = getContext().getResources().getDisplayMetrics().density;
		// Converts 50 dp to pixels, rounded to the nearest pixel. For example, density 1.5 gives
		// 50 * 1.5 + 0.5 = 75.5, which truncates to 75 px.
		dragHandleWidth = (int) (density * 50.0f + 0.5f);
	}

	/**
	 * Set new drag listener
	 * @param listener
	 */
	public void setDragListener(DragListener listener)
	{
		dragListener = listener;
	}
	
	/**
	 * Set drop listener
	 * @param listener
	 */
	public void setDropListener(DropListener listener)
	{
		dropListener = listener;
	}

	/**
	 * Handles doing the things that have to be done when the user is dragging.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		boolean result = true;
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		// A drag starts only when the press lands in the left strip of dragHandleWidth pixels.
		// Touches elsewhere keep normal list scrolling and clicks.
		if (action == MotionEvent.ACTION_DOWN && x < dragHandleWidth) 
		{
			isDragging = true;
		}
		
		// Forward event to parent if not dragging, otherwise handle event in this class
		if (!isDragging) 
			result = super.onTouchEvent(ev);
		else 
		{
			// While dragging, the list itself never sees the events, and result stays true so the
			// whole gesture is consumed.
			switch (action) 
			{
				case MotionEvent.ACTION_DOWN:
					dragStartPosition = pointToPosition(x, y);
					
					// In case user didn't click on some of the list items, do not start dragging
					if (dragStartPosition != AdapterView.INVALID_POSITION) 
					{
						// pointToPosition returns an adapter position, but getChildAt takes an
						// index among the visible children.
						int itemnum = dragStartPosition - getFirstVisiblePosition();
						dragPointOffset = y - getChildAt(itemnum).getTop();
						// Offset between the touch point and the item's top edge in screen
						// coordinates. For example, top 100, y 130 and rawY 330 give 30 - 200 =
						// -170, so the image's y = 130 + 170 = 300, which is the item's screen
						// top.
						dragPointOffset -= ((int) ev.getRawY()) - y;
						startDrag(itemnum, y);
						moveDragImage(0, y);
					}
						
					break;
				case MotionEvent.ACTION_MOVE:
					moveDragImage(0, y);
					break;
				// Ends the drag even if it never started. The drop is reported only when both the
				// start point and the end point lie on list items.
				default:  // ACTION_UP, ACTION_CANCEL and any other action
					isDragging = false;
					dropPosition = pointToPosition(x, y);
					stopDrag(dragStartPosition - getFirstVisiblePosition());
					if (dropListener != null && dragStartPosition != AdapterView.INVALID_POSITION && dropPosition != AdapterView.INVALID_POSITION) {
						dropListener.onDrop(dragStartPosition, dropPosition);
					}
					break;
			}
		}
		return result;	
	}
	
	/**
	 * Moves floating image on screen to simulate drag movement
	 * 
	 * @param x
	 * @param y
	 */
	private void moveDragImage(int x, int y) 
	{
		if (dragImageView != null) 
		{
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
			params.x = x;
			params.y = y - dragPointOffset;
			WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.updateViewLayout(dragImageView, params);
		}
	}


	/**
	 * Initiates dragging an item 
	 * @param itemNum  Position of the list item to be dragged
	 * @param y  The Y coordinate of the drag start point
	 */
	private void startDrag(int itemNum, int y) 
	{
		// Make sure we don't have previous drawing image view on screen
		stopDrag(itemNum);
		
		View item = getChildAt(itemNum);
		if (item != null) 
		{
			item.setDrawingCacheEnabled(true);
			
			if(dragListener != null)
				dragListener.onStartDrag(item);
			
			Bitmap drawingCache = item.getDrawingCache();
			if (drawingCache != null)
			{
				// Copy the drawing cache for the floating drag image
				Bitmap bitmap = Bitmap.createBitmap(drawingCache);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.gravity = Gravity.TOP;
				params.x = 0;
				params.y = y - dragPointOffset;

				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// Not focusable and not touchable, so touches keep reaching the list.
				// LAYOUT_IN_SCREEN makes params.y a screen coordinate, which is what
				// dragPointOffset is computed for.
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				params.format = PixelFormat.TRANSLUCENT;
				params.windowAnimations = 0;

				Context context = getContext();
				ImageView v = new ImageView(context);
				v.setImageBitmap(bitmap);        

				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				wm.addView(v, params);
				dragImageView = v;
			}
		}
	}

	/**
	 * Finishes current drag and drop operation
	 * @param itemNum
	 */
	private void stopDrag(int itemNum) 
	{
		// Finish current dragging, if any
		if (dragImageView != null) 
		{
			// The item is only looked up for the listener. The window is removed even when the
			// item has scrolled out of view and no child is found.
			View item = getChildAt(itemNum);
			if(dragListener != null && item != null)
				dragListener.onFinishDrag(item);
			
			dragImageView.setVisibility(View.GONE);
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragImageView);
			dragImageView.setImageDrawable(null);
			dragImageView = null;
		}
	}
}
